package landarex.puzzle.colorrings.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import landarex.puzzle.colorrings.color.main.MainGame;
import landarex.puzzle.colorrings.corelib.google.AppControl;

/**
 * Starts the game in a portrait desktop window.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        AppControl control = new StubAppControl();
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Color Rings");
        config.setWindowedMode(540, 960);
        new Lwjgl3Application(new MainGame(control), config);
    }
}
