/*
 * A result overlay with a header, a text panel, and home, replay and close buttons over a
 * half-transparent 809x960 backdrop. Buttons built from a skin style start at the preferred size
 * of that style, so most positions below depend on the skin's drawables. Replay hides the group,
 * and close exits the application.
 */
package landarex.puzzle.colorrings.corelib.guimodels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import landarex.puzzle.colorrings.utils.Configurations;

public class Popup1 extends Group{
    private Group root = this;
    private Skin skin;
    private Button mBackgroundButton;
    private Button mTextBgButton;
    private Button mHomeButton;
    private Button mReplayButton;
    private Button mCloseButton;
    private Button mHeaderButton;

    public Popup1(Skin uiskin, String backButtonStyle, String textPopupBackButton, String popupWinStyle, String homeButtonStyle, String closePopupButtonStyle, String replayButtonStyle){
        skin = uiskin;

        setSize(Configurations.SCREEN_WIDTH, Configurations.SCREEN_HEIGHT);
        setPosition(0, 0);

        mBackgroundButton = new Button(uiskin, backButtonStyle);
        mBackgroundButton.setWidth(809f);
        mBackgroundButton.setHeight(960f);
        // Centered on (540, 960): x = 540 - 404.5 = 135.5, y = 960 - 480 = 480.
        mBackgroundButton.setPosition(540f - mBackgroundButton.getWidth()/2, 960f - mBackgroundButton.getHeight()/2);
        mBackgroundButton.addAction(Actions.alpha(0.5f));

        mTextBgButton = new Button(uiskin, textPopupBackButton);
        // The panel is horizontally centered on x 540, with its bottom at y 800.
        mTextBgButton.setPosition(540f - mTextBgButton.getWidth()/2, 800f);

        mHomeButton = new Button(uiskin, homeButtonStyle);

        // (800 + 480) / 2 = 640 is midway between the text panel's bottom and the backdrop's
        // bottom; subtracting half the width (e.g. 100 wide gives 590) centers a square button on
        // that line.
        mHomeButton.setPosition(250f, mTextBgButton.getY()/2 + mBackgroundButton.getY()/2 - mHomeButton.getWidth()/2);
        mHomeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
            }
        });

        mReplayButton = new Button(uiskin, replayButtonStyle);
        // Replay is centered on x 540 and shares the home button's row.
        mReplayButton.setPosition(540f - mReplayButton.getWidth()/2, mHomeButton.getY());
        mReplayButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                root.addAction(Actions.hide());
            }
        });

        mCloseButton = new Button(uiskin, closePopupButtonStyle);
        // Close sits 50 to the right of replay on the same row.
        mCloseButton.setPosition(mReplayButton.getX() + mReplayButton.getWidth() + 50f, mHomeButton.getY());
        mCloseButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.exit();
            }
        });

        mHeaderButton = new Button(uiskin, popupWinStyle);

        // The header's center lands at SCREEN_HEIGHT - 480, horizontally centered on x 540.
        mHeaderButton.setPosition(540f - mHeaderButton.getWidth()/2, Configurations.SCREEN_HEIGHT - mHeaderButton.getHeight()/2 - 480f);

        addActor(mBackgroundButton);
        addActor(mTextBgButton);
        addActor(mHeaderButton);
        addActor(mCloseButton);
        addActor(mHomeButton);
        addActor(mReplayButton);
    }

    public Group getGroup() {
        return this;
    }
}
