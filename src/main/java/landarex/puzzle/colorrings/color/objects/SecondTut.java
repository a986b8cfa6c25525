/*
 * A full-screen tutorial panel made of a dimmed backdrop, a decoration, a message image and a
 * continue button, all built and laid out in the constructor. Pressing the button with the first
 * pointer grows it and calls playScreen.playButton. Releasing it shrinks it, removes the panel and
 * calls playScreen.startTut.
 */
package landarex.puzzle.colorrings.color.objects;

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

public class SecondTut extends Group {

	private Group root;
	private PlayScreen playScreen;
	private Image continueButton; 
	private Image bgmenu; 
	private Image bgdeco; 
	private Image letter; 
	
	public SecondTut(PlayScreen playScreen) {
		root = this;
		this.playScreen = playScreen;
		setSize(Configurations.SCREEN_WIDTH, Configurations.SCREEN_HEIGHT);
		// Centres the game-sized panel in the real screen; a real width of 1200 and a panel width
		// of 1080 give an x of 60.
		setPosition(Configurations.REAL_SCREEN_WIDTH/2f - getWidth()/2, Configurations.REAL_SCREEN_HEIGHT/2f - getHeight()/2);
		
		continueButton = new Image(CoreAssets.getInstance().getSkin(), "tutcontinue");
		bgmenu = new Image(CoreAssets.getInstance().getSkin(), "bgmenu");
		bgdeco = new Image(CoreAssets.getInstance().getSkin(), "deco");
		letter = new Image(CoreAssets.getInstance().getSkin(), "tutWeldone");
		
		// The backdrop takes the real screen size and is centred on the panel, so it also covers
		// the margin around it.
		bgmenu.setSize(Configurations.REAL_SCREEN_WIDTH, Configurations.REAL_SCREEN_HEIGHT);
		
		// The order of adding sets the draw order, from the backdrop at the back to the message in
		// front.
		addActor(bgmenu); addActor(bgdeco);addActor(continueButton); addActor(letter);
		
		// Scaling from the centre keeps the press effect in place.
		continueButton.setOrigin(Align.center);
		
		bgmenu.setPosition(getWidth()/2 - bgmenu.getWidth()/2, getHeight()/2 - bgmenu.getHeight()/2);
		bgmenu.addAction(Actions.alpha(0.95f));
		
		bgdeco.setPosition(getWidth()/2 - bgdeco.getWidth()/2 , 370);
		letter.setPosition(getWidth()/2 - letter.getWidth()/2, bgdeco.getY() + bgdeco.getHeight() + 500);
		// The button sits on the vertical middle of the decoration, and the message sits 500 units
		// above the decoration's top.
		continueButton.setPosition(getWidth()/2 - continueButton.getWidth()/2 , 	bgdeco.getY() + bgdeco.getHeight()/2 - continueButton.getHeight()/2);
		
		continueButton.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(pointer == 0){
					continueButton.addAction(Actions.scaleBy(0.2f, 0.2f, 0.05f, Interpolation.exp5In));
					playScreen.playButton();
				}
				// Returning true for every pointer claims the touch so that touchUp follows, but
				// only pointer 0 acts.
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if(pointer == 0){
					continueButton.addAction(Actions.scaleBy(-0.2f, -0.2f, 0.05f, Interpolation.exp5Out));
					root.remove();
					playScreen.startTut();
				}
			}
		});
	}

	
}
