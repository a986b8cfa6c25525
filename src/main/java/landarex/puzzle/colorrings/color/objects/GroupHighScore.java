/*
 * Builds the end-of-game overlay that shows the final score, the stored best score and a replay
 * button over a full-screen backdrop. The constructor creates and adds the actors and then calls
 * initPos, whose positions chain off one another. updateScore must be called afterwards with the
 * final score as a decimal string. It stores a new best in Settings, schedules the "new" badge,
 * and starts a background thread that counts the score label upward, posting each label change to
 * the render thread and ending with the high-score sound and a full-screen ad if one is available.
 * Pressing the play button removes the overlay and asks the PlayScreen to reset the game.
 */
package landarex.puzzle.colorrings.color.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import landarex.puzzle.colorrings.color.assets.CoreAssets;
import landarex.puzzle.colorrings.color.main.MainGame;
import landarex.puzzle.colorrings.color.screens.PlayScreen;
import landarex.puzzle.colorrings.utils.Configurations;
import landarex.puzzle.colorrings.utils.Settings;

public class GroupHighScore extends Group {
    /**
     * Holds the group itself so the anonymous click listener, where this means the listener, can
     * remove the overlay.
     */
    private Group root;

    private PlayScreen screen;
    Image tGameOver;
    Image smallbg;
    Image bgmenu;
    Image newImage;
    private Sound s_click;
    public Sound s_highscore;
    ShareRateLeaderGroup groupRateShare;
    private Image bgdeco;
    Label score;
    Label scoreValue;
    Label best;
    Label bestValue;
    private Container<Label> conScoreValue;
    public Sound newSound;
    Image playButton;

