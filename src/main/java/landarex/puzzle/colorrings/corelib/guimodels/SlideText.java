/*
 * A 500x60 ticker whose label starts just past the right edge and slides left for 5 seconds until
 * it is fully off the left side. It then jumps back to x 500 and repeats forever. The table paints
 * a skin background and clips the label to the strip.
 */
package landarex.puzzle.colorrings.corelib.guimodels;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class SlideText extends Group {
    private Skin skin;
    private Label label;
    private Table table;

    public SlideText(Skin uiskin, String text, String styleName) {
        skin = uiskin;

        setSize(500f, 60f);

        label = new Label(text, uiskin, styleName);
        label.setPosition(getWidth(), getHeight()/2 - label.getHeight()/2);
        label.addAction(Actions.forever(Actions.sequence(
                Actions.moveTo(-getX()-label.getWidth(), label.getY(), 5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to 500, the strip width, restarts each pass from the same
                        // place as the first.
                        SlideText.this.label.setPosition(500f, SlideText.this.label.getY());
                    }
                })
        )));

        table = new Table();
        table.setSize(getWidth(), getHeight());
        // Skin.getDrawable throws if the skin has no drawable of this name.
        table.setBackground(uiskin.getDrawable("round-gray"));
        // addActor rather than add keeps the label out of table cell layout, so its manual
        // position and the move action hold.
        table.addActor(label);
        table.setClip(true);

        addActor(table);
    }

    public Table getTable() {
        return table;
    }
}
