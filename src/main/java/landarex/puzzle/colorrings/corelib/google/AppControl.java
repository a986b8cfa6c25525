package landarex.puzzle.colorrings.corelib.google;

/**
 * Platform hooks; PlayScreen checks the instance for null before each use.
 */
public interface AppControl {
    void shareApp();
    void openAppToRate();
    void showLeaderBoard();
    void showAdsFullScreen();
    boolean isAdsFullAvailable();
    void showBanner(boolean show);
    /**
     * For reward video
     * @param type kind of reward requested by the caller
     */
    void showReward(int type);
    /**
     * Checked before showReward and before offering a continue.
     */
    boolean isRewardAvailable();

    /**
     * Logs an event.
     */
    void logEvent(String contentType, String param1, String param2);
    void checkToShowRate();
    void close();

    void showDownloadLink();
}
