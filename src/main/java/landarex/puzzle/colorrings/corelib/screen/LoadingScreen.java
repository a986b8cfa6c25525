/*
 * Shows a background and a progress bar while the shared asset manager loads, then hands control
 * to the menu through the callback. Each frame, render clears the screen, acts and draws the
 * stage, advances loading one step and pushes progress into the bar. Once loading finishes it
 * queues a single delayed fade-out whose last action calls the menu callback, and the flag stops
 * that sequence being queued again on later frames.
 */
package landarex.puzzle.colorrings.corelib.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import landarex.puzzle.colorrings.corelib.guimodels.LoadingBar;
import landarex.puzzle.colorrings.corelib.interfaces.MainGameCallBack;
import landarex.puzzle.colorrings.utils.Configurations;

public class LoadingScreen extends AbstractScreen {

    private MainGameCallBack mainGame;
    private AssetManager assetManager;
    private Image mBackground;
    private ProgressBar mProgressBar;
    private boolean isSwitchQueued = false;

    public LoadingScreen(MainGameCallBack mainGame, AssetManager assetManager) {
        this.mainGame = mainGame;
        this.assetManager = assetManager;

        mBackground = new Image(new Texture("images/bg_loading.png"));
        mProgressBar = new LoadingBar("images/loading_bar_empty.png", "images/loading_bar_full.png");
        // Centers the bar on the real world width at a fixed height; with width 1080 and a
        // 400-wide bar, x is 540 - 200 = 340.
        mProgressBar.setPosition(Configurations.REAL_SCREEN_WIDTH / 2f - mProgressBar.getWidth() / 2f, 328);
        mBackground.setSize(mStage.getViewport().getWorldWidth(), mStage.getViewport().getWorldHeight());
        mStage.addActor(mBackground);
        mStage.addActor(mProgressBar);

    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        mStage.act();
        mStage.draw();
        // update() loads a step per call and returns true once all queued assets are loaded, and
        // keeps returning true afterwards, which is why the flag is checked.
        if (assetManager.update() && !isSwitchQueued) {
            // Queued once: waits 2 seconds, fades out over 0.2 seconds, then switches screens.
            isSwitchQueued = true;
            mStage.addAction(Actions.sequence(Actions.delay(2), Actions.fadeOut(0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    mainGame.changeToMenu();
                }
            })));
        }

        // getProgress is a fraction from 0 to 1, so 0.25 becomes 25 on the bar.
        mProgressBar.setValue(assetManager.getProgress() * 100);
        mProgressBar.setAnimateDuration(1.5f);
    }


    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    /**
     * The stage does not dispose textures, so the background's own texture is disposed here.
     */
    @Override
    public void dispose() {
        super.dispose();
        ((TextureRegionDrawable) mBackground.getDrawable()).getRegion().getTexture().dispose();
    }
}
