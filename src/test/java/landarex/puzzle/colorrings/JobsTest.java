package landarex.puzzle.colorrings;

import static landarex.puzzle.colorrings.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;

import org.junit.AfterClass;
import org.junit.Test;

import landarex.puzzle.colorrings.corelib.screen.LoadingScreen;
import landarex.puzzle.colorrings.desktop.DesktopLauncher;
import landarex.puzzle.colorrings.utils.Settings;

/**
 * One test a job of shared/jobs.md, through MainGame as the launcher starts it.
 */
public class JobsTest {

    @AfterClass
    public static void end() throws Exception {
        stop();
    }

    private static String boardRings() throws Exception {
        StringBuilder all = new StringBuilder();
        for (String p : new String[] {"11", "12", "13", "21", "22", "23", "31", "32", "33"}) {
            all.append(p).append(':').append(rings(p)).append(',');
        }
        return all.toString();
    }

    private static Actor changeButton() {
        return get(bot(), "gButton");
    }

    @Test
    public void startLoadsAssetsAndSwitchesToPlayOnce() throws Exception {
        start();
        assertTrue(screens.get(0) instanceof LoadingScreen);
        assertEquals(100f, ((ProgressBar) get(screens.get(0), "mProgressBar")).getValue(), 0f);
        sleep(2.3);
        // one switch, queued once
        assertEquals(2, screens.size());
        assertEquals(1, control.count("checkToShowRate"));
        Stage loading = get(screens.get(0), "mStage");
        assertEquals(0, (int) call(() -> loading.getRoot().getActions().size));
    }

    @Test
    public void pauseMenuContinuesRestartsAndTurnsSoundOffAndOn() throws Exception {
        start(saved("21:a1,23:a1", "a1", 0, "sound", false));
        drag(offer(), point("22"));
        await(() -> top().getScore().equals("30"), 3);
        tap(changeButton());
        Group pause = get(screen(), "gamePause");
        Actor sound = get(get(pause, "shareRateLeaderPauseGroup"), "soundButton");
        tap(get(top(), "pauseButton"));
        assertTrue(shown(pause));
        // stored off at the start: the icon is dimmed
        await(() -> sound.getColor().a < 0.5f, 1);
        tap(sound);
        assertTrue(call(() -> Settings.get().isSoundOn()));
        await(() -> sound.getColor().a == 1f, 1);
        tap(sound);
        assertFalse(call(() -> Settings.get().isSoundOn()));
        tap(get(pause, "mContinue"));
        await(() -> pause.getStage() == null, 1);

        tap(get(top(), "pauseButton"));
        tap(get(pause, "restart"));
        assertFalse(shown(pause));
        assertEquals("0", top().getScore());
        assertEquals("11:,12:,13:,21:,22:,23:,31:,32:,33:,", boardRings());
        assertEquals(3, (int) get(bot(), "timeChangeRings"));
        assertFalse(call(() -> offer().getListRing().isEmpty()));
    }

    @Test
    public void noSoundPlaysWhileSoundIsOff() throws Exception {
        start(saved("", "a1", 0, "sound", false));
        call(() -> {
            bot().highLight();
            screen().showGameOver(false);
            return null;
        });
        assertTrue(shown(get(screen(), "gameHighScore")));
        sleep(1.8);
        assertEquals("[]", played.toString());
    }

    @Test
    public void leavingThroughTheRatePanelSavesTheGameAndTheNextStartResumesIt() throws Exception {
        start(saved("21:a1,23:a1,11:b2", "a1", 5));
        drag(offer(), point("22"));
        await(() -> top().getScore().equals("30"), 3);
        tap(changeButton());
        String board = boardRings();
        String offered = call(() -> names(offer().getListRing()));
        game.showRate();
        tap(get(get(screen(), "gameRate"), "back"));
        assertEquals(1, control.count("close"));
        stop();

        resume();
        sleep(0.1);
        assertEquals(board, boardRings());
        assertEquals(offered, call(() -> names(offer().getListRing())));
        assertEquals("30", top().getScore());
        assertEquals(2, (int) get(bot(), "timeChangeRings"));
        assertEquals(6, (int) get(board(), "counterScoreRings"));
    }

    @Test
    public void closingTheWindowOfAnUnratedGameBringsUpTheRatePanel() throws Exception {
        start(saved("11:a1", "b1", 0));
        DesktopLauncher.RateOnClose close = new DesktopLauncher.RateOnClose();
        assertFalse(call(close::closeRequested));
        Group rate = get(screen(), "gameRate");
        assertTrue(shown(rate));
        tap(get(rate, "rateUs"));
        assertFalse(shown(rate));
        assertTrue(call(close::closeRequested));
    }
}
