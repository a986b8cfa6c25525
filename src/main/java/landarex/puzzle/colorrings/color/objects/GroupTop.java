/*
 * Builds and animates the top strip of the play screen: the current score, the saved best score
 * with its icon, a pause button, and the glows, particle burst, banners and rain shown for combos
 * and a new best. addScore is the main entry point. It raises the score, records a new best, and
 * counts the label up on a background thread that posts each step to the render thread. A combo
 * above one then plays startCombo, whose banner ends in swapHighScore; without a combo, the
 * count-up thread posts swapHighScore itself. swapHighScore trades the places of the score and the
 * best score once per game and starts makeRain, and resetGame puts everything back.
 */
package landarex.puzzle.colorrings.color.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.HashMap;

import landarex.puzzle.colorrings.color.assets.CoreAssets;
import landarex.puzzle.colorrings.color.screens.PlayScreen;
import landarex.puzzle.colorrings.utils.Configurations;
import landarex.puzzle.colorrings.utils.Settings;

public class GroupTop extends Group {

    private Container<Label> conScoreValue;
    private Container<Label> conScoreTitle;
    private Container<Label> conHighScore;
    private Label scoreValueLabel;
    private Label scoreTitleLabel;
    private LightParticleGroup pGroup;
    private Image pauseButton;

    private LightImage lightImage;

    /**
     * Set when the score first passes the stored best in a game that is not the first; it gates
     * the best-score glow, the swap and the rain, and only resetGame clears it.
     */
    private boolean isHighScore = false;
    private Image newHighScore;
    private Image highScoreIcon;
    private RainParticleGroup pRainGroup;
    private LightImage lightImageHightScore;
    private Label highScoreLabel;

    private PlayScreen screen = null;
    private Group root = this;
    /**
     * True once swapHighScore has moved the labels; the count-ups read it to choose the scale they
     * pulse around, 0.5 for the score and 2 for the best score, matching the swap's end scales.
     */
    private boolean isSwapped = false;
    // The score itself, which the label reaches once its count-up ends.
    private int totalScore = 0;
    // Raised by every setScore and addScore; a count-up posts its steps only while it holds the
    // latest value.
    private volatile int countUp = 0;
    /**
     * Banners keyed "1" to "5", filled in initGui; a combo of n shows key n - 1, so combos 2 to 6
     * each find one.
     */
    private HashMap<String, Image> comboList = new HashMap<>();
    private Label fpsLabel;

    private Skin skin = CoreAssets.getInstance().getSkin();
    private Sound sSwap;

