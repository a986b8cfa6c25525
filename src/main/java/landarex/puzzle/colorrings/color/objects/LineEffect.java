/*
 * Draws a tinted band across the board. start picks the tint from a letter and the angle from a
 * direction number, then posts an action that collapses the band's height. draw renders the region
 * rotated by that angle with additive blending. Freeing runs reset, which posts clear and remove
 * on the render thread.
 */
package landarex.puzzle.colorrings.color.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;

import java.util.Random;

import landarex.puzzle.colorrings.color.assets.CoreAssets;

/**
 * Pooled full-width streak drawn additively over the board. It is obtained, placed, then set up by
 * start, and it returns itself to parentPool when its collapse animation ends.
 */
public class LineEffect extends Image implements Pool.Poolable{

	private Random rand = new Random();
	/**
	 * Rotation in degrees passed straight to batch.draw, not the actor's own rotation; start sets
	 * it to 0, 90, 45 or -45.
	 */
	private float angle = 0;
	private LineEffect thisEffect=this; 
	private TextureRegion region = new TextureRegion(CoreAssets.getInstance().getTexture("images/p1.png"));
	private GroupBoard gBoard = null; 
	private Pool<LineEffect> parentPool;
	private Color code;

	public LineEffect(GroupBoard gBoard, Pool<LineEffect> pool) {

		this.gBoard = gBoard; 
		setSize(2880, region.getRegionHeight());
		this.parentPool = pool;
		code = Color.CHARTREUSE;
	}

	@Override
	public void draw(Batch batch, float alpha) {
		super.draw(batch, alpha);

        // Ending the batch flushes sprites already queued under the old state, and the blend
        // factors are saved so they can be put back after the additive pass.
        batch.end();
        
        int dstFunc = batch.getBlendDstFunc();
        int srcFunc = batch.getBlendSrcFunc();
        
        batch.setColor(code);
        batch.enableBlending();
        batch.begin();
        // The source, weighted by its alpha, is added to what is already drawn, so the band
        // brightens the board.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        batch.draw(region, getX(), getY(), getWidth()/2, getHeight()/2, getWidth(), getHeight(), getScaleX(), getScaleY(), angle);
        batch.end();
        
        batch.begin();
        batch.setBlendFunction(srcFunc, dstFunc);
        
	}

	@Override
	public void reset() {
		synchronized (thisEffect) {
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					thisEffect.clear();
					thisEffect.remove();
				}
			});
		}
	}

	public void start(char s, final int dir) {

		switch (s) {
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
		// Any other letter keeps the current tint, so a reused effect keeps its last colour.
		default:
			break;
		}

		// - dir cua <cols>
		// - 1,2,3 --> hang ngang
		// - 4,5,6 --> hang doc
		// - 7 --> cheo phai
		// - 8 --> cheo trai
		switch (dir) {
		case 1:
		case 2:
		case 3:
			// Horizontal: centred across the board, with y lowered by half the height so the
			// middle sits on the y set before start; a height of 40 at y 300 gives 280.
			setPosition(gBoard.getWidth() / 2 - getWidth() / 2, getY() - getHeight() / 2);
			angle = 0;
			break;
		case 4:
		case 5:
		case 6:
			angle = 90;
			// Vertical: with width 2880, an x of 500 becomes -940, which puts the centre at 500,
			// and the 90 degree turn pivots about that centre.
			setPosition(getX() - getWidth() / 2, gBoard.getHeight() / 2 - getHeight() / 2);
			break;
		case 7:
			angle = 45;
			setPosition(getX() - getWidth() / 2, gBoard.getHeight() / 2 - getHeight() / 2);
			break;
		case 8:
			setPosition(getX() - getWidth() / 2, gBoard.getHeight() / 2 - getHeight() / 2);
			angle = -45;
			break;
		}// end switch dir
		
		// Posted to the render thread; scaleTo(1, 1) restores a reused effect before scaleY
		// shrinks to 0 over 0.3 s.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				thisEffect.clearActions();
				thisEffect.addAction(Actions.sequence(Actions.scaleTo(1, 1), Actions.scaleTo(1, 0, 0.3f, Interpolation.pow2),
						Actions.run(new Runnable() {
					@Override
					public void run() {
						parentPool.free(thisEffect);
					}
				})));
			}
		});
	}
}
