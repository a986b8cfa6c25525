/*
 * Central asset store for the game: a single libGDX AssetManager that queues the skin, the sound
 * effects and the textures as soon as it is built, and hands them out by path through typed
 * getters. Queueing loads nothing by itself, so whatever drives the manager's update or
 * finishLoading must finish before any getter is used. reset disposes the current manager and
 * clears the shared instance, so the next getInstance builds and queues a fresh one.
 */
package landarex.puzzle.colorrings.color.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class CoreAssets extends AssetManager {
	/**
	 * Shared manager, null before the first getInstance and again after reset.
	 */
	private static CoreAssets instance;
	/**
	 * The sound paths double as the keys passed to getSound, so a key must match a path queued in
	 * loadSound.
	 */
	public static final String S_PUT_RING = "sounds/pop.mp3";
	public static final String S_BUTTON = "sounds/button.mp3";
	public static final String S_HIGHSCORE = "sounds/highscore.mp3";
	public static final String S_GAMEOVER = "sounds/gameover.wav";
	public static final String S_SHAKE = "sounds/rung.mp3";
	public static final String S_BEEP = "sounds/beep.wav";
	public static final String S_START = "sounds/start.mp3";
	public static final String S_HIDE = "sounds/hide.mp3";
	public static final String S_NEWRING = "sounds/newring.wav";
	public static final String S_NEW_HIGHT = "sounds/newHigh.mp3";
	public static final String S_CLICK = "sounds/click.wav";
	public static final String S_THUNGRAC = "sounds/thungrac.mp3";
	public static final String S_SWAP = "sounds/swap.mp3";
	public static final String S_SCORE = "sounds/score.mp3";

	private CoreAssets() {
		// load only queues each path, and the assets are loaded later in this queue order: skin,
		// then sounds, then textures.
		loadSkin();
		loadSound();
		loadTexture();
	}

	private void loadTexture() {
		load("images/p.png", Texture.class);
		load("images/p1.png", Texture.class);
		load("images/p3.png", Texture.class);
		load("images/star.png", Texture.class);
		load("images/star2.png", Texture.class);
		load("images/light.png", Texture.class);
	}

	private void loadSound() {
		// An exception thrown while queueing a sound is caught here, so the constructor still goes
		// on to queue the textures.
		try {
			load(S_SCORE, Sound.class);
			load(S_PUT_RING, Sound.class);
			load(S_HIGHSCORE, Sound.class);
			load(S_GAMEOVER, Sound.class);
			load(S_SHAKE, Sound.class);
			load(S_BEEP, Sound.class);
			load(S_START, Sound.class);
			load(S_HIDE, Sound.class);
			load(S_NEWRING, Sound.class);
			load(S_BUTTON, Sound.class);
			load(S_NEW_HIGHT, Sound.class);
			load(S_CLICK, Sound.class);
			load(S_THUNGRAC, Sound.class);
			load(S_SWAP, Sound.class);
		} catch (Exception e) {

		}
	}

	private void loadSkin() {
		load("skin/skin.json", Skin.class);
	}

	/**
	 * The key must be the same path queued in loadSkin, and AssetManager.get throws if that asset
	 * has not finished loading.
	 */
	public Skin getSkin() {
		return get("skin/skin.json", Skin.class);
	}

	public Music getMusic(String id) {
		return get(id, Music.class);
	}

	public Sound getSound(String id) {
		return get(id, Sound.class);
	}

	public Texture getTexture(String id) {
		return get(id, Texture.class);
	}

	/**
	 * Disposes the old manager and drops it, so the next getInstance builds a new manager and
	 * queues every asset again.
	 */
	public static void reset() {
		if (instance != null) {
			instance.dispose();
		}
		instance = null;
	}

	public static CoreAssets getInstance() {
		// Builds the manager on the first call, or on the first call after reset; later calls
		// return the same object.
		if (instance == null) {
			instance = new CoreAssets();
		}
		return instance;
	}
	
	@Override
	public synchronized void dispose() {
		super.dispose();
	}
}
