/*
 * Top-level libGDX game. create shows a loading screen over a freshly reset asset manager, and
 * changeToMenu, called through MainGameCallBack, switches to the single PlayScreen. The platform
 * side reaches the game through the static instance and the forwarders below, which pass
 * game-over, rating, reward, save and load requests on to that PlayScreen.
 */
package landarex.puzzle.colorrings.color.main;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

import landarex.puzzle.colorrings.color.assets.CoreAssets;
import landarex.puzzle.colorrings.color.screens.PlayScreen;
import landarex.puzzle.colorrings.corelib.google.AppControl;
import landarex.puzzle.colorrings.corelib.interfaces.MainGameCallBack;
import landarex.puzzle.colorrings.corelib.screen.LoadingScreen;

public class MainGame extends Game implements MainGameCallBack {
	private static MainGame instance;
	private AppControl control = null;
	private PlayScreen playScreen = null;

	public MainGame(AppControl control) {
		this.control = control;
	}

	@Override
	public void create() {
		// Set in create, so getInstance returns null until the framework has called create.
		instance = this;
		// Resetting before getInstance disposes any manager left from an earlier create, so the
		// loading screen receives a new one with every asset queued.
		CoreAssets.reset();
		setScreen(new LoadingScreen(this, CoreAssets.getInstance()));
		Gdx.app.setLogLevel(Application.LOG_DEBUG);

	}

	@Override
	public void render() {
		super.render();
	}

	/**
	 * Called whenever the game is left, so the current game is saved here.
	 */
	@Override
	public void pause() {
		super.pause();
		saveCurrectGame();
	}

	@Override
	public void resume() {
		super.resume();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	public static MainGame getInstance() {
		return instance;
	}

	@Override
	public void setScreen(Screen screen) {
		super.setScreen(screen);
	}

	public AppControl getControl() {
		return control;
	}

	@Override
	public void changeToMenu() {
		// The PlayScreen is built on the first call and reused on every later one, so it keeps its
		// state across screen changes.
		if (playScreen == null) {
			playScreen = new PlayScreen();
		}
		setScreen(playScreen);
	}

	public void showOverGame() {
		if (playScreen != null) {
			playScreen.showGameOver(false, false);
		}
	}

	public void showRate() {
		if (playScreen != null) {
			playScreen.showRateApp();
		}
	}

	public void rewardVideo(boolean isWatched, int type) {
		// Needs changeToMenu to have run first, because playScreen is used here without a null
		// check.
		playScreen.rewardGameBoards(isWatched, type);
	}

	public void saveCurrectGame() {
		if (playScreen != null) {
			// Locks on the screen object, so this save does not overlap other code that
			// synchronizes on the same PlayScreen.
			synchronized (playScreen) {
				playScreen.saveCurrentGame();
			}
		}
	}

	public void loadGame() {
		if (playScreen != null) {
			playScreen.loadGame();
		}
	}

}