    public GroupHighScore(PlayScreen screen) {
        root = this;
        this.screen = screen;
        setSize(Configurations.REAL_SCREEN_WIDTH, Configurations.REAL_SCREEN_HEIGHT);
        // The group is exactly the real screen size, so this centring works out to (0, 0).
        setPosition(Configurations.REAL_SCREEN_WIDTH / 2f - getWidth() / 2f, Configurations.REAL_SCREEN_HEIGHT / 2f - getHeight() / 2f);

        tGameOver = new Image(CoreAssets.getInstance().getSkin(), "newrecordtext");
        smallbg = new Image(CoreAssets.getInstance().getSkin(), "smallbg");
        bgmenu = new Image(CoreAssets.getInstance().getSkin(), "bgmenu");
        newImage = new Image(CoreAssets.getInstance().getSkin(), "new");
        newImage.setOrigin(Align.center);

        s_click = CoreAssets.getInstance().getSound(CoreAssets.S_CLICK);
        s_highscore = CoreAssets.getInstance().getSound(CoreAssets.S_HIGHSCORE);

        bgdeco = new Image(CoreAssets.getInstance().getSkin(), "decosmall");

        Label.LabelStyle yellowStyle = new Label.LabelStyle();
        yellowStyle.font = CoreAssets.getInstance().getSkin().getFont("fontscore");
        yellowStyle.fontColor = Color.valueOf("ffb300");
        Label.LabelStyle yellowStyle2 = new Label.LabelStyle();
        yellowStyle2.font = CoreAssets.getInstance().getSkin().getFont("fontscore");
        yellowStyle2.fontColor = Color.valueOf("ffb300");

        Label.LabelStyle purpleStyle = new Label.LabelStyle();
        purpleStyle.font = CoreAssets.getInstance().getSkin().getFont("fontscore");
        purpleStyle.fontColor = Color.valueOf("d304da");
        Label.LabelStyle purpleStyle2 = new Label.LabelStyle();
        purpleStyle2.font = CoreAssets.getInstance().getSkin().getFont("fontscore");
        purpleStyle2.fontColor = Color.valueOf("d304da");

        score = new Label("SCORE", CoreAssets.getInstance().getSkin());
        score.setStyle(yellowStyle);
        score.setSize(score.getPrefWidth(), score.getPrefHeight());
        // Both value labels start with the stored best score; updateScore replaces their text.
        scoreValue = new Label(Settings.get().getHighScore() + "", CoreAssets.getInstance().getSkin());
        scoreValue.setStyle(yellowStyle2);
        scoreValue.setSize(scoreValue.getPrefWidth(), scoreValue.getPrefHeight());
        best = new Label("BEST", CoreAssets.getInstance().getSkin());
        best.setStyle(purpleStyle);
        best.setSize(best.getPrefWidth(), best.getPrefHeight());
        bestValue = new Label(Settings.get().getHighScore() + "", CoreAssets.getInstance().getSkin());
        bestValue.setStyle(purpleStyle2);
        bestValue.setSize(bestValue.getPrefWidth(), bestValue.getPrefHeight());
        conScoreValue = new Container<>(scoreValue);
        // Labels draw without applying their own scale, so the score value sits in this
        // transforming container, which the pulse actions scale instead.
        conScoreValue.setTransform(true);
        conScoreValue.setOrigin(conScoreValue.getWidth() / 2f, conScoreValue.getHeight() / 2f);

        newSound = CoreAssets.getInstance().getSound(CoreAssets.S_NEW_HIGHT);
        playButton = new Image(CoreAssets.getInstance().getSkin(), "play");

        bgmenu.setSize(Configurations.REAL_SCREEN_WIDTH, Configurations.REAL_SCREEN_HEIGHT);
        addActor(bgmenu);
        addActor(tGameOver);
        // The rate/share group gets its scale animation before it is added; initPos places it
        // above the play button.
        groupRateShare = new ShareRateLeaderGroup(screen);
        groupRateShare.addScaleAnimation();
        addActor(bgdeco);
        addActor(score);
        addActor(best);
        addActor(conScoreValue);
        addActor(bestValue);
        addActor(groupRateShare);
        addActor(newImage);
        addActor(playButton);
        playButton.setOrigin(Align.center);
        playButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only button 0, the primary touch or left mouse button, reacts; returning true
                // keeps this listener as the touch target so touchUp is delivered.
                if (button == 0) {
                    playButton.addAction(Actions.scaleBy(0.2f, 0.2f, 0.05f, Interpolation.exp5In));
                    screen.playButton();
                }

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button == 0) {
                    playButton.addAction(Actions.scaleBy(-0.2f, -0.2f, 0.05f, Interpolation.exp5Out));
                    // Removal comes before resetGame, so the overlay is already off the stage when
                    // the screen restarts the game.
                    root.remove();
                    screen.resetGame();
                }
            }
        });

        // initPos must run after every actor exists, because its positions depend on each other's
        // sizes.
        initPos();
    }

    /**
     * Lays out from fixed heights: tGameOver at y 1330, smallbg 50 below it, the score labels
     * against smallbg and bestValue under best. The lower block starts with bgdeco at y 435,
     * centres playButton on it and puts the rate/share group 50 above the button. smallbg is never
     * added to the group; only its position and size serve as an anchor.
     */
    private void initPos() {
        bgmenu.setSize(getWidth(), getHeight());
        bgmenu.setPosition(0, 0);
        bgdeco.setPosition(getWidth() / 2f - bgdeco.getWidth() / 2f, 435);
        playButton.setPosition(getWidth() / 2f - playButton.getWidth() / 2f, bgdeco.getY() + bgdeco.getHeight() / 2f - playButton.getHeight() / 2f);
        tGameOver.setOrigin(Align.center);
        tGameOver.setPosition(getWidth() / 2f - tGameOver.getWidth() / 2f, 1330);
        smallbg.setPosition(getWidth() / 2f - smallbg.getWidth() / 2f, tGameOver.getY() - smallbg.getPrefHeight() - 50f);
        score.setPosition(getWidth() / 2f - score.getWidth() / 2f, smallbg.getY() + smallbg.getHeight() - score.getHeight() - 25f);
        conScoreValue.setPosition(getWidth() / 2f - conScoreValue.getWidth() / 2f, smallbg.getY() + 75);
        best.setPosition(getWidth() / 2f - best.getWidth() / 2f, smallbg.getY() - best.getHeight() - 20f);
        bestValue.setPosition(getWidth() / 2f - bestValue.getWidth() / 2f, best.getY() - best.getHeight() - 15f);
        // The badge sits 200 to the right of and 100 above the BEST label's corner.
        newImage.setPosition(best.getX() + 200, best.getY() + 100f);
        groupRateShare.setPosition(getWidth() / 2f - groupRateShare.getWidth() / 2f, playButton.getY() + playButton.getHeight() + 50);
    }

    /**
     * score must be a decimal integer string; parseInt throws NumberFormatException otherwise,
     * before any state changes.
     */
    public void updateScore(String score) {
        int endScore = Integer.parseInt(score);
        if (endScore > Settings.get().getHighScore())
            Settings.get().setHighScore(endScore);

        // Shows the stored best after the possible update, re-measured and re-centred because the
        // text width changes with its digit count.
        bestValue.setText(Settings.get().getHighScore());
        bestValue.setSize(bestValue.getPrefWidth(), bestValue.getPrefHeight());
        bestValue.setPosition(getWidth() / 2f - bestValue.getWidth() / 2f, best.getY() - best.getHeight() - 15f);

        newImage.setPosition(best.getX() + 200, best.getY() + 100f);
        // The badge starts invisible and shows only when the score is the best. After 1.5 s it
        // plays its sound, grows to 1.5x in 0.4 s and settles at 1.2x in 0.1 s, about 2.0 s in
        // all.
        newImage.setScale(0);

        SequenceAction actionNewImg = Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                if (Settings.get().isSoundOn())
                    newSound.play(1, 1, 0);
            }
        }), Actions.scaleTo(1.5f, 1.5f, 0.4f, Interpolation.sine), Actions.scaleTo(1.2f, 1.2f, 0.1f, Interpolation.sine));
        // After the update above, this holds when endScore is at least the old best. Example: with
        // an old best of 100, a score of 120 is stored and passes, 100 ties and passes, and 80
        // fails, so the badge stays at scale 0.
        if (endScore >= Settings.get().getHighScore())
            newImage.addAction(actionNewImg);

        scoreValue.setPosition(getWidth() / 2f - scoreValue.getWidth() / 2f, smallbg.getY() + 25f);
        // Counts the score label up on a background thread; label updates run on the render thread
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int newScore = Integer.parseInt(score);
                // This is the per-step budget in ms. Example: 1600 / 240 = 6, so delay is negative
                // and each step sleeps 10 ms. Only scores below 16 give a positive delay, e.g.
                // 1600 / 10 = 160 gives a 60 ms sleep.
                // a score of 0 must not divide by zero
                long stepTime = 1600 / Math.max(newScore, 1);
                // The step is 5% of the score, rounded down, so a large score takes about 21
                // steps. Example: 250 gives 1250 / 100 = 12, and 10 gives 0, which is raised to 1
                // so the loop advances.
                int step = 5 * newScore / 100;
                if (step == 0)
                    step = 1;

                // The bound newScore + step lets the loop run one step past the last value below
                // the score, so the final step is always at or above it. Example: 250 with step 12
                // ends at i = 252.
                for (int i = 0; i < newScore + step; i += step) {
                    final String value = i + "";

                    // The click sound plays on every value divisible by 6, and always on the final
                    // step that reaches the score.
                    if (i >= newScore) {
                        if (Settings.get().isSoundOn())
                            s_click.play(0.5f, 1, 0);
                    } else {
                        if (i % 6 == 0) {
                            if (Settings.get().isSoundOn())
                                s_click.play(0.5f, 1, 0);
                        }

                    }

                    long delay = stepTime - 100;
                    try {
                        if (delay > 0)
                            Thread.sleep(delay);
                        else
                            Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Actor changes are handed to the render thread through postRunnable; value is
                    // captured per step as a final string.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // The final step can overshoot, so the label is clamped to the real
                            // score; with 250 and step 12 the last post shows 250, not 252.
                            if (Integer.parseInt(value) >= newScore) {
                                scoreValue.setText(newScore + "");
                            } else {
                                scoreValue.setText(value);
                            }

                            scoreValue.setSize(scoreValue.getPrefWidth(), scoreValue.getPrefHeight());
                            conScoreValue.setPosition(getWidth() / 2f - conScoreValue.getWidth() / 2f, smallbg.getY() + 75);
                            // Each update adds a quick squash pulse: 1.1 by 1.05 over 0.05 s, then
                            // 0.9 by 0.95 over 0.05 s.
                            SequenceAction action = Actions.sequence(Actions.scaleTo(1 + 0.1f, 1 + 0.05f, 0.05f, Interpolation.pow3In), Actions.scaleTo(1 - 0.1f, 1 - 0.05f, 0.05f, Interpolation.exp10Out));
                            conScoreValue.addAction(action);
                        }
                    });

                }
                // Runs only after the whole loop, so the high-score sound and any ad follow the
                // count-up.
                if (Settings.get().isSoundOn())
                    s_highscore.play(1, 1, 0);

                if (MainGame.getInstance().getControl() != null) {
                    if (MainGame.getInstance().getControl().isAdsFullAvailable())
                        MainGame.getInstance().getControl().showAdsFullScreen();
                }
            }
        });
        thread.start();
        // The game-over flag is set at once, while the count-up thread may still be running.
        Settings.get().setGameOver(true);
    }


}