    public GroupTop(PlayScreen screen) {
        // The size is set before initGui because every position there is worked out from getWidth
        // and getHeight.
        setSize(Configurations.REAL_SCREEN_WIDTH, Configurations.REAL_SCREEN_HEIGHT / 6f);
        this.screen = screen;
        initGui();
        sSwap = CoreAssets.getInstance().getSound(CoreAssets.S_SWAP);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    private void initGui() {
        highScoreIcon = new Image(skin, "item1");
        pauseButton = new Image(skin, "item3");
        newHighScore = new Image(skin, "texthighscore");
        newHighScore.setOrigin(Align.center);

        scoreTitleLabel = new Label("SCORE", skin);
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = CoreAssets.getInstance().getSkin().getFont("fontscore");
        style.fontColor = Color.valueOf("ffb300");
        scoreTitleLabel.setStyle(style);

        scoreTitleLabel.setSize(scoreTitleLabel.getPrefWidth(), scoreTitleLabel.getPrefHeight());
        conScoreTitle = new Container<>(scoreTitleLabel);
        // A Group draws its scale only with transform on, so the 0.8 here and the later pulses and
        // swap scales depend on this line.
        conScoreTitle.setTransform(true);
        conScoreTitle.setOrigin(conScoreTitle.getWidth() / 2f, conScoreTitle.getHeight() / 2f);
        conScoreTitle.setScale(0.8f);

        scoreValueLabel = new Label("0", skin);
        Label.LabelStyle style1 = new Label.LabelStyle();
        style1.font = CoreAssets.getInstance().getSkin().getFont("score");
        style1.fontColor = Color.valueOf("ffb300");
        scoreValueLabel.setStyle(style1);

        scoreValueLabel.setSize(scoreValueLabel.getPrefWidth(), scoreValueLabel.getPrefHeight());
        conScoreValue = new Container<>(scoreValueLabel);
        conScoreValue.setTransform(true);
        conScoreValue.setOrigin(conScoreValue.getWidth() / 2f, conScoreValue.getHeight() / 2f);
        conScoreValue.setScale(0.8f);

        highScoreLabel = new Label(Settings.get().getHighScore() + "", skin, "highscore");
        conHighScore = new Container<>(highScoreLabel);
        conHighScore.setTransform(true);
        conHighScore.setOrigin(conHighScore.getWidth() / 2f, conHighScore.getHeight() / 2f);


        lightImage = new LightImage();
        lightImageHightScore = new LightImage();
        lightImageHightScore.setColor(Color.valueOf("f5e653"));
        highScoreIcon.setOrigin(Align.center);

        // Each banner Image is built once and reused by every combo of its size.
        for (int i = 1; i <= 5; i++) {
            Image image = new Image(CoreAssets.getInstance().getSkin(), "combo" + i);
            comboList.put(i + "", image);
        }

        pauseButton.setOrigin(pauseButton.getWidth() / 2f, pauseButton.getHeight() / 2f);
        pauseButton.setAlign(Align.center);
        // resetGame repeats these same five positions, so a change here must be made there too.
        conScoreTitle.setPosition(getWidth() / 2f, getHeight() - conScoreTitle.getHeight() - 80f);
        conScoreValue.setPosition(getWidth() / 2f - conScoreValue.getWidth() / 2f, getHeight() / 2f - 70f);
        highScoreIcon.setPosition(50f, getHeight() / 2f - highScoreIcon.getHeight() / 2f);
        conHighScore.setPosition(highScoreIcon.getX() + highScoreIcon.getWidth() + 40f, getHeight() / 2f - conHighScore.getHeight() / 2);
        pauseButton.setPosition(getWidth() - pauseButton.getWidth() - 100f, getHeight() / 2f - pauseButton.getHeight() / 2f);
        // The 2000-square glow is centred on the score value and raised by 50; the best-score glow
        // is placed 150 above it.
        lightImage.setPosition(conScoreValue.getX() + conScoreValue.getWidth() / 2f - lightImage.getWidth() / 2f,
                conScoreValue.getY()
                        + conScoreValue.getHeight() / 2f - lightImage.getHeight() / 2f
                        + 50f
        );
        lightImageHightScore.setPosition(getWidth() / 2f - lightImageHightScore.getWidth() / 2f,
                lightImage.getY() + 150f);

        // The burst is built once here, centred on the score value; startCombo only re-adds this
        // same group and changes its colour and alpha.
        pGroup = new LightParticleGroup(
                conScoreValue.getX() + conScoreValue.getWidth() / 2f,
                conScoreValue.getY() + conScoreValue.getHeight() / 2f
        );

        pRainGroup = new RainParticleGroup(this);
        addActor(highScoreIcon);
        addActor(pauseButton);
        addActor(conScoreValue);
        addActor(conHighScore);
        addActor(conScoreTitle);

        // Added last of these, so the rain draws above the labels and icons.
        addActor(pRainGroup);
        // The overlays must not take touches: the 2000-square glows would otherwise cover the
        // pause button and swallow its presses.
        pRainGroup.setTouchable(Touchable.disabled);
        lightImage.setTouchable(Touchable.disabled);
        lightImageHightScore.setTouchable(Touchable.disabled);

        if (Settings.get().getHighScore() == 0) {
            highScoreIcon.setVisible(false);
            conHighScore.setVisible(false);
        }


        pauseButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == Input.Buttons.LEFT) {
                    screen.playButton();
                    pauseButton.addAction(Actions.scaleBy(0.2f, 0.2f, 0.05f, Interpolation.exp5In));
                }
                // Returning true claims the touch, which is what lets this listener receive the
                // matching touchUp.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button == Input.Buttons.LEFT) {
                    pauseButton.addAction(Actions.scaleBy(-0.2f, -0.2f, 0.05f, Interpolation.exp5Out));
                }
                // The pause screen opens on release whatever the button, while the press scale
                // only reacts to the left button.
                screen.showPauScreen();
            }
        });
    }

    public void setScore(int score) {
        // Bumping countUp makes any count-up still running drop its remaining steps, so they
        // cannot overwrite this value.
        countUp++;
        totalScore = score;
        // The label jumps straight to the value here, with no count-up and no best-score effects.
        scoreValueLabel.setText(String.valueOf(score));
        if (score > Settings.get().getHighScore()) {
            Settings.get().setHighScore(score);
        }
    }

    /**
     * Adds to the score itself, not to the value shown; an earlier count-up that is still running
     * stops showing its steps, and this one counts on from the old score.
     */
    public void addScore(int score, int numberCombo) {
        // The new total is stored at once, so a second addScore during a count-up adds to the real
        // score rather than to the number shown.
        final int oldScore = totalScore;
        final int newScore = score + oldScore;
        totalScore = newScore;
        // Each count-up captures its own ticket; only the one matching the latest countUp may
        // still write the label.
        final int count = ++countUp;

        // Tested before the best is saved below, so it fires on the first crossing: with a best of
        // 50, an old score of 45 and 10 added, 55 > 50 starts the glow. Later calls compare
        // against the already raised best and are also blocked by isHighScore.
        if (newScore > Settings.get().getHighScore() && !isHighScore && !Settings.get().isFirstTime()) {
            isHighScore = true;
            addActor(lightImageHightScore);

            lightImageHightScore.clearActions();
            lightImageHightScore.addAction(Actions.sequence(
                    Actions.scaleTo(1f, 1f),
                    Actions.alpha(1f, 1f),
                    Actions.forever(
                            Actions.sequence(
                                    Actions.delay(0.4f),
                                    Actions.alpha(0.4f, 1f),
                                    Actions.scaleBy(-0.3f, -0.3f, 1f),
                                    Actions.scaleBy(0.3f, 0.3f, 1f)
                            )
                    )
            ));
        }
        // Runs on every add, so the stored best follows the score for the rest of the game.
        if (newScore > Settings.get().getHighScore()) {
            Settings.get().setHighScore(newScore);
        }

        // Count the displayed score up one step at a time off the render thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The count-up aims for about 1.6 s in total, with integer division. Adding 8
                // gives 200 ms per step, and after the 100 ms taken off below it sleeps 100 ms per
                // step; adding 20 gives 80 ms, which goes negative and falls back to 10 ms.
                long timeFrame = 1600 / (newScore - oldScore);

                for (int i = oldScore + 1; i <= newScore; i++) {

                    final String value = i + "";
                    long timeWait = timeFrame - 100;
                    try {
                        if (timeWait > 0) {
                            Thread.sleep(timeWait);
                        } else {
                            Thread.sleep(10);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Read once per step, so a swap partway through the count-up shifts the pulse
                    // from around 0.8 to around 0.5.
                    final float xScale = isSwapped ? 0.5f : 0.8f;
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (count != countUp)
                                return;
                            scoreValueLabel.setText(value);
                            // Each step pops the label a little above its scale and then settles
                            // below it, over 0.1 s in total.
                            conScoreValue.addAction(Actions.sequence(
                                    Actions.scaleTo(xScale + 0.1f, xScale + 0.05f, 0.05f, Interpolation.pow3In),
                                    Actions.scaleTo(xScale - 0.1f, xScale - 0.05f, 0.05f, Interpolation.exp10Out)
                            ));
                        }
                    });
                }

                // With a combo, the swap waits for the combo banner to finish instead (see
                // startCombo). The swap changes the scene, so it runs on the render thread.
                if (numberCombo <= 1 && isHighScore)
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            swapHighScore(oldScore, newScore);
                        }
                    });
            }
        }).start();

        if (numberCombo > 1)
            startCombo(numberCombo, oldScore, newScore);

    }


    public void startCombo(int numberCombo, final int oldScore, final int newScore) {
        // Black is kept for any combo size outside 2 to 6.
        Color c = Color.BLACK;
        // Re-adding the glow and the burst brings them to the end of the child list, so they draw
        // above the labels even when a previous combo removed them.
        addActor(lightImage);
        addActor(pGroup);
        switch (numberCombo) {
            case 2:
                c = Color.valueOf("39b9b4");
                break;
            case 3:
                c = Color.valueOf("4eb939");
                break;
            case 4:
                c = Color.valueOf("394bb9");
                break;
            case 5:
                c = Color.valueOf("9c4dc9");
                break;
            case 6:
                c = Color.valueOf("c94d9c");
                break;

            default:
                break;
        }
        pGroup.setColorBlend(c);
        lightImage.setColor(c);

        // Clearing first restarts the effect cleanly when a new combo arrives before the last one
        // has finished fading.
        lightImage.clearActions();
        pGroup.clearActions();
        // The glow snaps to full size, fades in over 0.2 s and then pulses forever; only the
        // burst's end step below stops it.
        lightImage.addAction(Actions.sequence(
                Actions.scaleTo(1f, 1f),
                Actions.alpha(1f, 0.2f),
                Actions.parallel(
                        Actions.forever(Actions.sequence(
                                Actions.scaleBy(-0.3f, -0.3f, 0.4f),
                                Actions.scaleBy(0.3f, 0.3f, 0.4f))
                        )
                )
        ));

        // The burst shows for 1 s and fades over 1 s. Then it is removed, and the glow eases back
        // to scale 1 while fading over 1 s before removing itself: about 3 s of effect in all.
        pGroup.addAction(Actions.sequence(Actions.alpha(1f), Actions.delay(1), Actions.alpha(0f, 1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                pGroup.remove();
                lightImage.addAction(Actions.sequence(Actions.parallel(
                        Actions.scaleTo(1f, 1f, 1f, Interpolation.sine),
                        Actions.alpha(0f, 1f)), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        lightImage.remove();
                    }
                })));
            }
        })));
        if (numberCombo > 1) {
            // For example, a combo of 3 shows the banner keyed "2".
            final Image combo = comboList.get((numberCombo - 1) + "");
            // The banner starts just below the strip, at y = -height, and rises 80 over 2 s.
            combo.setPosition(getWidth() / 2f - combo.getWidth() / 2f, -combo.getHeight());
            combo.setOrigin(Align.center);
            // It fades in over 0.5 s while growing from 0.1 to full size in 0.4 s, holds 0.8 s and
            // fades out over 0.6 s, all while rising over 2 s. The run step therefore comes after
            // the full 2 s.
            combo.addAction(Actions.sequence(Actions.alpha(0f), Actions.scaleTo(0.1f, 0.1f),
                    Actions.parallel(Actions.sequence(Actions.parallel(Actions.alpha(1f, 0.5f, Interpolation.exp10Out),
                            Actions.scaleTo(1, 1, 0.4f, Interpolation.pow3Out)), Actions.delay(0.8f),
                            Actions.alpha(0f, 0.6f, Interpolation.exp10Out)), Actions.moveBy(0, 80, 2f)),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // The reused banner loses its finished actions here, so the next combo
                            // of the same size starts from an empty action list.
                            combo.clear();
                            combo.remove();
                            // A high score reached on a combo is swapped only after this banner
                            // has gone, so the two banners never overlap.
                            if (isHighScore)
                                swapHighScore(oldScore, newScore);
                        }
                    })));

            addActor(combo);
            combo.toFront();
        }
    }

    /**
     * The first call moves the best score to the centre at double size and the score to the left
     * at half size. isSwapped keeps later calls to the rain only.
     */
    private void swapHighScore(int oldScore, int newScore) {
        // The label move happens once per game; later calls fall through to makeRain alone.
        if (!isSwapped) {
            // Volume 1, pitch 1, pan 0, and only with sound enabled.
            if (Settings.get().isSoundOn())
                sSwap.play(1, 1, 0);
            isSwapped = true;
            // Each move takes 1 s with a fast ease-out. The icon goes to the top centre at 1.2,
            // the best score to the centre at 2, and the title and score to around x = 150 at 0.7
            // and 0.5.
            highScoreIcon.addAction(Actions.parallel(Actions.moveTo(
                    Configurations.REAL_SCREEN_WIDTH / 2f - highScoreIcon.getWidth() / 2f,
                    getHeight() - highScoreIcon.getHeight() - 40f,
                    1f,
                    Interpolation.exp10Out
            ),
                    Actions.scaleTo(1.2f, 1.2f, 1f)
            ));

            conHighScore.addAction(Actions.parallel(Actions.moveTo(
                    Configurations.REAL_SCREEN_WIDTH / 2f - conHighScore.getWidth() / 2f,
                    getHeight() / 2f - 100f,
                    1f,
                    Interpolation.exp10Out
            ),
                    Actions.scaleTo(2f, 2f, 1f)
            ));

            conScoreTitle.addAction(Actions.parallel(Actions.moveTo(
                    150f - conScoreTitle.getWidth() / 2f,
                    getHeight() / 2f + 10f,
                    1f,
                    Interpolation.exp10Out
            ),
                    Actions.scaleTo(0.7f, 0.7f, 1f)
            ));

            conScoreValue.addAction(Actions.parallel(Actions.moveTo(
                    150f - conScoreValue.getWidth() / 2f,
                    getHeight() / 2f - scoreValueLabel.getHeight() / 2f,
                    1f,
                    Interpolation.exp10Out
            ),
                    Actions.scaleTo(0.5f, 0.5f, 1f)
            ));

            // The best-score label turns white over 2 s and stays white; resetGame does not change
            // its colour back.
            highScoreLabel.addAction(Actions.color(Color.WHITE, 2));

            // The new-best banner uses the same rise-and-fade as the combo banners, starting just
            // below the strip.
            newHighScore.setPosition(getWidth() / 2f - newHighScore.getWidth() / 2f, -newHighScore.getHeight());
            addActor(newHighScore);
            newHighScore.addAction(Actions.sequence(Actions.alpha(0f), Actions.scaleTo(0.1f, 0.1f),
                    Actions.parallel(Actions.sequence(Actions.parallel(Actions.alpha(1f, 0.5f, Interpolation.exp10Out),
                            Actions.scaleTo(1, 1, 0.4f, Interpolation.pow3Out)), Actions.delay(0.8f),
                            Actions.alpha(0f, 0.6f, Interpolation.exp10Out)), Actions.moveBy(0, 80, 2f)),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            newHighScore.clear();
                            newHighScore.remove();
                        }
                    })));

        }
        // The rain and the best-score count-up run on every call, not only on the first swap.
        makeRain(oldScore, newScore);
    }

    public void makeRain(final int oldScore, final int newScore) {
        // Without a high score in this game, nothing happens.
        if (isHighScore) {
            pRainGroup.initAnimation(getWidth(), getHeight());
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // Posted so the glow is restarted on the render thread, from full size and
                    // full alpha.
                    lightImageHightScore.clearActions();
                    lightImageHightScore.addAction(Actions.sequence(
                            Actions.scaleTo(1f, 1f),
                            Actions.alpha(1f, 1f),
                            Actions.forever(
                                    Actions.sequence(
                                            Actions.delay(0.4f),
                                            Actions.alpha(0.4f, 1f),
                                            Actions.scaleBy(-0.3f, -0.3f, 1f),
                                            Actions.scaleBy(0.3f, 0.3f, 1f)
                                    )
                            )
                    ));
                }
            });
            // Through swapHighScore, isSwapped is already true here, so the pulse centres on 2,
            // the scale the swap gave the best-score label.
            final float xScale = isSwapped ? 2f : 1f;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // About 2.5 s in total: 10 points give 250 ms per step and 150 ms of sleep,
                    // while 25 or more points reach 10 ms per step.
                    long timeFrame = 2500 / (newScore - oldScore);
                    for (int i = oldScore + 1; i <= newScore; i++) {
                        final String value = i + "";
                        long timeWait = timeFrame - 100;
                        try {
                            if (timeWait > 0) {
                                Thread.sleep(timeWait);
                            } else {
                                Thread.sleep(10);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // The best-score label counts from the old score, not from the
                                // previous best. With a best of 50, an old score of 45 and a new
                                // one of 55, it shows 46 to 55.
                                if (isHighScore)
                                    conHighScore.addAction(Actions.sequence(Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The text is set inside the action, so it changes on
                                            // the frame the container acts, just before its pulse.
                                            highScoreLabel.setText(value);
                                        }
                                    }), Actions.scaleTo(xScale + 0.2f, xScale + 0.1f, 0.05f, Interpolation.pow3In),
                                            Actions.scaleTo(xScale - 0.2f, xScale - 0.1f, 0.05f, Interpolation.exp10Out)));
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Returns the score itself, even while the label is partway through a count-up.
     */
    public String getScore() {
        return String.valueOf(totalScore);
    }

    public void resetGame() {
        setScore(0);
        // Shows the stored best, which may have been raised during the game just ended.
        highScoreLabel.setText(Settings.get().getHighScore());

        // Actions without a duration apply on the next frame, putting back the scales the swap
        // changed.
        highScoreIcon.addAction(Actions.scaleTo(1f, 1f));
        conHighScore.addAction(Actions.scaleTo(1f, 1f));
        conScoreTitle.addAction(Actions.scaleTo(0.8f, 0.8f));
        conScoreValue.addAction(Actions.scaleTo(0.8f, 0.8f));

        if (Settings.get().getHighScore() > 0) {
            highScoreIcon.setVisible(true);
            conHighScore.setVisible(true);
        }

        // Clearing both flags lets the next game trigger the glow, the swap and the rain again.
        isSwapped = false;
        isHighScore = false;
        conScoreTitle.setPosition(getWidth() / 2f, getHeight() - conScoreTitle.getHeight() - 80f);
        conScoreValue.setPosition(getWidth() / 2f - conScoreValue.getWidth() / 2f, getHeight() / 2f - 70f);
        highScoreIcon.setPosition(50f, getHeight() / 2f - highScoreIcon.getHeight() / 2f);
        conHighScore.setPosition(highScoreIcon.getX() + highScoreIcon.getWidth() + 40f, getHeight() / 2f - conHighScore.getHeight() / 2);
        pauseButton.setPosition(getWidth() - pauseButton.getWidth() - 100f, getHeight() / 2f - pauseButton.getHeight() / 2f);
        // The best-score glow stops and leaves the strip; the combo glow and burst remove
        // themselves when their own actions end.
        lightImageHightScore.clearActions();
        lightImageHightScore.remove();
    }

    public void saveData(GameData gameData) {
        // The score is saved as text taken from the real total, not from the label, even during a
        // count-up.
        gameData.score = getScore();
    }

    public void loadData(GameData gameData) {
        // A stored score that is not a whole number makes Integer.parseInt throw. setScore also
        // drops any count-up still running.
        setScore(Integer.parseInt(gameData.score));
    }

    public void hideFeature(boolean isHide) {
        if (isHide) {
            // Hiding sets alpha to zero at once and blocks touches, while showing fades the button
            // back in over 1 s.
            pauseButton.getColor().a = 0;
            pauseButton.setTouchable(Touchable.disabled);
        } else {
            pauseButton.setTouchable(Touchable.enabled);
            pauseButton.addAction(Actions.alpha(1, 1));
        }
    }
}
