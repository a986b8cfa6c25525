/*
 * Builds a rate prompt as a group of the logical screen size, centred on the real screen. It holds
 * a translucent full-screen backdrop, a score panel with a title and a value, a decoration band,
 * and a rate button and a back button side by side on that band. The rate button asks the platform
 * control to open the rating page, logs the click and removes the prompt. The back button shows a
 * full-screen ad or closes through the control. updateScore() replaces the score text and
 * recentres it.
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

/**
 * Rate prompt showing the score with rate and back buttons.
 */

public class GroupRate extends Group {
    /**
     * Alias for this group so listener code can remove the whole prompt.
     */
    private Group root = this;
    private Image rateUs;
    private Image smallbg;
    private Image bgmenu;
    private Label scoreValue;
    private Image back, bgdeco, letter;
    private PlayScreen playScreen;


    public GroupRate(PlayScreen playScreen) {
        this.playScreen = playScreen;
        setSize(Configurations.SCREEN_WIDTH, Configurations.SCREEN_HEIGHT);
        // Centring example: with a real width of 1200 and a group width of 1080, x = 600 - 540 =
        // 60. The offset goes negative when the real screen is smaller than the group.
        setPosition(Configurations.REAL_SCREEN_WIDTH / 2 - getWidth() / 2, Configurations.REAL_SCREEN_HEIGHT / 2 - getHeight() / 2);
        rateUs = new Image(CoreAssets.getInstance().getSkin(), "rateforus");
        smallbg = new Image(CoreAssets.getInstance().getSkin(), "smallbg");
        bgmenu = new Image(CoreAssets.getInstance().getSkin(), "bgmenu");
        back = new Image(CoreAssets.getInstance().getSkin(), "rateback");
        bgdeco = new Image(CoreAssets.getInstance().getSkin(), "deco");
        letter = new Image(CoreAssets.getInstance().getSkin(), "letter");

        // The backdrop takes the real-screen size, which can differ from the group, and is centred
        // on the group below so it overhangs evenly on each side.
        bgmenu.setSize(Configurations.REAL_SCREEN_WIDTH, Configurations.REAL_SCREEN_HEIGHT);
        Label score = new Label("SCORE", CoreAssets.getInstance().getSkin());
        // Each label gets its own fresh LabelStyle with the skin's score font and a fixed colour,
        // replacing the style the constructor took from the skin.
        Label.LabelStyle lbstyle = new Label.LabelStyle();
        lbstyle.font = CoreAssets.getInstance().getSkin().getFont("fontscore");
        lbstyle.fontColor = Color.valueOf("ffb300");
        score.setStyle(lbstyle);

        // Sizing to the preferred size makes getWidth() match the text, so the centring below uses
        // the real text width.
        score.setSize(score.getPrefWidth(), score.getPrefHeight());

        // Placeholder text that stays until updateScore() is called.
        scoreValue = new Label("240", CoreAssets.getInstance().getSkin());
        Label.LabelStyle lbstyle3 = new Label.LabelStyle();
        lbstyle3.font = CoreAssets.getInstance().getSkin().getFont("fontscore");
        lbstyle3.fontColor = Color.valueOf("ffb300");
        scoreValue.setStyle(lbstyle3);

        scoreValue.setSize(scoreValue.getPrefWidth(), scoreValue.getPrefHeight());

        // Add order is draw order, so the backdrop goes first and the labels are drawn on top of
        // the panel.
        addActor(bgmenu);
        addActor(smallbg);
        addActor(bgdeco);
        addActor(rateUs);
        addActor(back);
        addActor(letter);
        addActor(score);
        addActor(scoreValue);

        rateUs.setOrigin(Align.center);
        back.setOrigin(Align.center);

        bgmenu.setPosition(getWidth() / 2 - bgmenu.getWidth() / 2, getHeight() / 2 - bgmenu.getHeight() / 2);
        // Actions.alpha with no duration sets the backdrop to 0.95 opacity on its first act rather
        // than fading.
        bgmenu.addAction(Actions.alpha(0.95f));

        // The panel sits at a fixed y of 1400. The title is placed 30 units below its top edge and
        // the value 40 units above its bottom edge.
        smallbg.setPosition(getWidth() / 2 - smallbg.getWidth() / 2, 1400);

        score.setPosition(getWidth() / 2 - score.getWidth() / 2, smallbg.getY() + smallbg.getHeight() - score.getHeight() - 30);
        scoreValue.setPosition(getWidth() / 2 - scoreValue.getWidth() / 2, smallbg.getY() + 40);

        // The top edge of the letter image sits 100 units below the panel's bottom.
        letter.setPosition(getWidth() / 2 - letter.getWidth() / 2, smallbg.getY() - 100 - letter.getHeight());


        bgdeco.setPosition(getWidth() / 2 - bgdeco.getWidth() / 2, 370);

        // rateUs ends 100 left of centre and back starts 100 right of it, leaving a 200-unit gap,
        // and both are centred vertically on bgdeco. For example, with a group width of 1080 and
        // rateUs 200 wide: x = 540 - 200 - 100 = 240.
        rateUs.setPosition(getWidth() / 2 - rateUs.getWidth() - 100, bgdeco.getY() + bgdeco.getHeight() / 2 - rateUs.getHeight() / 2);
        back.setPosition(getWidth() / 2 + 100, bgdeco.getY() + bgdeco.getHeight() / 2 - back.getHeight() / 2);


        rateUs.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    rateUs.addAction(Actions.scaleBy(0.2f, 0.2f, 0.05f, Interpolation.exp5In));
                    playScreen.playButton();
                }
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    rateUs.addAction(Actions.scaleBy(-0.2f, -0.2f, 0.05f, Interpolation.exp5Out));
                    // The rating page and the log entry need a control, but the prompt is removed
                    // whether or not one exists.
                    if (MainGame.getInstance().getControl() != null) {
                        MainGame.getInstance().getControl().openAppToRate();
                        MainGame.getInstance().getControl().logEvent("Button", "Click", "Rate when back");
                    }
                    root.remove();
                }
            }
        });
        back.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    back.addAction(Actions.scaleBy(0.2f, 0.2f, 0.05f, Interpolation.exp5In));
                    playScreen.playButton();
                }
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    back.addAction(Actions.scaleBy(-0.2f, -0.2f, 0.05f, Interpolation.exp5Out));
                    // Like the press, only pointer 0 acts. It shows a full-screen ad if one is
                    // ready and otherwise calls close(). The overlay stays in place either way.
                    if (MainGame.getInstance().getControl() != null && MainGame.getInstance().getControl().isAdsFullAvailable()) {
                        MainGame.getInstance().getControl().showAdsFullScreen();
                    } else if (MainGame.getInstance().getControl() != null) {
                        MainGame.getInstance().getControl().close();
                    }
                }
            }
        });

    }

    /**
     * Sets new text, resizes to the new preferred size and recentres on the same spot as the
     * constructor. Without the resize, a longer score would keep the old width and sit off centre.
     */
    public void updateScore(String score) {
        scoreValue.setText(score);
        scoreValue.setSize(scoreValue.getPrefWidth(), scoreValue.getPrefHeight());
        // Uses smallbg's current y, so the value stays inside the panel as long as the panel is
        // not moved.
        scoreValue.setPosition(getWidth() / 2 - scoreValue.getWidth() / 2, smallbg.getY() + 40);
    }

}
