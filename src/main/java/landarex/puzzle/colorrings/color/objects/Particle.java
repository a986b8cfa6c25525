/*
 * A twinkling star that drifts over the screen. The constructor gives it a random place and size.
 * start posts a new random position with endless drift, spin and fade, and draw calls start again
 * when the star leaves the screen. reset posts its removal on the render thread.
 */
package landarex.puzzle.colorrings.color.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;

import java.util.Random;

import landarex.puzzle.colorrings.color.assets.CoreAssets;
import landarex.puzzle.colorrings.utils.Configurations;

public class Particle extends Image implements Pool.Poolable{

	private Random rand = new Random();
	private Pool<Particle> pool;
	private TextureRegion region;
	private Image root;
	
	public Particle(Pool<Particle> pool) {
		this.pool = pool;
		region = new TextureRegion(CoreAssets.getInstance().getTexture("images/star.png"));
		
		setPosition(rand.nextInt(Configurations.SCREEN_WIDTH), rand.nextInt(Configurations.SCREEN_HEIGHT));
		// Side length from 10 to 69.
		float s = 10 + rand.nextInt(60);
		setSize(s, s);
		root = this;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.draw(region, 
				getX(), getY(), 
				getWidth()/2, getHeight()/2, 
				getWidth(), getHeight(), 
				getScaleX(), getScaleY(), 
				getRotation());
		
		// Off-screen test: more than 10 units past the left, right or bottom edge, or above the
		// stage's top; an x of -11 restarts the star.
		if ( (getX() < -10) 
           	|| (getX() > Configurations.SCREEN_WIDTH + 10 )
           	|| (getY() < -10)
           	|| (getY() > getStage().getHeight()) ) {
        	start();
        }
	}
	
	@Override
	public void reset() {
		synchronized (root) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					root.clearActions();
					root.remove();
				}
			});
		}
	}
	
	public void start() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				root.clearActions();
				root.setPosition(rand.nextInt(Configurations.SCREEN_WIDTH), rand.nextInt(Configurations.SCREEN_HEIGHT));
				// This action has no duration, so alpha becomes 0 on the next act and the star
				// fades in from nothing.
				root.addAction(Actions.alpha(0));
				// Every 0.4 s it moves by -10 to 19 on each axis. The zero-length rotateBy repeats
				// every frame, turning -3 to 2 degrees each time. Fades take 6 to 15 s in and 5 to
				// 14 s out.
				root.addAction(
						Actions.parallel(
								Actions.forever(Actions.moveBy(rand.nextInt(30)-10, rand.nextInt(30)-10, 0.4f)),
								Actions.forever(Actions.rotateBy(rand.nextInt(6)-3)),
								Actions.forever(Actions.sequence(Actions.alpha(1, rand.nextInt(10) + 6), 
										Actions.alpha(0, rand.nextInt(10) + 5)))
								));
		
			}
		});
	}
	
}
