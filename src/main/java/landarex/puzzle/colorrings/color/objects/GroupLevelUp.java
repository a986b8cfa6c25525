/*
 * Builds the level-complete overlay: a dimmed backdrop, a score box, a title and three ring
 * images, with a continue button. The constructor lays out every actor and hides the title and two
 * rings. updateScore then sets the score text, logs an analytics event and calls startAnimation to
 * fade them in. Pressing continue removes the overlay and shows a full-screen ad when the platform
 * control reports one available.
 */
package landarex.puzzle.colorrings.color.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import landarex.puzzle.colorrings.color.assets.CoreAssets;
import landarex.puzzle.colorrings.color.main.MainGame;
import landarex.puzzle.colorrings.color.screens.PlayScreen;
import landarex.puzzle.colorrings.utils.Configurations;

public class GroupLevelUp extends Group {
    /**
     * Refers to the group so the click listener can remove it.
     */
    private Group root;
    private PlayScreen playScreen;
    private Image continueButton;
    private Image smallbg;
    private Image bgmenu;
    private Image bgdeco;
    private Image letter;
    private Image r1;
    private Image r2;
    private Image r3;
    private Label scoreValue;

    public GroupLevelUp(PlayScreen playScreen) {
        root = this;
        this.playScreen = playScreen;
        setSize(Configurations.SCREEN_WIDTH, Configurations.SCREEN_HEIGHT);
        // The group is design-screen sized but centred on the real screen, offset by half the size
        // difference in each axis.
        setPosition(Configurations.REAL_SCREEN_WIDTH / 2f - getWidth() / 2f, Configurations.REAL_SCREEN_HEIGHT / 2f - getHeight() / 2f);
        continueButton = new Image(CoreAssets.getInstance().getSkin(), "continue");
        smallbg = new Image(CoreAssets.getInstance().getSkin(), "smallbg");
        bgmenu = new Image(CoreAssets.getInstance().getSkin(), "bgmenu");
        bgdeco = new Image(CoreAssets.getInstance().getSkin(), "deco");
        letter = new Image(CoreAssets.getInstance().getSkin(), "leveluptext");
        r1 = new Image(CoreAssets.getInstance().getSkin(), "b1");
        r2 = new Image(CoreAssets.getInstance().getSkin(), "a2");
        r3 = new Image(CoreAssets.getInstance().getSkin(), "b3");

        bgmenu.setSize(Configurations.REAL_SCREEN_WIDTH, Configurations.REAL_SCREEN_HEIGHT);
        Label score = new Label("SCORE", CoreAssets.getInstance().getSkin());
        Label.LabelStyle yellowStyle = new Label.LabelStyle();
        yellowStyle.font = CoreAssets.getInstance().getSkin().getFont("fontscore");
        yellowStyle.fontColor = Color.valueOf("ffb300");
        score.setStyle(yellowStyle);
        score.setSize(score.getPrefWidth(), score.getPrefHeight());
        // The placeholder text is replaced by updateScore.
        scoreValue = new Label("240", CoreAssets.getInstance().getSkin());
        Label.LabelStyle yellowStyle2 = new Label.LabelStyle();
        yellowStyle2.font = CoreAssets.getInstance().getSkin().getFont("fontscore");
        yellowStyle2.fontColor = Color.valueOf("ffb300");
        scoreValue.setStyle(yellowStyle2);
        scoreValue.setSize(scoreValue.getPrefWidth(), scoreValue.getPrefHeight());
        addActor(bgmenu);
        addActor(smallbg);
        addActor(bgdeco);
        addActor(continueButton);
        addActor(letter);
        addActor(score);
        addActor(scoreValue);
        addActor(r1);
        addActor(r2);
        addActor(r3);

        continueButton.setOrigin(Align.center);
        // bgmenu is real-screen sized and centred on the group, so it can spill past the group's
        // bounds to cover the whole display.
        bgmenu.setPosition(getWidth() / 2f - bgmenu.getWidth() / 2f, getHeight() / 2f - bgmenu.getHeight() / 2f);
        bgmenu.addAction(Actions.alpha(0.95f));
        // All three rings are centred on the same point, mid-width at y 830, so they stack on top
        // of each other.
        r1.setPosition(getWidth() / 2f - r1.getWidth() / 2f, 830 - r1.getHeight() / 2f);
        r2.setPosition(getWidth() / 2f - r2.getWidth() / 2f, 830 - r2.getHeight() / 2f);
        r3.setPosition(getWidth() / 2f - r3.getWidth() / 2f, 830 - r3.getHeight() / 2f);
        smallbg.setPosition(getWidth() / 2f - smallbg.getWidth() / 2f, 1480);
        score.setPosition(getWidth() / 2f - score.getWidth() / 2f, smallbg.getY() + smallbg.getHeight() - score.getHeight() - 30f);
        scoreValue.setPosition(getWidth() / 2f - scoreValue.getWidth() / 2f, smallbg.getY() + 40);
        // The title sits 90 below the score box.
        letter.setPosition(getWidth() / 2f - letter.getWidth() / 2f, smallbg.getY() - 90f - letter.getHeight());
        bgdeco.setPosition(getWidth() / 2f - bgdeco.getWidth() / 2f, 370);
        // The continue button is centred on bgdeco, so bgdeco must be placed first.
        continueButton.setPosition(getWidth() / 2f - continueButton.getWidth() / 2f, bgdeco.getY() + bgdeco.getHeight() / 2f - continueButton.getHeight() / 2f);
        continueButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == 0) {
                    continueButton.addAction(Actions.scaleBy(0.2f, 0.2f, 0.05f, Interpolation.exp5In));
                    playScreen.playButton();
                }
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Unlike the game-over overlay, this does not reset the game; it only removes
                // itself and may show an ad.
                if (button == 0) {
                    continueButton.addAction(Actions.scaleBy(-0.2f, -0.2f, 0.05f, Interpolation.exp5Out));
                    root.remove();
                    if (MainGame.getInstance().getControl() != null) {
                        if (MainGame.getInstance().getControl().isAdsFullAvailable())
                            MainGame.getInstance().getControl().showAdsFullScreen();
                    }
                }
            }
        });


        // r1, r2 and the title start transparent for startAnimation to fade in; r3 stays visible
        // until its pulse begins.
        r1.addAction(Actions.alpha(0));
        r2.addAction(Actions.alpha(0));
        letter.addAction(Actions.alpha(0));

    }

    public void updateScore(String score) {
        scoreValue.setText(score);
        scoreValue.setSize(scoreValue.getPrefWidth(), scoreValue.getPrefHeight());
        scoreValue.setPosition(getWidth() / 2f - scoreValue.getWidth() / 2f, smallbg.getY() + 40);

        if (MainGame.getInstance().getControl() != null) {
            // Logs the same fixed event on every call, whatever the score.
            MainGame.getInstance().getControl().logEvent("Game Play", "Level", "Pass Lvl 1");
        }
        startAnimation();
    }

    /**
     * Fades the title in over 2 s and r1 and r2 over 2.5 and 2.6 s. After 2 s, r3 pulses between
     * alpha 0.5 and 0.1, 0.5 s each way, forever. Each call adds another pulse action to r3
     * without removing the earlier one.
     */
    public void startAnimation() {
        letter.addAction(Actions.alpha(1, 2));
        r1.addAction(Actions.alpha(1, 2.5f));
        r2.addAction(Actions.alpha(1, 2.6f));
        r3.addAction(Actions.sequence(Actions.delay(2f), Actions.forever(Actions.sequence(Actions.alpha(0.5f, 0.5f), Actions.alpha(0.1f, 0.5f)))));
    }


}
