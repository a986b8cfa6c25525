/*
 * Builds the game-over panel: a full-screen background, a hidden ad image, score and best labels,
 * a rate/share group, and a play button that restarts the game. updateScore sets the best label
 * from the stored high score and logs the score. It then starts a worker thread that counts the
 * shown score up from 0 in timed steps, posting each label change and bounce to the render thread,
 * with click sounds. At the end the thread plays the game-over sound and shows a full-screen ad
 * when one is available. The game-over flag is set before the count-up finishes. Releasing the
 * play button removes the panel and calls resetGame on the screen.
 */
package landarex.puzzle.colorrings.color.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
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

public class GroupGameOver extends Group {

    private Group root = this;
    private PlayScreen screen;

    Image tGameOver;
    Image smallbg;
    Image bgmenu;
    private Sound s_click;
    /**
     * Unlike the click sound, this sound is public, so code outside the panel can reach it.
     */
    public Sound s_gameover;

    ShareRateLeaderGroup groupRateShare;
    private Image bgdeco;

    Label score;
    Label scoreValue;
    Label best;
    Label bestValue;
    /**
     * Wrapping the score label in a transform-enabled Container lets the label be scaled about a
     * centre point for the bounce effect.
     */
    private Container<Label> conScoreValue;
    Image playButton;

