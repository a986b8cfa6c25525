/*
 * Full-screen introduction overlay for the tutorial, with a dimmed backdrop, a decoration panel, a
 * text image and a start button built from skin drawables. A left press on the button enlarges it
 * and has the PlayScreen play its button sound. Releasing it shrinks the button, removes this
 * overlay from its parent and calls startTut, so each overlay is used once.
 */
package landarex.puzzle.colorrings.color.objects;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import landarex.puzzle.colorrings.color.assets.CoreAssets;
import landarex.puzzle.colorrings.color.screens.PlayScreen;
import landarex.puzzle.colorrings.utils.Configurations;

public class FirstTut extends Group {
	private Group root;
	private Image continueButton, bgmenu, bgdeco, letter;
	private PlayScreen playScreen;

	public FirstTut(PlayScreen playScreen) {
		root = this;
		this.playScreen = playScreen;
		setSize(Configurations.SCREEN_WIDTH, Configurations.SCREEN_HEIGHT);

		// Centres the group on the real screen: with a real width of 1200 and a group width of
		// 1000, x is 100.
		setPosition(Configurations.REAL_SCREEN_WIDTH / 2f - this.getWidth() / 2,
				Configurations.REAL_SCREEN_HEIGHT / 2f - this.getHeight() / 2);

		continueButton = new Image(CoreAssets.getInstance().getSkin(),
				"tutstart");
		bgmenu = new Image(CoreAssets.getInstance().getSkin(), "bgmenu");
		bgdeco = new Image(CoreAssets.getInstance().getSkin(), "deco");
		letter = new Image(CoreAssets.getInstance().getSkin(), "tutHow");
		// The backdrop takes the real screen size and is centred on the group, so it covers the
		// whole real screen even when the group is smaller.
		bgmenu.setSize(Configurations.REAL_SCREEN_WIDTH,
				Configurations.REAL_SCREEN_HEIGHT);
		bgmenu.setPosition(
				this.getWidth() / 2 - bgmenu.getWidth() / 2,
				this.getHeight() / 2 - bgmenu.getHeight() / 2);

		// Children draw in the order they are added, so the text image and the button sit above
		// the backdrop.
		addActor(bgmenu);
		addActor(bgdeco);
		addActor(continueButton);
		addActor(letter);

		continueButton.setOrigin(Align.center);
		bgmenu.addAction(Actions.alpha(0.95f));
		// The panel's bottom sits at 370, the text 500 units above the panel's top, and the button
		// is centred vertically on the panel.
		bgdeco.setPosition(this.getWidth() / 2 - bgdeco.getWidth() / 2, 370);
		letter.setPosition(this.getWidth() / 2 - letter.getWidth() / 2,
				bgdeco.getY() + bgdeco.getHeight() + 500);
		continueButton.setPosition(
				this.getWidth() / 2 - continueButton.getWidth() / 2,
				bgdeco.getY() + bgdeco.getHeight() / 2
						- continueButton.getHeight() / 2);
		continueButton.addListener(new ClickListener() {
			// Returning true claims the touch so that touchUp is delivered later; other mouse
			// buttons are claimed but do nothing.
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (button == Buttons.LEFT) {
					continueButton.addAction(Actions.scaleBy(0.2f, 0.2f, 0.05f,
							Interpolation.exp5In));
					playScreen.playButton();
				}
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if (button == Buttons.LEFT) {
					continueButton.addAction(Actions.scaleBy(-0.2f, -0.2f,
							0.05f, Interpolation.exp5Out));
					// The overlay is detached before startTut runs.
					root.remove();
					playScreen.startTut();
				}
			}
		});

	}
}
