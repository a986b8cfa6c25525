package landarex.puzzle.colorrings.color.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;

import landarex.puzzle.colorrings.utils.Configurations;

/**
 * Full-size 1080x1920 layer of PARTICLE_COUNT pooled particles drawn with additive blending.
 */
public class BackgroundParticle extends Group {
	private static volatile Pool<Particle> pPool = new Pool<Particle>() {
		@Override
		protected Particle newObject() {
			return new Particle(this);
		}
	};
	private final int PARTICLE_COUNT = 80;
	private Group root;

	public BackgroundParticle() {
		root = this;
		setSize(Configurations.SCREEN_WIDTH, Configurations.SCREEN_HEIGHT);
		initAnimation();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Ending and restarting the batch flushes the sprites already buffered with the old blend
		// mode before the switch.
		batch.end();

		int blendSrc = batch.getBlendSrcFunc();
		int blendDst = batch.getBlendDstFunc();
		batch.enableBlending();
		batch.begin();
		// additive blending for the particles
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		super.draw(batch, parentAlpha);
		// Flush the particles before restoring the saved blend functions for the actors drawn
		// afterwards.
		batch.end();
		batch.begin();
		batch.setBlendFunction(blendSrc, blendDst);
	}

	private void initAnimation() {
		// Particles are obtained off the render thread but are added to the scene only through
		// postRunnable, on the render thread.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				for (int i = 0; i < PARTICLE_COUNT; i++) {
					synchronized (pPool) {
						final Particle p = pPool.obtain();
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								root.addActor(p);
								p.start();
							}
						});
					}
				}

			}
		});
		thread.start();
	}
}
