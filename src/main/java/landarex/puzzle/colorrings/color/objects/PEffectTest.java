package landarex.puzzle.colorrings.color.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;

/**
 * Image wrapping a ParticleEffect loaded from effect/peffect, with its images taken from the
 * images folder. It is started once, in the constructor.
 */
public class PEffectTest extends Image implements Pool.Poolable{

	ParticleEffect effect = new ParticleEffect();
	Pool<PEffectTest> pool;
	public PEffectTest(Pool<PEffectTest> pool) {
		effect.load(Gdx.files.internal("effect/peffect"), Gdx.files.internal("images"));
		effect.start();
		this.pool = pool;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The effect is drawn after the image, so it appears on top of it.
		effect.draw(batch);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// The emitter follows the actor, so moving the actor moves the effect.
		effect.setPosition(getX(), getY());
		effect.update(delta);
	}
	/**
	 * Runs when the effect is freed: it leaves the stage with no action left, so nothing frees it
	 * again once it is obtained and shown anew.
	 */
	@Override
	public void reset() {
		remove();
		clearActions();
	}
}
