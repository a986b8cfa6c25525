package landarex.puzzle.colorrings;

import static landarex.puzzle.colorrings.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.Test;

import landarex.puzzle.colorrings.color.screens.PlayScreen;

/**
 * One test a job of shared/jobs.md, through MainGame as the launcher starts it.
 */
public class JobsTest {

    @AfterClass
    public static void end() throws Exception {
        stop();
    }

    @Test
    public void startLoadsAssetsAndSwitchesToPlay() throws Exception {
        start(null);
        assertTrue(game.getScreen() instanceof PlayScreen);
    }
}
