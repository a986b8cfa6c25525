/*
 * Shows a burst of pooled CircleEffect actors at one point, drawn with additive blending, and then
 * takes the group off the stage. A background thread takes 40 effects from the pool, holding a
 * lock on the pool for each obtain. It posts each effect to the render thread. There the effect is
 * added as a child and started with the given colour and position, and a removal of this group is
 * queued 1.5 s later. draw switches the batch to additive blending around the children and then
 * puts back the caller's blend factors.
 */
package landarex.puzzle.colorrings.color.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;

public class GroupCircleEffect extends Group {

    private Group root = this;
    private Pool<CircleEffect> pPool;

    public GroupCircleEffect(final Pool<CircleEffect> pPool, final char colorIndex, final float x, final float y) {
        this.pPool = pPool;
        initAnimation(pPool, colorIndex, x, y);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Ending the batch flushes sprites already queued, so they are drawn with the caller's
        // blend factors before those factors are read and changed.
        batch.end();
        int oldSrcFactor = batch.getBlendSrcFunc();
        int oldDstFactor = batch.getBlendDstFunc();

        batch.enableBlending();
        batch.begin();
        // A destination factor of ONE adds each circle's colour onto what is already drawn, so
        // overlapping circles grow brighter instead of covering each other.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        super.draw(batch, parentAlpha);
        // Ending the batch again flushes the children with additive blending before the old
        // factors are put back.
        batch.end();
        batch.begin();
        batch.setBlendFunction(oldSrcFactor, oldDstFactor);
    }


    private void initAnimation(final Pool<CircleEffect> pPool, final char colorIndex, final float x, final float y) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 40; i++) {
                    // Locking on the pool itself keeps each obtain from interleaving with other
                    // threads that lock the same pool.
                    synchronized (pPool) {
                        final CircleEffect p = pPool.obtain();
                        // Scene-graph changes and action scheduling run on the render thread, so
                        // each step is posted instead of done on this worker thread.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                root.addActor(p);
                                p.start(colorIndex, x, y);
                                // Each of the 40 posted runnables queues its own delayed removal,
                                // and the first one to fire detaches the group.
                                root.addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        root.remove();
                                    }
                                })));
                            }
                        });
                    }
                }
            }
        }).start();
    }
}
