/*
 * Spawns and draws a rain burst. initAnimation runs a worker thread that obtains drops from this
 * group's pool, starts each one, and posts adding it as a child. draw renders the children with
 * additive blending and then restores the batch's earlier blend factors.
 */
package landarex.puzzle.colorrings.color.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;

public class RainParticleGroup extends Group{

	
	
	/**
	 * Each group has its own pool, so its drops are bound to it. The drops are obtained on a
	 * worker thread and freed on the render thread, so both lock on the pool.
	 */
	private volatile Pool<RainParticleCircle> pPool;
	/**
	 * Number of drops added by each initAnimation call.
	 */
	private final int PARTICLE_COUNT = 200;
	private final float RADIUS = 150;
	private Color code = Color.YELLOW;
	private RainParticleGroup root;
	private Group parent;
	
	public RainParticleGroup(Group parent) {
		root = this;
		this.parent = parent;
		pPool = new Pool<RainParticleCircle>() {
			@Override
			protected RainParticleCircle newObject() {
				return new RainParticleCircle(this, root);
			}
		};
		setSize(parent.getWidth(), parent.getHeight());
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
        // Ending the batch flushes sprites queued under the caller's blending before the blend
        // factors are saved and changed.
        batch.end();
        
        int dstFunc = batch.getBlendDstFunc();
        int srcFunc = batch.getBlendSrcFunc();
        
        batch.enableBlending();
        batch.begin();
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        
        super.draw(batch, parentAlpha);
        
        batch.end();
        
        batch.begin();
        batch.setBlendFunction(srcFunc, dstFunc);
	}
	
	public void setColorBlend(Color code) {
		this.code = code;
	}
	
	public Color getColorBlend() {
		return code;
	}

	/**
	 * Each call starts its own thread, so overlapping calls add 200 drops each, and the pool
	 * creates new drops as needed.
	 */
	public void initAnimation(final float x, final float y) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < PARTICLE_COUNT; i++) {
					final RainParticleCircle p;
					synchronized (pPool) {
						p = pPool.obtain();
					}
					// The first argument acts as the width the drops scatter across, and the
					// second as their start height and fall distance.
					p.start(x, y);
					
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							root.addActor(p);
						}
					});
					
				}
			}
		}).start();
	}

}
