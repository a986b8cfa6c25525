/*
 * A horizontal ProgressBar from 0 to 100 in steps of 1, whose background and filled part are
 * textures loaded from the two given file paths and drawn tiled. Building the style records the
 * background region size in static fields. The constructor builds its style inside the super call,
 * so the setSize that follows reads the size of that same background.
 */
package landarex.puzzle.colorrings.corelib.guimodels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;

public class LoadingBar extends ProgressBar {
    /**
     * The background size of the most recently created style, which the constructor gives the bar
     * it is building; the bar keeps its own size after that.
     */
    private static float height = 1.0f;
    private static float width = 1.0f;

    public LoadingBar(String backgoundName, String knobName) {
        super(0f, 100f, 1f, false, createProgressbarStyle(backgoundName, knobName));

        setSize(width, height);
    }

    public static ProgressBarStyle createProgressbarStyle(String backgoundName, String knobName){

        ProgressBarStyle progressBarStyle = new ProgressBarStyle();

        // Each call loads new Textures from the given paths.
        TextureRegion region = new TextureRegion(new Texture(backgoundName));
        TiledDrawable tiledBack = new TiledDrawable(region);
        // TiledDrawable otherwise reports the region width as its minimum; zero lets the drawn
        // part shrink below one tile.
        tiledBack.setMinWidth(0);
        progressBarStyle.background = tiledBack;

        TiledDrawable tiledFront = new TiledDrawable(new TextureRegion(new Texture(knobName)));
        tiledFront.setMinWidth(0);
        progressBarStyle.knobBefore = tiledFront;
        width = region.getRegionWidth();
        height = region.getRegionHeight();

        return progressBarStyle;
    }
}