    public GroupGameOver(final PlayScreen s) {
        this.screen = s;

        setSize(Configurations.REAL_SCREEN_WIDTH, Configurations.REAL_SCREEN_HEIGHT);
        setPosition(Configurations.REAL_SCREEN_WIDTH / 2.0f - getWidth() / 2, Configurations.REAL_SCREEN_HEIGHT / 2.0f - getHeight() / 2);

        tGameOver = new Image(CoreAssets.getInstance().getSkin(), "colorads");
        smallbg = new Image(CoreAssets.getInstance().getSkin(), "smallbg");
        bgmenu = new Image(CoreAssets.getInstance().getSkin(), "bgmenu");
        s_click = CoreAssets.getInstance().getSound(CoreAssets.S_CLICK);
        s_gameover = CoreAssets.getInstance().getSound(CoreAssets.S_GAMEOVER);

        groupRateShare = new ShareRateLeaderGroup(s);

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

        //MAIN SCORE
        scoreValue = new Label(Settings.get().getHighScore() + "", CoreAssets.getInstance().getSkin());
        // Its first text is the stored high score. updateScore's count-up then overwrites it
        // starting from 0.
        scoreValue.setStyle(yellowStyle2);
        scoreValue.setSize(scoreValue.getPrefWidth(), scoreValue.getPrefHeight());

        best = new Label("BEST", CoreAssets.getInstance().getSkin());
        best.setStyle(purpleStyle);
        best.setSize(best.getPrefWidth(), best.getPrefHeight());

        bestValue = new Label(Settings.get().getHighScore() + "", CoreAssets.getInstance().getSkin());
        bestValue.setStyle(purpleStyle2);
        bestValue.setSize(bestValue.getPrefWidth(), bestValue.getPrefHeight());

        conScoreValue = new Container<Label>(scoreValue);
        conScoreValue.setTransform(true);
        // The origin comes from the container's size at this point.
        conScoreValue.setOrigin(conScoreValue.getWidth() / 2, conScoreValue.getHeight() / 2);

        playButton =  new Image(CoreAssets.getInstance().getSkin(), "play");

        addActor(bgmenu);
        addActor(tGameOver);
        addActor(smallbg);
        addActor(groupRateShare);
        addActor(bgdeco);
        // Added after bgdeco, so it is drawn on top and takes the touches.
        addActor(playButton);
        addActor(score);
        addActor(best);
        addActor(conScoreValue);
        addActor(bestValue);

        playButton.setOrigin(Align.center);

        // The image stays in the scene with its listener attached but is not drawn while hidden.
        tGameOver.setVisible(false);
       tGameOver.addListener(new ClickListener() {
           @Override
           public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
               // Only the first touch pointer reacts, so a second finger does not trigger the
               // press effect or sound.
               if(pointer == 0) {
                   tGameOver.addAction(Actions.scaleBy(0.2f, 0.2f, 0.05f, Interpolation.exp5In));
                   screen.playButton();
               }
               // Returning true claims the touch, which is what makes this listener receive the
               // matching touchUp.
               return true;
           }

           @Override
           public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
               if(pointer == 0) {
                   tGameOver.addAction(Actions.scaleBy(-0.2f, -0.2f, 0.05f, Interpolation.exp5Out));
                   // getControl is checked for null before each call, so the handler does nothing
                   // extra when no control is set.
                   if(MainGame.getInstance().getControl() != null) {
                       MainGame.getInstance().getControl().showDownloadLink();
                   }

                   if(MainGame.getInstance().getControl() != null) {
                       MainGame.getInstance().getControl().logEvent("Game over", "click", "Click to Merger ads");
                   }
               }
           }
       });

        playButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The press grows the button by 0.2, and the release shrinks it by 0.2, so its
                // scale ends where it started.
                if(pointer == 0) {
                    playButton.addAction(Actions.scaleBy(0.2f, 0.2f, 0.05f, Interpolation.exp5In));
                    screen.playButton();
                }
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer == 0) {
                    playButton.addAction(Actions.scaleBy(-0.2f, -0.2f, 0.05f, Interpolation.exp5Out));
                    // The panel is taken off the stage before resetGame runs, so the new game
                    // starts without it on top.
                    root.remove();
                    screen.resetGame();
                }
            }
        });

        // Runs after every actor exists and has its skin size, because the positions depend on
        // those widths and heights.
        initPos();
    }

    private void initPos() {
        bgmenu.setSize(getWidth(), getHeight());
        bgmenu.setPosition(0, 0);

        bgdeco.setPosition(getWidth() / 2 - bgdeco.getWidth() / 2, 435);
        playButton.setPosition(getWidth() / 2 - playButton.getWidth() / 2, bgdeco.getY() + bgdeco.getHeight() / 2 - playButton.getHeight() / 2);

        tGameOver.setOrigin(Align.center);
        tGameOver.setPosition(getWidth() / 2 - tGameOver.getWidth() / 2, 1280);
        // smallbg is hung directly below the title image by its preferred height, and the score
        // labels are then placed inside it.
        smallbg.setPosition(getWidth() / 2 - smallbg.getWidth() / 2, tGameOver.getY() - smallbg.getPrefHeight());
        score.setPosition(getWidth() / 2 - score.getWidth() / 2, smallbg.getY() + smallbg.getHeight() - score.getHeight() - 25);
        conScoreValue.setPosition(getWidth() / 2 - conScoreValue.getWidth()/2, smallbg.getY() + 75);
        best.setPosition(getWidth() / 2 - best.getWidth() / 2, smallbg.getY() - best.getHeight() - 20);
        // bestValue is placed one best-label height plus 15 units below the BEST heading, and
        // updateScore repeats this rule.
        bestValue.setPosition(getWidth() / 2 - bestValue.getWidth() / 2, best.getY() - best.getHeight() - 15);

        groupRateShare.setPosition(getWidth()/2 - groupRateShare.getWidth()/2, 650);
    }

    public void updateScore(final String score) {
        // The best value is read from Settings at call time and does not come from the score
        // argument.
        bestValue.setText(Settings.get().getHighScore() + "");
        bestValue.setSize(bestValue.getPrefWidth(), bestValue.getPrefHeight());
        bestValue.setPosition(getWidth() / 2 - bestValue.getWidth() / 2, best.getY() - best.getHeight() - 15);

        if(MainGame.getInstance().getControl() != null) {
            MainGame.getInstance().getControl().logEvent("Game Over", "Score", score);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The score string must parse as a decimal integer, otherwise parseInt throws and
                // the thread ends before any update, sound or ad.
                final int newScore = Integer.parseInt(score);
                // a score of 0 must not divide by zero
                long stepTime = 1600 / Math.max(newScore, 1);
                // About 5% of the score per step, at least 1. For example, 400 gives a step of 20
                // and 21 updates (0 to 400); the last step is cut short to end on the score, so 410
                // ends 400, 410.
                int step = (newScore * 5) / 100;
                // Below a score of 20 the 5% step rounds to 0, and without this floor the loop's
                // update would never move i.
                if(step == 0) {
                   step = 1;
                }
                // While i is below the score it advances but is clamped to the score. Once it
                // equals the score, adding step pushes it past and ends the loop. A score of 0
                // runs once, showing 0, and a negative score runs no step.
                for(int i = 0; i <= newScore; i = (i < newScore) ? Math.min(i + step, newScore) : i + step) {
                     final String value = i + "";
                     // The final value always clicks. Intermediate values click only when they are
                     // multiples of 6, for example 0 and 60 with a step of 20.
                     if(i >= newScore) {
                        if(Settings.get().isSoundOn()) {
                            s_click.play(0.5f, 1f, 0);
                        }
                    } else {
                        if((i % 6) == 0) {
                             if(Settings.get().isSoundOn()) {
                                  s_click.play(0.5f, 1f, 0);
                             }
                         }
                     }
                     try {
                         // With stepTime = 1600 / score, only scores up to 15 leave a positive
                         // remainder. For example, 10 gives 160 - 100 = 60 ms per step across 11
                         // steps. Larger scores sleep a flat 10 ms per step.
                         long realStepTime = stepTime - 100;
                         if(realStepTime > 0) {
                            Thread.sleep(stepTime - 100);
                         }
                         else {
                             Thread.sleep(10);
                         }
                     } catch (InterruptedException e) {
                         e.printStackTrace();
                     }
                     // Each iteration captures its own value string and posts the label change,
                     // because scene2d actors are changed on the render thread.
                     Gdx.app.postRunnable(new Runnable() {
                         @Override
                         public void run() {
                           // Only the last posted value reaches the score, so this branch shows
                           // exactly newScore at the end.
                           if(Integer.parseInt(value) >= newScore) {
                              scoreValue.setText(newScore);
                            } else {
                                scoreValue.setText(value);
                            }
                           scoreValue.setSize(scoreValue.getPrefWidth(), scoreValue.getPrefHeight());
                           // The text width changes with each number, so the container is centred
                           // again at the same height inside smallbg.
                           conScoreValue.setPosition(GroupGameOver.this.getWidth() / 2 - conScoreValue.getWidth()/2, smallbg.getY() + 75);
                           // Each update sets the scale to 1.1 by 1.05 and then to 0.9 by 0.95,
                           // taking 0.05 s for each step.
                           conScoreValue.addAction(Actions.sequence(Actions.scaleTo(1 + 0.1f, 1 + 0.05f, 0.05f, Interpolation.pow3In), Actions.scaleTo(1 - 0.1f, 1 - 0.05f, 0.05f, Interpolation.exp10Out)));

                         }
                     });
                }
                // This runs on the worker thread once every update has been posted, and some label
                // changes may still be waiting on the render thread.
                if(Settings.get().isSoundOn())
                    s_gameover.play(1, 1f, 0);
                if(MainGame.getInstance().getControl() != null) {
                    // A full-screen ad is shown only when a control exists and reports one as
                    // available.
                    if(MainGame.getInstance().getControl().isAdsFullAvailable()) {
                        MainGame.getInstance().getControl().showAdsFullScreen();
                    }
                }
            }
        }).start();

        // The flag is set on the calling thread right away, while the count-up thread is still
        // running.
        Settings.get().setGameOver(true);
    }
}
