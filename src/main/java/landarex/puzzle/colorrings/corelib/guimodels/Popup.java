/*
 * A full-screen quit confirmation built as a Group: a half-transparent backdrop button, a 540x960
 * body panel, a header, a close button, YES/NO text buttons and a message. YES exits the
 * application, while NO and the close button hide the whole group, which stays attached to its
 * parent. Children are added back to front, so later ones draw on top and are hit first by
 * touches.
 */
package landarex.puzzle.colorrings.corelib.guimodels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import landarex.puzzle.colorrings.utils.Configurations;

public class Popup extends Group {
    /**
     * The click listeners below reach the group through this field from inside their anonymous
     * classes.
     */
    private Group root = this;
    private Skin skin;
    private Button mBackgroundButton;
    private Button mBodyButton;
    private TextButton mYesButton;
    private TextButton mNoButton;
    private Button mCloseButton;
    private TextButton mHeaderButton;
    private Label message;

    public Popup(Skin uiskin, String backButtonStyle, String popupBackButtonStyle, String textPopupBackButton, String quitButtonStyle, String closePopupButtonStyle){
        skin = uiskin;

        setSize(Configurations.SCREEN_WIDTH, Configurations.SCREEN_HEIGHT);
        setPosition(0, 0);

        // Spanning the screen, this button is hit by touches outside the panel, so those touches
        // do not reach actors beneath the popup.
        mBackgroundButton = new Button(uiskin, backButtonStyle);
        mBackgroundButton.setWidth(Configurations.SCREEN_WIDTH);
        mBackgroundButton.setHeight(Configurations.SCREEN_HEIGHT);
        mBackgroundButton.setPosition(0f, 0f);
        // An alpha action without a duration takes effect on the group's first act, not at
        // construction.
        mBackgroundButton.addAction(Actions.alpha(0.5f));

        mBodyButton = new Button(uiskin, popupBackButtonStyle);
        // The body spans x 270 to 810 and y 480 to 1440, and the other controls are placed
        // relative to it.
        mBodyButton.setWidth(540f);
        mBodyButton.setHeight(960f);
        mBodyButton.setPosition(270f, 480f);

        mYesButton = new TextButton("YES", uiskin, quitButtonStyle);
        mYesButton.setWidth(120f);
        mYesButton.setHeight(50f);
        // x = 270 + 135 - 60 = 345 and y = 480 + 240 = 720, centering YES on the body's first
        // quarter.
        mYesButton.setPosition(
                mBodyButton.getX() + mBodyButton.getWidth()/4 - mYesButton.getWidth()/2,
                mBodyButton.getY() + mBodyButton.getHeight()/4);
        mYesButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.exit();
            }
        });

        mNoButton = new TextButton("NO", uiskin, quitButtonStyle);
        mNoButton.setWidth(120f);
        mNoButton.setHeight(50f);
        // x = 270 + 270 - 60 + 135 = 615 at the same y of 720, centering NO on the third quarter;
        // it uses YES's width, which is also 120.
        mNoButton.setPosition(
                mBodyButton.getX() + mBodyButton.getWidth()/2 - mYesButton.getWidth()/2 + mBodyButton.getWidth()/4,
                mBodyButton.getY() + mBodyButton.getHeight()/4);
        mNoButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // hide only clears visibility; invisible actors are not hit, so the popup stops
                // taking input until it is made visible again.
                root.addAction(Actions.hide());
            }
        });

        mCloseButton = new Button(uiskin, closePopupButtonStyle);
        mCloseButton.setWidth(50f);
        mCloseButton.setHeight(50f);
        // Top-right corner inside the body: x = 810 - 50 = 760, y = 1440 - 50 = 1390.
        mCloseButton.setPosition(
                mBodyButton.getX() + mBodyButton.getWidth() - 50f,
                mBodyButton.getY() + mBodyButton.getHeight() - 50f);
        mCloseButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                root.addAction(Actions.hide());
            }
        });

        mHeaderButton = new TextButton("Quit", uiskin, textPopupBackButton);
        mHeaderButton.setWidth(mBodyButton.getWidth());
        mHeaderButton.setHeight(50f);
        // The header is a 50-high strip across the top of the body, at y = 1390.
        mHeaderButton.setPosition(mBodyButton.getX(), mBodyButton.getY() + mBodyButton.getHeight() - 50f);

        message = new Label("Do you want to quit?", uiskin);
        message.setHeight(0.5f);
        message.setWidth(0.5f);
        message.setColor(Color.BLACK);
        // This works out to x = 270+270-0.25 = 539.75 and y = 1390-100 = 1290.
        message.setPosition(
                mBodyButton.getX() + mBodyButton.getWidth()/2 - message.getWidth()/2,
                mHeaderButton.getY() - 100f
        );

        addActor(mBackgroundButton);
        addActor(mBodyButton);
        addActor(mHeaderButton);
        addActor(mCloseButton);
        addActor(mYesButton);
        addActor(mNoButton);
        addActor(message);
    }

    public Group getGroup() {
        return this;
    }
}
