/*
 * Builds a full-screen pause overlay as a scene2d group sized to the real screen. It stacks a
 * backdrop, a hidden ad image, restart and continue buttons, a divider line, a
 * share/rate/leaderboard subgroup and a decoration that the continue button sits on. On a
 * pointer-0 press, each button grows and plays the screen's button sound. On release it shrinks
 * back and acts. Restart removes the overlay, may show a full-screen ad, logs the click and calls
 * playScreen.resetGame(). Continue removes the overlay only after its shrink finishes, then may
 * show an ad.
 */
package landarex.puzzle.colorrings.color.objects;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import landarex.puzzle.colorrings.color.assets.CoreAssets;
import landarex.puzzle.colorrings.color.main.MainGame;
import landarex.puzzle.colorrings.color.screens.PlayScreen;
import landarex.puzzle.colorrings.utils.Configurations;

/**
 * Pause overlay that lets the player restart or continue the current game.
 */

public class GroupPause extends Group {
    /**
     * Alias for this group, so the anonymous listeners can remove the whole overlay with
     * root.remove() rather than just the image that was pressed.
     */
    private Group root = this;
    private Image tPause;
    private Image bgmenu, smallLine, restart, mContinue;
    private PlayScreen playScreen;
    private ShareRateLeaderPauseGroup shareRateLeaderPauseGroup;
    private Image bgdeco;

    public GroupPause(final PlayScreen playScreen) {
        // Sized to the real screen and placed at the origin so the overlay and its backdrop cover
        // the whole screen.
        setSize(Configurations.REAL_SCREEN_WIDTH, Configurations.REAL_SCREEN_HEIGHT);
        setPosition(0, 0);
        this.playScreen = playScreen;
        tPause = new Image(CoreAssets.getInstance().getSkin(), "colorads");
        bgmenu = new Image(CoreAssets.getInstance().getSkin(), "bgmenu");
        smallLine = new Image(CoreAssets.getInstance().getSkin(), "smallline");
        bgmenu.setSize(Configurations.REAL_SCREEN_WIDTH, Configurations.REAL_SCREEN_HEIGHT);
        restart = new Image(CoreAssets.getInstance().getSkin(), "restart");
        mContinue = new Image(CoreAssets.getInstance().getSkin(), "continue");

        shareRateLeaderPauseGroup = new ShareRateLeaderPauseGroup(playScreen);
        // The subgroup's buttons are refreshed once, when the overlay is built.
        shareRateLeaderPauseGroup.updateButton();

        // Centre origins make the press and release scaleBy grow and shrink each button about its
        // middle instead of its lower-left corner.
        restart.setOrigin(Align.center);
        mContinue.setOrigin(Align.center);

        bgdeco = new Image(CoreAssets.getInstance().getSkin(), "decosmall");

        // The addActor order is the draw order: the backdrop is drawn first and continue last, so
        // continue is drawn over the decoration it is centred on.
        addActor(bgmenu);
        addActor(tPause);
        addActor(restart);
        addActor(smallLine);
        addActor(shareRateLeaderPauseGroup);
        addActor(bgdeco);
        addActor(mContinue);

        bgmenu.setPosition(0, 0);

        // The ad image is placed at y = 1240 but hidden, so it neither draws nor receives touches
        // until something makes it visible.
        tPause.setPosition(getWidth() / 2 - tPause.getWidth() / 2, 1240);
        tPause.setOrigin(Align.center);
        tPause.setVisible(false);
        tPause.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    // Press feedback scales up by 0.2 over 0.05 s, and touchUp applies -0.2. A
                    // matched down/up pair therefore leaves the scale back at 1, and the same
                    // pattern is used by every button here.
                    tPause.addAction(Actions.scaleBy(0.2f, 0.2f, 0.05f, Interpolation.exp5In));
                    playScreen.playButton();
                }
                // Returning true for any pointer makes this listener receive the matching touchUp,
                // where non-zero pointers are then ignored.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    tPause.addAction(Actions.scaleBy(-0.2f, -0.2f, 0.05f, Interpolation.exp5Out));
                    // The control is looked up and null-checked before each call; without the
                    // check, a missing control would throw here.
                    if (MainGame.getInstance().getControl() != null)
                        MainGame.getInstance().getControl().showDownloadLink();
                    if (MainGame.getInstance().getControl() != null)
                        MainGame.getInstance().getControl().logEvent("Game pause", "click", "Click to Merger ads");

                }
            }
        });

        restart.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    restart.addAction(Actions.scaleBy(0.2f, 0.2f, 0.05f, Interpolation.exp5In));
                    playScreen.playButton();
                }
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    restart.addAction(Actions.scaleBy(-0.2f, -0.2f, 0.05f, Interpolation.exp5Out));
                    // The overlay is removed before the ad and the reset, so resetGame() runs with
                    // the pause screen already off the stage.
                    root.remove();
                    if (MainGame.getInstance().getControl() != null && MainGame.getInstance().getControl().isAdsFullAvailable()) {
                        MainGame.getInstance().getControl().showAdsFullScreen();
                    }
                    if (MainGame.getInstance().getControl() != null)
                        MainGame.getInstance().getControl().logEvent("Game pause", "click", "Restart");

                    // The reset happens whether or not an ad was available or shown.
                    playScreen.resetGame();
                }
            }
        });

        mContinue.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    mContinue.addAction(Actions.scaleBy(0.2f, 0.2f, 0.05f, Interpolation.exp5In));
                    playScreen.playButton();
                }
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    // Removal runs inside a sequence after the 0.05 s shrink, so the button
                    // springs back before the overlay disappears.
                    mContinue.addAction(Actions.sequence(
                            Actions.scaleBy(-0.2f, -0.2f, 0.05f, Interpolation.exp5Out),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    root.remove();
                                    if (MainGame.getInstance().getControl() != null && MainGame.getInstance().getControl().isAdsFullAvailable()) {
                                        MainGame.getInstance().getControl().showAdsFullScreen();
                                    }
                                }
                            })
                    ));
                }
            }
        });

        // Each button is centred horizontally at a fixed y in real-screen units.
        restart.setPosition(getWidth() / 2 - restart.getWidth() / 2, 860);
        shareRateLeaderPauseGroup.setPosition(getWidth() / 2 - shareRateLeaderPauseGroup.getWidth() / 2, 600);
        bgdeco.setPosition(getWidth() / 2 - bgdeco.getWidth() / 2, 435);
        // Continue is centred vertically on bgdeco, so bgdeco must be positioned first. For
        // example, with bgdeco at y 435 and height 200 and a continue height of 100: y = 435 + 100
        // - 50 = 485.
        mContinue.setPosition(getWidth() / 2 - mContinue.getWidth() / 2, bgdeco.getY() + bgdeco.getHeight() / 2 - mContinue.getHeight() / 2);
    }
}
