/*
 * Base screen that owns a stage on an extend viewport, routes input to it and fades it in when
 * shown, matches the viewport to window resizes and frees the stage on dispose. Its render does
 * nothing, so a subclass must act and draw the stage itself.
 */
package landarex.puzzle.colorrings.corelib.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import landarex.puzzle.colorrings.utils.Configurations;

public class AbstractScreen implements Screen {

    protected boolean DEBUG = false;
    protected Stage mStage = new Stage(new ExtendViewport(Configurations.SCREEN_WIDTH, Configurations.SCREEN_HEIGHT));

    public AbstractScreen() {
        // Copies the viewport's current world size into shared configuration, where the loading
        // screen reads the width to center its bar.
        Configurations.REAL_SCREEN_WIDTH = mStage.getViewport().getWorldWidth();
        Configurations.REAL_SCREEN_HEIGHT = mStage.getViewport().getWorldHeight();
    }


    @Override
    public void show() {
        Gdx.input.setInputProcessor(mStage);
        // Alpha is zeroed first so each showing fades in from fully transparent.
        mStage.addAction(Actions.alpha(0));
        mStage.addAction(Actions.fadeIn(0.2f));
    }

    @Override
    public void render(float delta) {

    }

    @Override
    public void resize(int width, int height) {
        mStage.getViewport().update(width, height);

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        mStage.dispose();
    }

    protected void setDebug(boolean flag) {
        DEBUG = flag;
    }

    protected void log(String tag) {
        if (DEBUG) System.out.println(tag);
    }
}
