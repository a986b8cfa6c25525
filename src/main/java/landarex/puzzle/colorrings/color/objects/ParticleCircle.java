package landarex.puzzle.colorrings.color.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;

import java.util.Random;

import landarex.puzzle.colorrings.color.assets.CoreAssets;
import landarex.puzzle.colorrings.utils.Configurations;

/**
 * Small dot tinted by the parent group's blend colour. It wanders inside a square around (x, y)
 * and respawns there when it strays.
 */
public class ParticleCircle extends Image implements Pool.Poolable{

	private Random rand = new Random();
	/**
	 * RADIUS and x, y keep these defaults until start sets them.
	 */
	private float RADIUS = 200; 			//Ban kinh cua vong tron ban dau
	private float x = 0, y = 0; 		//Toa do cua vong tron
	private LightParticleGroup parentGroup  = null; //Chua ham de tra ve mau toi uu
	private Pool<ParticleCircle> pool;		//Pool cua cac ParticleCircle
	private Image thisImage;
	private TextureRegion region;
	
	public ParticleCircle(Pool<ParticleCircle> pPool, LightParticleGroup parent) {
		this.pool = pPool;
		this.parentGroup = parent;
		thisImage = this;
		region = new TextureRegion(CoreAssets.getInstance().getTexture("images/p.png"));
		setPosition(rand.nextInt(Configurations.SCREEN_WIDTH), rand.nextInt(Configurations.SCREEN_HEIGHT));
		// Side is 5..24.
		float s = 5 + rand.nextInt(20);
		setSize(s, s);
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The tint is read from parentGroup every frame, so a colour change reaches all dots at
		// once.
		super.draw(batch, parentAlpha);
		batch.setColor(parentGroup.getColorBlend());
		batch.draw(region, 
				getX(), getY(), 
				getWidth()/2, getHeight()/2, 
				getWidth(), getHeight(), 
				getScaleX(), getScaleY(), 
				0);
		
		// The bounds form a square: x 500 with RADIUS 200 allows 300..700. A dot outside shrinks
		// over 0.5 s, then respawns with the same centre and radius.
		if((getX() < (x - RADIUS) )
                || (getX() > (x + RADIUS)  )
                || (getY() < (y - RADIUS) )
                || (getY() > (y + RADIUS) ) ) {
        	
        	addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.5f), Actions.run(new Runnable() {
				@Override
				public void run() {
					start(RADIUS, x, y);
				}
        	})));
        }
	}
	
	@Override
	public void reset() {
		synchronized (thisImage) {
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					thisImage.clear();
					thisImage.remove();
				}
			});
		}
	}

	public void start(float radius, float X, float Y) {
		this.x = X; this.y = Y; this.RADIUS = radius;
		// Offsets are uniform in [-radius, radius) on each axis.
		final float xNew = x + rand.nextFloat()*2*radius - radius;
		final float yNew = y + rand.nextFloat()*2*radius - radius;
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				thisImage.clearActions();
				thisImage.setPosition(xNew,yNew);
				// Scale is restored to 1 after the shrink. The dot moves by -40..39 every 0.05 s,
				// fades to 0.3 over 6..9 s, then back to 0 over 5..8 s.
				thisImage.addAction(Actions.sequence(Actions.scaleTo(1, 1), 
						Actions.parallel(			Actions.forever(Actions.moveBy(rand.nextInt(80)-40, rand.nextInt(80)-40, 0.05f)), 
								Actions.forever(Actions.sequence(Actions.alpha(0.3f, rand.nextInt(4) + 6, Interpolation.sine), 
										Actions.alpha(0, rand.nextInt(4) + 5, Interpolation.sine)))
								)));
			}
		});
	}

}
