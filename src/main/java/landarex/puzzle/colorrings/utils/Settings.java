/*
 * Lazily created single instance wrapping one libGDX preferences store that holds the saved game
 * data, the high score, and the sound, rating, game-over, first-run and tutorial flags. Every
 * setter writes one key and flushes at once so the value persists. Getters return a fixed default
 * when the key was never written.
 */
package landarex.puzzle.colorrings.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings {

    public final String SET_NAME = "colorrings";

    public final String SET_HIGHT_SCORE = "highscore";

    public final String SET_FIRST_TIME = "first_time";

    public final String SET_SOUND = "sound";

    public final String SET_RATED = "rate";

    public final String SET_SAVE_GAME = "save";

    public final String SET_GAME_OVER = "isGameOver";

    public final String SET_SHOW_TUTORIAL = "showTutorial";

    private static Settings set;

    private Preferences setting;

    private Settings() {
        setting = Gdx.app.getPreferences(SET_NAME);
    }

    public void saveGame(String data) {
        setting.putString(SET_SAVE_GAME, data);
        setting.flush();
    }

    public String getData() {
        // Returns null until saveGame has stored something.
        return setting.getString(SET_SAVE_GAME, null);
    }


    public void setHighScore(int hightscore) {
        setting.putInteger(SET_HIGHT_SCORE, hightscore);
        setting.flush();
    }


    public boolean isShowTutotial() {
        return setting.getBoolean(SET_SHOW_TUTORIAL, true);
    }

    /**
     * Only ever stores false; once called, nothing here turns the tutorial back on.
     */
    public void setTutotial() {
        setting.putBoolean(SET_SHOW_TUTORIAL, false);
        setting.flush();
    }


    public void setGameOver(boolean b) {
        setting.putBoolean(SET_GAME_OVER, b);
        setting.flush();
    }

    public boolean isGameOver() {
        return setting.getBoolean(SET_GAME_OVER, false);
    }

    public int getHighScore() {
        return setting.getInteger(SET_HIGHT_SCORE, 0);
    }


    public boolean isFirstTime() {
        return setting.getBoolean(SET_FIRST_TIME, true);
    }

    public void setRated(boolean b) {
        setting.putBoolean(SET_RATED, b);
        setting.flush();
    }

    public boolean isRated() {
        return setting.getBoolean(SET_RATED, false);
    }

    public void setSound(boolean b) {
        setting.putBoolean(SET_SOUND, b);
        setting.flush();
    }

    public boolean isSoundOn() {
        return setting.getBoolean(SET_SOUND, true);
    }

    /**
     * Like setTutotial, this only clears the flag, so isFirstTime stays false from then on.
     */
    public void setFirstTime() {
        setting.putBoolean(SET_FIRST_TIME, false);
        setting.flush();
    }

    public static Settings get() {
        // The first call builds the instance, which needs Gdx.app ready because the constructor
        // opens the preferences through it.
        if (set == null) {
            set = new Settings();
        }
        return set;
    }
}
