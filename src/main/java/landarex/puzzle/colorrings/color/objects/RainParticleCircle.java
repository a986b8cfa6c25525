/*
 * One drop of a rain burst. start places it at a random x within the given width and at height y.
 * It then posts an action that waits up to 1 s, falls by y while shrinking to nothing, and returns
 * the drop to its pool. draw tints it with the group's current blend colour.
 */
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

public class RainParticleCircle extends Image implements Pool.Poolable{

	private Random rand = new Random();
	private RainParticleGroup parentGroup = null; 
	private RainParticleCircle root;
	private Pool<RainParticleCircle> pool;
	private TextureRegion region;
	
	public RainParticleCircle(Pool<RainParticleCircle> pPool, RainParticleGroup parent) {
		this.pool = pPool;
		this.parentGroup = parent;
		root = this;
		region = new TextureRegion(CoreAssets.getInstance().getTexture("images/p.png"));
		setPosition(rand.nextInt(Configurations.SCREEN_WIDTH), rand.nextInt(Configurations.SCREEN_HEIGHT));
		// Side length from 5 to 44.
		float s = 5 + rand.nextInt(40);
		setSize(s, s);
		
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The colour is read every frame, so a setColorBlend call recolours drops that are already
		// falling.
		batch.setColor(parentGroup.getColorBlend());
		batch.draw(region, 
				getX(), getY(), 
				getWidth()/2, getHeight()/2, 
				getWidth(), getHeight(), 
				getScaleX(), getScaleY(), 
				0);
	}
	
	@Override
	public void reset() {
		synchronized (root) {
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					root.clearActions();
					root.remove();
				}
			});
		}
	}

	public void start(final float width, final float y) {
		// This runs on the caller's thread; only the actions are posted to the render thread.
		setPosition(rand.nextFloat()*width, y);
		// Fall time in [0.5, 1.5) seconds.
		final float fallTime = rand.nextFloat()*1 + 0.5f;
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if(root.getActions() != null) root.clearActions();
				// scaleTo(1, 1) undoes the shrink of a reused drop. The delay of up to 1 s
				// staggers drops started together, and moveBy(0, -y) ends each drop at height 0 of
				// the group.
				root.addAction( Actions.sequence(Actions.scaleTo(1, 1), Actions.delay(rand.nextFloat()*1), 
						Actions.parallel( Actions.moveBy(0, -y, fallTime, Interpolation.swingIn), 
								Actions.scaleTo(0, 0, fallTime, Interpolation.pow5In)),
								Actions.run(new Runnable() {
								@Override
								public void run() {
									// free calls reset, which posts another remove. The direct
									// remove here takes the drop off the stage immediately. The
									// pool is locked, as the group obtains from it on a worker
									// thread.
									synchronized (pool) {
										pool.free(root);
									}
									root.remove();
								}
						})
						));
			}
		});
	}
	

}
