/*
 * Builds the pause-menu bar: a sound toggle, a rate icon and a leaderboard icon, positioned
 * against a decorative skin image the same way as the end-game bar. Each icon scales up on
 * left-button press with the screen's button sound and scales back on release. Releasing the sound
 * icon flips the persisted sound setting and dims or restores the icon to show the new state. Rate
 * and leaderboard forward to MainGame's platform control only when it is non-null, and
 * addScaleAnimation and updateButton are exposed for the owning screen to drive pulse and
 * sound-state display.
 */
package landarex.puzzle.colorrings.color.objects;

import com.badlogic.gdx.Input;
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
import landarex.puzzle.colorrings.utils.Settings;

public class ShareRateLeaderPauseGroup extends Group {
    private PlayScreen playScreen;
    private Image soundButton;
    private Image rateButton;
    private Image leaderButton;
    private Image bgdeco;

    public ShareRateLeaderPauseGroup(final PlayScreen playScreen) {
        this.playScreen = playScreen;
        soundButton = new Image(CoreAssets.getInstance().getSkin(), "sound");
        rateButton = new Image(CoreAssets.getInstance().getSkin(), "rate");
        leaderButton = new Image(CoreAssets.getInstance().getSkin(), "leaderboard");
        bgdeco = new Image(CoreAssets.getInstance().getSkin(), "deco");
        addActor(soundButton);
        addActor(rateButton);
        addActor(leaderButton);

        // Width is the full screen and height comes from the decoration, so the three icons are
        // centred vertically at half the decoration's height and spaced 100 units in from its
        // edges.
        setSize(Configurations.REAL_SCREEN_WIDTH, bgdeco.getHeight());
        bgdeco.setPosition(getWidth() / 2 - bgdeco.getWidth() / 2, 0);

        soundButton.setPosition(bgdeco.getX() + 100, bgdeco.getY() + bgdeco.getHeight()/2- soundButton.getHeight() / 2);
        rateButton.setPosition(bgdeco.getX() + bgdeco.getWidth()/2 - rateButton.getWidth() / 2, bgdeco.getY() + bgdeco.getHeight()/2- rateButton.getHeight() / 2);
        leaderButton.setPosition(bgdeco.getX() + bgdeco.getWidth() - leaderButton.getWidth() - 100, bgdeco.getY() + bgdeco.getHeight()/2 - leaderButton.getHeight() / 2);

        soundButton.setOrigin(Align.center);
        soundButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == Input.Buttons.LEFT) {
                    soundButton.addAction(Actions.scaleBy(0.2f, 0.2f, 0.05f, Interpolation.exp5In));
                    playScreen.playButton();
                }
                // True is returned for every button so touchUp is still delivered; only left
                // presses change scale, which keeps the press and release scales balanced.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button == Input.Buttons.LEFT) {
                    // The setting is read back after toggling, so the alpha below reflects the
                    // value just stored rather than the one before the tap.
                    Settings.get().setSound(!Settings.get().isSoundOn());
                    soundButton.addAction(Actions.scaleBy(-0.2f, -0.2f, 0.05f, Interpolation.exp5In));
                    // dimmed icon means sound is off
                    if (Settings.get().isSoundOn()) {
                        // A zero-duration alpha action is applied on the icon's next act, giving
                        // an immediate switch between full and 0.3 opacity.
                        soundButton.addAction(Actions.alpha(1f));
                    } else {
                        soundButton.addAction(Actions.alpha(0.3f));
                    }
                }

            }
        });

        rateButton.setOrigin(Align.center);
        rateButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == Input.Buttons.LEFT) {
                    rateButton.addAction(Actions.scaleBy(0.2f, 0.2f, 0.05f, Interpolation.exp5In));
                    playScreen.playButton();
                }
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                if (button == Input.Buttons.LEFT) {
                    // The rate page opens only after the 0.05 s shrink completes, while the log
                    // call below fires immediately.
                    rateButton.addAction(Actions.sequence(Actions.scaleBy(-0.2f, -0.2f, 0.05f, Interpolation.exp5Out),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if (MainGame.getInstance().getControl() != null)
                                        MainGame.getInstance().getControl().openAppToRate();
                                }
                            })));
                    if (MainGame.getInstance().getControl() != null) {
                        MainGame.getInstance().getControl().logEvent("Button", "Click", "Rate on pause");
                    }
                }

            }
        });

        leaderButton.setOrigin(Align.center);
        leaderButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == Input.Buttons.LEFT) {
                    leaderButton.addAction(Actions.scaleBy(0.2f, 0.2f, 0.05f, Interpolation.exp5In));
                    playScreen.playButton();
                }
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                if (button == Input.Buttons.LEFT) {
                    // The leaderboard request and its log entry are issued in the same frame as
                    // the shrink starts, both guarded by one null check.
                    leaderButton.addAction(Actions.scaleBy(-0.2f, -0.2f, 0.05f, Interpolation.exp5Out));
                    if (MainGame.getInstance().getControl() != null) {
                        MainGame.getInstance().getControl().showLeaderBoard();
                        MainGame.getInstance().getControl().logEvent("Button", "Click", "Leaderboard on pause");
                    }

                }

            }
        });
    }
    /**
     * Clears pending actions on the leaderboard and sound icons and starts an endless 1 s pulse
     * (0.5 s up by 0.2, 0.5 s back); the current scale is kept as the pulse's base.
     */
    public void addScaleAnimation() {
        leaderButton.clearActions();
        leaderButton.addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.2f, 0.2f, 0.5f), Actions.scaleBy(-0.2f, -0.2f, 0.5f))));
        soundButton.clearActions();
        soundButton.addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.2f, 0.2f, 0.5f), Actions.scaleBy(-0.2f, -0.2f, 0.5f))));
    }

    /**
     * Sets the sound icon's opacity from the stored setting without toggling it; the constructor
     * never does this, so until it is called the icon shows its default opacity whatever the
     * setting is.
     */
    public void updateButton() {
        if (Settings.get().isSoundOn()) {
            soundButton.addAction(Actions.alpha(1f));
        } else {
            soundButton.addAction(Actions.alpha(0.3f));
        }
    }
}
