/*
 * Pooled star particle used for colour bursts. start picks a tint from a one-letter key and posts
 * a burst to the render thread. In the burst the star spins, waits a random delay, drifts while
 * growing and then shrinking to nothing, and frees itself back to poolCircle. Freeing triggers
 * reset, which detaches the actor on the render thread and gives it a new random size, so the pool
 * can hand out the same object and start it again.
 */
package landarex.puzzle.colorrings.color.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;

import java.util.Random;

import landarex.puzzle.colorrings.color.assets.CoreAssets;

/**
 * Pooled star sprite. start begins one burst, and the last action of the burst frees it back
 * to poolCircle.
 */
public class CircleEffect extends Image implements Pool.Poolable {
	private Random rand = new Random();
	private TextureRegion region;
	/**
	 * Alias of this for use inside the anonymous runnables below.
	 */
	private CircleEffect thisEffect = this;
	private Color code;
	private Pool<CircleEffect> poolCircle;

	public CircleEffect(Pool<CircleEffect> poolCircle) {
		region = new TextureRegion(
				CoreAssets.getInstance().getTexture("images/star2.png"));
		// nextInt(20) gives 0 to 19, so each side is 10 to 29 units, and reset picks again from
		// the same range.
		float size = rand.nextInt(20) + 10;
		setSize(size, size);
		code = Color.GOLD;
		this.poolCircle = poolCircle;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The batch colour is set to the tint and is left that way after this draw.
		batch.setColor(code);
		batch.draw(region, getX(), getY(), getWidth() / 2f,
				getHeight() / 2f, getWidth(), getHeight(), getScaleX(),
				getScaleY(), getRotation());
	}

	/**
	 * Pool.free calls this. The work is posted to the render thread, and scale goes back to 1
	 * because every burst ends scaled to 0.
	 */
	@Override
	public void reset() {
		synchronized (thisEffect) {
			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					thisEffect.clear();
					thisEffect.remove();
					int size = rand.nextInt(20) + 10;
					thisEffect.setScale(1);
					thisEffect.setSize(size, size);
				}
			});
		}
	}

	public void start(char key, final float x, final float y) {
		// Keys a to h and k each map to a fixed hex tint. Any other key keeps the previous tint,
		// which starts as gold.
		switch (key) {
		case 'a':
			code = Color.valueOf("feee5b");
			break;
		case 'b':
			code = Color.valueOf("41a6f4");
			break;
		case 'c':
			code = Color.valueOf("65bb68");
			break;
		case 'd':
			code = Color.valueOf("ef534f");
			break;
		case 'e':
			code = Color.valueOf("9575cd");
			break;
		case 'f':
			code = Color.valueOf("8d6e63");
			break;
		case 'g':
			code = Color.valueOf("f48fb1");
			break;
		case 'h':
			code = Color.valueOf("80deea");
			break;
		case 'k':
			code = Color.valueOf("ffb74d");
			break;
		}
		// Posting lets start be called from another thread, because the actor's actions and
		// position are only changed on the render thread.
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				thisEffect.clearActions();
				thisEffect.setPosition(x, y);
				// Example: rotateBy(17) with no duration adds 17 degrees every frame for ever. The
				// sequence waits 0 to 1 s, then over 1 s moves by -150 to 149 on x and -200 to 199
				// on y. During that move it scales to 2 in 0.4 s and to 0 in the next 0.4 s, and
				// only then runs the free.
				thisEffect.addAction(Actions.parallel(
						Actions.forever(Actions.rotateBy(rand.nextInt(60) - 30)),
						Actions.sequence(Actions.alpha(1),
								Actions.delay(rand.nextFloat()),
								Actions.parallel(
										Actions.moveBy(
												rand.nextInt(300) - 150,
												rand.nextInt(400) - 200, 1f,
												Interpolation.pow3Out),
										Actions.sequence(Actions.scaleBy(1, 1,
												0.4f, Interpolation.pow3Out),
												Actions.scaleTo(0, 0, 0.4f,
														Interpolation.pow3Out))),
								Actions.run(new Runnable() {
									@Override
									public void run() {
										poolCircle.free(thisEffect);
									}
								}))));

			}
		});

	}
}
