/*
 * Draws a 2000-square light texture with additive blending, tinted by the actor's colour and
 * scaled and rotated about its centre. The batch's previous blend function is restored after each
 * draw.
 */
package landarex.puzzle.colorrings.color.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import landarex.puzzle.colorrings.color.assets.CoreAssets;

import static com.badlogic.gdx.graphics.GL20.GL_ONE;
import static com.badlogic.gdx.graphics.GL20.GL_SRC_ALPHA;

public class LightImage extends Image {
    private TextureRegion light = new TextureRegion(CoreAssets.getInstance().getTexture("images/light.png"));

    public LightImage() {
        setSize(2000, 2000);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Image.draw sets the batch colour from the actor's colour before it draws its drawable.
        // Passing 0.3 caps the light at 30% of the actor's alpha, whatever the parent alpha.
        super.draw(batch, 0.3f);
        // Ending the batch flushes what was drawn before, so those sprites keep the old blending.
        batch.end();
        int src = batch.getBlendSrcFunc();
        int dst = batch.getBlendDstFunc();
        batch.enableBlending();
        batch.begin();
        // Additive blending for the glow
        batch.setBlendFunction(GL_SRC_ALPHA, GL_ONE);
        batch.draw(light, getX(), getY(), getWidth() / 2f, getHeight() / 2f, getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        // Flushes the light while additive blending is still on, before the saved blend function
        // is put back.
        batch.end();
        batch.begin();
        batch.setBlendFunction(src, dst);
    }
}
