/*
 * Builds a full-width horizontal bar holding three tappable icons (share, rate, leaderboard) laid
 * out against the size of a decorative skin image. Each icon gets a listener that grows it on
 * left-button press, plays the screen's button sound, and shrinks it back on release before
 * handing off to the platform control object from MainGame. The control is null-checked before
 * every call, so on a platform without one the taps only animate and play sound. addScaleAnimation
 * can be called later to replace the press feedback on two icons with an endless pulse.
 */
package landarex.puzzle.colorrings.color.objects;

import com.badlogic.gdx.Gdx;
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

public class ShareRateLeaderGroup extends Group {
    private PlayScreen playScreen;
    private Image shareButton;
    private Image rateButton;
    private Image leaderButton;
    /**
     * Only its width, height and position are read, to place the three icons; it is never added as
     * a child here.
     */
    private Image bgdeco;

    public ShareRateLeaderGroup(final PlayScreen playScreen) {
        this.playScreen = playScreen;
        shareButton = new Image(CoreAssets.getInstance().getSkin(), "share");
        rateButton = new Image(CoreAssets.getInstance().getSkin(), "rate");
        leaderButton = new Image(CoreAssets.getInstance().getSkin(), "leaderboard");
        bgdeco = new Image(CoreAssets.getInstance().getSkin(), "deco");
        addActor(shareButton);
        addActor(rateButton);
        addActor(leaderButton);

        // The group spans the full screen width and takes the decoration's height, so every icon's
        // vertical centre sits on bgdeco.getHeight()/2.
        setSize(Configurations.REAL_SCREEN_WIDTH, bgdeco.getHeight());
        // Centres the decoration horizontally; for example, a 720-wide group and a 600-wide
        // decoration give x = 60, so the share icon lands at x = 160 and the leaderboard icon's
        // right edge at 60 + 600 - 100 = 560.
        bgdeco.setPosition(getWidth() / 2 - bgdeco.getWidth() / 2, 0);

        shareButton.setPosition(bgdeco.getX() + 100, bgdeco.getY() + bgdeco.getHeight()/2- shareButton.getHeight() / 2);
        rateButton.setPosition(bgdeco.getX() + bgdeco.getWidth()/2 - rateButton.getWidth() / 2, bgdeco.getY() + bgdeco.getHeight()/2- rateButton.getHeight() / 2);
        leaderButton.setPosition(bgdeco.getX() + bgdeco.getWidth() - leaderButton.getWidth() - 100, bgdeco.getY() + bgdeco.getHeight()/2 - leaderButton.getHeight() / 2);

        // A centre origin makes the scale actions grow and shrink the icon about its middle
        // instead of its lower-left corner.
        shareButton.setOrigin(Align.center);
        shareButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == Input.Buttons.LEFT) {
                    shareButton.addAction(Actions.scaleBy(0.2f, 0.2f, 0.05f, Interpolation.exp5In));
                    playScreen.playButton();
                }
                // Returning true for any button keeps the listener receiving touchUp for this
                // pointer; the +0.2 scale is only applied for the left button, matching the -0.2
                // applied on release.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                if (button == Input.Buttons.LEFT) {
                    // The share call runs only after the 0.05 s shrink finishes, so the icon is
                    // back at its base scale before the platform takes over.
                    shareButton.addAction(Actions.sequence(Actions.scaleBy(-0.2f, -0.2f, 0.05f, Interpolation.exp5Out), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            if (MainGame.getInstance()!= null) {
                                if (MainGame.getInstance().getControl() != null)
                                    MainGame.getInstance().getControl().shareApp();
                            }
                        }
                    })

                    ));
                    // Logging is outside the sequence, so the event is recorded immediately,
                    // before the delayed share call runs.
                    if (MainGame.getInstance().getControl() != null) {
                        MainGame.getInstance().getControl().logEvent("Button", "Click", "Share on end game");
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
                    // As with share, opening the rating page waits for the shrink action to
                    // complete.
                    rateButton.addAction(Actions.sequence(Actions.scaleBy(-0.2f, -0.2f, 0.05f, Interpolation.exp5Out),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if (MainGame.getInstance().getControl() != null)
                                        MainGame.getInstance().getControl().openAppToRate();
                                }
                            })));
                    if (MainGame.getInstance().getControl() != null) {
                        MainGame.getInstance().getControl().logEvent("Button", "Click", "rate on end game");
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
                    // Unlike share and rate, the leaderboard is requested in the same frame as the
                    // shrink starts, not after it.
                    leaderButton.addAction(Actions.scaleBy(-0.2f, -0.2f, 0.05f, Interpolation.exp5Out));
                    System.out.printf("button press");
                    Gdx.app.log("devtag","Errrrrrrrrrrrrrrrrrrror");
                    if (MainGame.getInstance().getControl() != null) {
                        System.out.printf("show leader boards");
                        Gdx.app.log("devtag","show leader boards");
                        MainGame.getInstance().getControl().showLeaderBoard();
                        if (MainGame.getInstance().getControl() != null) {
                            MainGame.getInstance().getControl().logEvent("Button", "Click", "Leaderboard on end game");
                        }
                    }
                }

            }
        });
    }
    /**
     * Pulses the leaderboard and share icons by +0.2 then -0.2 scale, 0.5 s each way, repeating
     * forever; clearActions drops any pending press action first, and scale is not reset, so the
     * pulse oscillates around whatever scale the icon had at that moment.
     */
    public  void addScaleAnimation() {
        leaderButton.clearActions();
        leaderButton.addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.2f, 0.2f, 0.5f), Actions.scaleBy(-0.2f, -0.2f, 0.5f))));
        shareButton.clearActions();
        shareButton.addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.2f, 0.2f, 0.5f), Actions.scaleBy(-0.2f, -0.2f, 0.5f))));
    }
}
