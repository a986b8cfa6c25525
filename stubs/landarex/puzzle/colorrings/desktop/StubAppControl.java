package landarex.puzzle.colorrings.desktop;

import com.badlogic.gdx.Gdx;

import landarex.puzzle.colorrings.color.main.MainGame;
import landarex.puzzle.colorrings.corelib.google.AppControl;
import landarex.puzzle.colorrings.utils.Settings;

/**
 * Plain stand-in for the phone platform's services (ads, store page, leaderboard, share,
 * analytics) on the desktop. It logs what it is asked; no service is reached.
 */
public class StubAppControl implements AppControl {
    private static final String TAG = "AppControl";

    @Override
    public void shareApp() {
        Gdx.app.log(TAG, "shareApp");
    }

    /**
     * The store page is not opened; the rating is recorded so the rate panel is not offered again.
     */
    @Override
    public void openAppToRate() {
        Settings.get().setRated(true);
        Gdx.app.log(TAG, "openAppToRate: store page requested");
    }

    @Override
    public void showLeaderBoard() {
        Gdx.app.log(TAG, "showLeaderBoard");
    }

    @Override
    public void showAdsFullScreen() {
        Gdx.app.log(TAG, "showAdsFullScreen");
    }

    /**
     * No interstitial ads on the desktop.
     */
    @Override
    public boolean isAdsFullAvailable() {
        return false;
    }

    @Override
    public void showBanner(boolean show) {
        Gdx.app.log(TAG, "showBanner " + show);
    }

    /**
     * The video counts as watched; the result comes back on the render thread, as the platform
     * would hand it back.
     */
    @Override
    public void showReward(final int type) {
        Gdx.app.log(TAG, "showReward " + type);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                MainGame.getInstance().rewardVideo(true, type);
            }
        });
    }

    @Override
    public boolean isRewardAvailable() {
        return true;
    }

    @Override
    public void logEvent(String contentType, String param1, String param2) {
        Gdx.app.log(TAG, "logEvent " + contentType + " / " + param1 + " / " + param2);
    }

    @Override
    public void checkToShowRate() {
        Gdx.app.log(TAG, "checkToShowRate");
    }

    @Override
    public void close() {
        Gdx.app.exit();
    }

    @Override
    public void showDownloadLink() {
        Gdx.app.log(TAG, "showDownloadLink");
    }
}
