/*
 * Shows a full-screen "continue" panel that offers a reward video before the game ends. The
 * constructor loads skin images and fonts, stacks the background, title, pulsing ad button and
 * labels in draw order, and places them at fixed heights. updateScore replaces the score text and
 * re-centres it. startCounter runs a once-per-second timer that counts from 5 down to 0 and beeps
 * each tick. When the count passes 0 it removes the panel and asks PlayScreen to show game over.
 * Tapping the ad button also removes the panel, cancels the countdown if one was started, and asks
 * PlayScreen for a reward video.
 */
package landarex.puzzle.colorrings.color.objects;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import landarex.puzzle.colorrings.color.assets.CoreAssets;
import landarex.puzzle.colorrings.color.screens.PlayScreen;
import landarex.puzzle.colorrings.utils.Configurations;
import landarex.puzzle.colorrings.utils.Settings;

public class GroupContinue extends Group {

    /**
     * Stays null until startCounter runs, which is why the ad-button handler checks it before
     * cancelling.
     */
    private Timer.Task counter;
    /**
     * Holds the number shown on the next tick. startCounter resets it to 5, so a restarted panel
     * counts from the top again.
     */
    private int counterTime = 5;
    private Group root = this;
    private PlayScreen playScreen;

    private Image tContinue;
    private Image smallbg;
    private Image bgmenu;
    private Sound beep;

    private Label scoreValue;
    private Label time;
    private Image adsButton;

    public GroupContinue(final PlayScreen playScreen) {
        this.playScreen = playScreen;
        setSize(Configurations.SCREEN_WIDTH, Configurations.SCREEN_HEIGHT);
        // Centres a group of SCREEN size inside the REAL screen size. When the two are equal, the
        // group sits at 0,0.
        setPosition(Configurations.REAL_SCREEN_WIDTH / 2.0f - getWidth() / 2, Configurations.REAL_SCREEN_HEIGHT / 2.0f - getHeight() / 2);

        tContinue = new Image(CoreAssets.getInstance().getSkin(), "tcontinue");
        smallbg = new Image(CoreAssets.getInstance().getSkin(), "smallbg");
        bgmenu = new Image(CoreAssets.getInstance().getSkin(), "bgmenu");
        // The background gets the full real-screen size and is later centred on this group, so it
        // covers the whole display even when the group is smaller.
        bgmenu.setSize(Configurations.REAL_SCREEN_WIDTH, Configurations.REAL_SCREEN_HEIGHT);

        beep = CoreAssets.getInstance().getSound(CoreAssets.S_BEEP);

        Label score = new Label("SCORE", CoreAssets.getInstance().getSkin());
        Label.LabelStyle yellowStyle = new Label.LabelStyle();
        yellowStyle.font = CoreAssets.getInstance().getSkin().getFont("fontscore");
        yellowStyle.fontColor = Color.valueOf("ffb300");
        score.setStyle(yellowStyle);
        // Sizing each label to its preferred size first is what lets the later width-based
        // centring line it up.
        score.setSize(score.getPrefWidth(), score.getPrefHeight());

        // This starting text is replaced through updateScore, which also re-measures the label.
        scoreValue = new Label("240", CoreAssets.getInstance().getSkin());
        Label.LabelStyle yellowStyle2 = new Label.LabelStyle();
        yellowStyle2.font = CoreAssets.getInstance().getSkin().getFont("fontscore");
        yellowStyle2.fontColor = Color.valueOf("ffb300");
        scoreValue.setStyle(yellowStyle2);
        scoreValue.setSize(scoreValue.getPrefWidth(), scoreValue.getPrefHeight());

        time = new Label("5", CoreAssets.getInstance().getSkin());
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = CoreAssets.getInstance().getSkin().getFont("score");
        style.fontColor = Color.WHITE;
        time.setStyle(style);
        time.setSize(time.getPrefWidth(), time.getPrefHeight());

        adsButton = new Image(CoreAssets.getInstance().getSkin(), "adsbutton");
        adsButton.setOrigin(Align.center);

        addActor(bgmenu);
        addActor(tContinue);
        addActor(smallbg);
        addActor(adsButton);
        addActor(score);
        addActor(time);
        addActor(scoreValue);

        bgmenu.setPosition(getWidth() / 2 - bgmenu.getWidth() / 2, getHeight() / 2 - bgmenu.getHeight() / 2);
        // An alpha of 0.95 leaves the screen behind faintly visible through the panel.
        bgmenu.addAction(Actions.alpha(0.95f));
        
        // These fixed y values are in this group's coordinates. The score labels below are placed
        // relative to smallbg, so they move with it.
        tContinue.setPosition(getWidth() / 2 - tContinue.getWidth() / 2, 1229);
        time.setPosition(getWidth() / 2 - time.getWidth() / 2, 1008);
        adsButton.setPosition(getWidth() / 2 - adsButton.getWidth() /2, 712);
        smallbg.setPosition(getWidth() / 2 - smallbg.getWidth() /2, 446);

        // The heading sits 30 units below the top edge of smallbg, and the value sits 40 units
        // above its bottom edge.
        score.setPosition(getWidth() /2 - score.getWidth() / 2, smallbg.getY() + smallbg.getHeight() - score.getHeight() - 30);
        scoreValue.setPosition(getWidth() / 2 - scoreValue.getWidth() /2, smallbg.getY() + 40);

        adsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                root.remove();
                if(counter != null) {
                    counter.cancel();
                }
                // The panel is removed and the countdown stopped first, so the timer cannot show
                // game over while the video is on screen.
                playScreen.showAdsRewardVideo(2);
            }
        });

        // Because the origin is centred, the button grows by 0.1 and shrinks back by 0.1 about its
        // middle, 0.5 s each way. Each cycle therefore ends at the starting scale.
        adsButton.addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.5f), Actions.scaleBy(-0.1f, -0.1f, 0.5f))));


    }

    public void updateScore(String score) {
        scoreValue.setText(score);
        // New text changes the preferred width, so the label is re-measured before it is centred
        // again.
        scoreValue.setSize(scoreValue.getPrefWidth(), scoreValue.getPrefHeight());
        scoreValue.setPosition(getWidth() /2 - scoreValue.getWidth() / 2, smallbg.getY() + 40);

    }
    public void startCounter() {

        counterTime = 5;

        // A delay of 0 runs the first tick at once. The ticks show 5, 4, 3, 2, 1 and 0 with six
        // beeps, and the tick after 0 drops the count to -1 and ends the panel about 5 s after the
        // start.
        counter =  Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                time.setText(counterTime);

                if (Settings.get().isSoundOn()) {
                    beep.play(0.4f, 0.4f, 0);
                }
                counterTime--;
                if (counterTime < 0) {
                    root.remove();
                    // Cancelling the repeating task from inside itself stops further ticks, so
                    // showGameOver is reached only once per countdown.
                    cancel();
                    playScreen.showGameOver(false);
                }
            }
        }, 0, 1);
    }

}
