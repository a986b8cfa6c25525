/*
 * A pooled image drawn from the "pp" skin region, scaled about its centre, that reset() detaches
 * and queues back to full opacity and unit scale.
 */
package landarex.puzzle.colorrings.color.objects;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

import landarex.puzzle.colorrings.color.assets.CoreAssets;

public class TailObject extends Image implements Pool.Poolable {
    Pool<TailObject> pool = null;
    public  TailObject(Pool<TailObject> pool) {
        super(CoreAssets.getInstance().getSkin(), "pp");
        this.pool = pool;
        setOrigin(Align.center);
    }
    @Override
    public void reset() {
        clearActions();
        remove();
        // These zero-duration actions run on the next act after re-adding, restoring opacity and
        // scale that earlier effects changed.
        addAction(Actions.alpha(1f));
        addAction(Actions.scaleTo(1f, 1f));

    }
}
