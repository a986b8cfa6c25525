/*
 * A Label that shows itself on a given stage with show(). It is centered on the point (540, 960),
 * fades in over 1 second, fades out over 1 second, and then removes itself from the stage.
 */
package landarex.puzzle.colorrings.corelib.guimodels;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Toast extends Label {
    private Toast root;
    private Stage target;

    public Toast(String text, Skin skin, Stage stage) {
        super(text, skin);
        target = stage;
    }

    public Toast(String text, Skin skin, String styleName, Stage stage) {
        super(text, skin, styleName);
        target = stage;
    }

    public Toast(String text, LabelStyle style, Stage stage) {
        super(text, style);
        target = stage;
    }

    public void show() {
        root = this;
        // Centering uses the label's current size, which the Label constructor sets from its text.
        setPosition(540f - root.getWidth() / 2, 960f - root.getHeight() / 2);
        target.addActor(this);
        // Added before the sequence, this instant action zeroes alpha on the first act before the
        // fade-in reads its starting alpha, so the fade begins from fully transparent.
        this.addAction(Actions.alpha(0));
        this.addAction(Actions.sequence(Actions.alpha(1f, 1f),
                Actions.alpha(0f, 1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        root.remove();
                    }
                })));
    }
}
