/*
 * Bottom bar holding the ring-change button: a delete image with a numbered badge showing how many
 * changes remain. Each left click spends one change through PlayScreen.changeRings. At zero, a
 * click asks the parent for a rewarded video instead, and rewardVideos refills the count to three.
 * The count travels through GameData for save and load, and the other methods reset, hide, fade in
 * or pulse the button.
 */
package landarex.puzzle.colorrings.color.objects;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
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

import landarex.puzzle.colorrings.color.assets.CoreAssets;
import landarex.puzzle.colorrings.color.screens.PlayScreen;
import landarex.puzzle.colorrings.utils.Configurations;
import landarex.puzzle.colorrings.utils.Settings;

public class GroupBot extends Group {
	private Image adsButton, delete, number;
	private Group gButton;
	/**
	 * Changes left, counted from 3 down to 0; the count is also shown by the time label and stored
	 * in GameData.
	 */
	private int timeChangeRings = 3;
	private Sound newRingSound;
	private Label time;
	private Skin skin;
	private PlayScreen parent;
	private Sound thungrac;

	public GroupBot(PlayScreen parent) {
		skin = CoreAssets.getInstance().getSkin();
		this.parent = parent;
		initGui();
	}

	private void initGui() {
		delete = new Image(skin, "del");
		number = new Image(skin, "number");
		setSize(Configurations.REAL_SCREEN_WIDTH,
				Configurations.REAL_SCREEN_HEIGHT / 6f);
		delete.setOrigin(Align.center);
		number.setOrigin(Align.center);
		time = new Label("" + timeChangeRings, CoreAssets.getInstance()
				.getSkin());
		Label.LabelStyle textStyle = new Label.LabelStyle();
		textStyle.font = CoreAssets.getInstance().getSkin()
				.getFont("fontscore");
		textStyle.fontColor = Color.BLACK;
		time.setStyle(textStyle);
		time.setSize(time.getPrefWidth(), time.getPrefHeight());
		Container<Label> container = new Container<Label>(time);
		container.setTransform(true);
		container.setOrigin(container.getWidth() / 2, container.getHeight() / 2);
		// Shrinks the label relative to the badge: a label width of 20 over a badge width of 40
		// gives scaleBy(-0.5), so the scale becomes 0.5.
		container.scaleBy(-(time.getWidth() / number.getWidth()));

		gButton = new Group();
		gButton.setSize(delete.getWidth(), delete.getHeight());
		// The centre origin makes the press and highlight scaling grow and shrink around the
		// middle.
		gButton.setOrigin(gButton.getWidth() / 2, gButton.getHeight() / 2);
		gButton.addActor(delete);
		gButton.addActor(number);
		gButton.addActor(container);
		adsButton = new Image(skin, "mergeads");
		adsButton.setPosition(this.getWidth() - adsButton.getWidth(),
				gButton.getY());
		adsButton.setOrigin(Align.center);
		delete.setPosition(0, 0);
		// Centres the badge at three quarters of the width and one quarter of the height of the
		// delete image; for a 200 by 200 image and a 60 by 60 badge it lands at (120, 20).
		number.setPosition(
				delete.getX() + delete.getWidth() * 3 / 4 - number.getWidth()
						/ 2,
				delete.getY() + delete.getHeight() * 1 / 4 - number.getHeight()
						/ 2);
		container.setPosition(number.getX() + number.getWidth() / 2
				- container.getWidth() / 2, number.getY() + number.getHeight()
				/ 2 - container.getHeight() / 2);


		gButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// newRingSound is assigned later in initGui, which finishes before any touch can
				// reach the button.
				if (button == Buttons.LEFT) {
					gButton.addAction(Actions.scaleBy(0.2f, 0.2f, 0.05f,
							Interpolation.exp5In));
					if (Settings.get().isSoundOn()) {
						newRingSound.play(1f, 1f, 0);
					}
				}
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if (button == Buttons.LEFT) {
					gButton.addAction(Actions.scaleTo(1, 1, 0.05f,
							Interpolation.exp5Out));
					// At zero the button asks for reward video type 1 and dims to half alpha when
					// the parent reports that none was shown. Otherwise the rings change first and
					// then the count drops, 3 to 2 to 1 to 0.
					if (timeChangeRings == 0) {
						if (!parent.showAdsRewardVideo(1)) {
							gButton.getColor().a = 0.5f;
						}
					} else {
						parent.changeRings();
						timeChangeRings--;
						time.setText(timeChangeRings);
					}
				}
			}
		});
		newRingSound = CoreAssets.getInstance().getSound(CoreAssets.S_NEWRING);
		thungrac = CoreAssets.getInstance().getSound(CoreAssets.S_THUNGRAC);
		addActor(gButton);
	}

	/**
	 * Restores three changes, stops any pulse, and brings back full scale and alpha, which undoes
	 * any dimming or hiding. toFront then puts the button above the other children.
	 */
	public void resetGame() {
		timeChangeRings = 3;
		time.setText(timeChangeRings);
		gButton.clearActions();
		gButton.setScale(1f);
		gButton.addAction(Actions.sequence(Actions.alpha(1)));
		addActor(gButton);
		gButton.toFront();
	}

	public void rewardVideos() {
		timeChangeRings = 3;
		time.setText(timeChangeRings);
	}

	public void saveData(GameData data) {
		data.timeChangeRings = timeChangeRings;
	}

	public void loadData(GameData data) {
		timeChangeRings = data.timeChangeRings;
		time.setText(timeChangeRings);
	}

	/**
	 * true hides the button at once and blocks touches; false re-enables touches and fades the
	 * button in over one second.
	 */
	public void hideFeature(boolean state) {
				
		if (state) {
			gButton.getColor().a = 0;
			gButton.setTouchable(Touchable.disabled);
		} else {
			gButton.setTouchable(Touchable.enabled);
			gButton.addAction(Actions.alpha(1, 1f));
		}
	}

	public void highLight() {
		gButton.clearActions();
		// Clearing first keeps pulses from stacking. The button then swings between 1.2 and 0.8
		// scale, one second each way, until stophighLight or resetGame clears it.
		gButton.addAction(Actions.forever(Actions.sequence(
				Actions.scaleTo(1.2f, 1.2f, 1f, Interpolation.exp10),
				Actions.scaleTo(0.8f, 0.8f, 1f, Interpolation.exp10))));
		if (Settings.get().isSoundOn()) {
			thungrac.play(1f, 1f, 0);
		}
	}

	public void stophighLight() {
		gButton.clearActions();
		// Eases back to normal size over 1.5 s once the pulse has been cleared.
		gButton.addAction(Actions.scaleTo(1f, 1f, 1.5f, Interpolation.exp10));
	}
}
