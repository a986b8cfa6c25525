package landarex.puzzle.colorrings.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;

import landarex.puzzle.colorrings.color.main.MainGame;
import landarex.puzzle.colorrings.color.screens.PlayScreen;
import landarex.puzzle.colorrings.corelib.google.AppControl;
import landarex.puzzle.colorrings.utils.Settings;

/**
 * Starts the game in a portrait desktop window.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        AppControl control = new StubAppControl();
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Color Rings");
        config.setWindowedMode(540, 960);
        config.setWindowListener(new RateOnClose());
        new Lwjgl3Application(new MainGame(control), config);
    }

    /**
     * Closing the window is how a player leaves: while the play screen shows and the game is not
     * rated, the rate panel comes up instead and the window stays open.
     */
    public static class RateOnClose extends Lwjgl3WindowAdapter {
        @Override
        public boolean closeRequested() {
            MainGame game = MainGame.getInstance();
            if (game != null && game.getScreen() instanceof PlayScreen && !Settings.get().isRated()) {
                game.showRate();
                return false;
            }
            return true;
        }
    }
}
