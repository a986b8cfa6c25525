package landarex.puzzle.colorrings.color.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;

import static com.badlogic.gdx.graphics.GL20.GL_ONE;
import static com.badlogic.gdx.graphics.GL20.GL_SRC_ALPHA;

/**
 * A burst of 20 ParticleCircle actors drawn additively. The group is 2 * RADIUS = 300 square.
 */
public class LightParticleGroup extends Group {
    /**
     * Each group has its own pool, so its particles are bound to it; the spawning thread locks on
     * it.
     */
    private volatile Pool<ParticleCircle> pPool;
    private final int PARTICLE_COUNT = 20;
    private final float RADIUS = 150;
    private Color code = Color.valueOf("39b9b4");
    private LightParticleGroup root = this;

    public LightParticleGroup(float x, float y) {
        pPool = new Pool<ParticleCircle>() {
            @Override
            protected ParticleCircle newObject() {
                return new ParticleCircle(this, root);
            }
        };
        setSize(RADIUS * 2, RADIUS * 2);
        initAnimation(x, y);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Ends the batch first so sprites drawn before this group keep their blend mode. The saved
        // mode is restored after the children are drawn.
        batch.end();
        int src = batch.getBlendSrcFunc();
        int dst = batch.getBlendDstFunc();
        batch.enableBlending();
        batch.begin();
        // Additive blending for the particles
        batch.setBlendFunction(GL_SRC_ALPHA, GL_ONE);
        super.draw(batch, parentAlpha);
        batch.end();
        batch.begin();
        batch.setBlendFunction(src, dst);
    }

    private void initAnimation(final float x, final float y) {
        // Obtains 20 particles off the render thread. Adding them to the group and starting them
        // at (x, y) with RADIUS happens on the render thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                while (count < PARTICLE_COUNT) {
                    synchronized (pPool) {
                        final ParticleCircle p = pPool.obtain();
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                root.addActor(p);
                                p.start(RADIUS, x, y);
                            }
                        });
                    }
                    count++;
                }
            }
        }).start();
    }

    /**
     * Only stores the colour. Nothing in this class reads it back apart from the getter.
     */
    public void setColorBlend(Color c) {
        code = c;
    }

    public Color getColorBlend() {
        return code;
    }
}
