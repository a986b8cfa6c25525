/*
 * Drives the running game through the statically imported harness helpers and checks the play
 * rules: offer tiers by scoring turns, which rings a point accepts, line clearing, score and
 * combo, the continue, game over and record panels, the change button without a video, restarting
 * an ended game, and silence with sound off. Every test builds its own game with
 * start(saved(...)), so no test depends on another's board. Game objects are read and changed only
 * inside onRender or call.
 */
package landarex.puzzle.colorrings;

import static landarex.puzzle.colorrings.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Pool;

import org.junit.AfterClass;
import org.junit.Test;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Stream;

import landarex.puzzle.colorrings.color.objects.FixPointer;
import landarex.puzzle.colorrings.color.objects.GroupBoard;
import landarex.puzzle.colorrings.color.objects.GroupRing;
import landarex.puzzle.colorrings.color.objects.Ring;
import landarex.puzzle.colorrings.utils.Settings;

/**
 * The rules the jobs rest on.
 */
public class RulesTest {

    /**
     * Runs once after every test, so the harness's game is stopped a single time, not between
     * tests.
     */
    @AfterClass
    public static void end() throws Exception {
        stop();
    }

    /** 60 offers at the given scoring turns, each "a1 b2|". */
    private static String offers(int turns) throws Exception {
        set(GroupBoard.class, board(), "counterScoreRings", turns);
        StringBuilder all = new StringBuilder();
        // Each draw replaces the offer and appends its ring names, giving a string such as "a1
        // b2|c1|" with sixty entries that the tier regexes check as a whole.
        for (int i = 0; i < 60; i++) {
            all.append(call(() -> {
                screen().changeRings();
                return names(offer().getListRing());
            })).append('|');
        }
        return all.toString();
    }

    /**
     * Reads the board's comboCounter field directly, so combo steps can be checked right after a
     * turn without waiting for the score display.
     */
    private static int combo() {
        return get(board(), "comboCounter");
    }

    private static void clearBoard() throws Exception {
        onRender(() -> {
            // Empties every fix point on the render thread, so the next line test starts from a
            // clear board.
            for (FixPointer f : board().getListFixPoint().values()) {
                f.clearAll();
            }
        });
    }

    @Test
    public void offersWidenWithScoringTurnsAndLevelUpComesOnceFrom24() throws Exception {
        start(saved("", "", 0));
        Group levelUp = get(screen(), "gameLevelUp");
        String tier = offers(0);
        // At zero scoring turns offers use only colours a to c and sizes 1 and 2, as one ring or a
        // pair; the second assertion needs at least one c and one pair among the sixty draws.
        assertTrue(tier, tier.matches("([abc][12]( [abc][12])?\\|)+"));
        assertTrue(tier.contains("c") && tier.contains(" "));
        tier = offers(9);
        assertTrue(tier, tier.matches("([a-d][12]( [a-d][12])?\\|)+") && tier.contains("d"));
        tier = offers(18);
        assertTrue(tier, tier.matches("([a-e][12]\\|)+") && tier.contains("e"));
        // The pause gives a level-up panel time to appear before the check that none did.
        sleep(0.1);
        assertFalse(shown(levelUp));
        tier = offers(24);
        assertTrue(tier, tier.matches("([a-f]\\d( [a-f]\\d)?\\|)+") && tier.contains("f") && tier.contains("3"));
        sleep(0.1);
        assertTrue(shown(levelUp));
        // Removing the panel lets the check at 39 turns show that level-up is not raised a second
        // time.
        onRender(levelUp::remove);
        tier = offers(39);
        assertTrue(tier, tier.matches("([a-h]\\d( [a-h]\\d)?\\|)+") && tier.contains("h"));
        sleep(0.1);
        assertFalse(shown(levelUp));
    }

    @Test
    public void pointsWithSizes1And2AreCandidatesOnlyFromTurn24() throws Exception {
        start(saved(JobsTest.ONE_FREE.replace("11:g2", "11:h1 g2"), "", 24));
        // With point 11 holding h1 and g2, every offer at 24 turns is a single size-3 ring; after
        // resetting counterScoreRings to 0, the new draw leaves the board shaking.
        assertTrue(offers(24).matches("([a-f]3\\|)+"));
        set(GroupBoard.class, board(), "counterScoreRings", 0);
        onRender(screen()::changeRings);
        assertTrue(get(board(), "isShaking"));
    }

    @Test
    public void aForcedOfferThatWouldScoreDoesNotPulse() throws Exception {
        start(saved("11:g2,12:a1 b2,13:a1 b2,21:c1 e2,22:e1 g2,23:h1 g2,31:c1 h2,32:h1 g2,33:e1 d2", "", 0));
        onRender(screen()::changeRings);
        // Only a single size-1 ring of colours a to c may be offered here, and no warning sound is
        // played nor is the change button set to repeat.
        assertTrue(call(() -> names(offer().getListRing())).matches("[abc]1"));
        assertFalse(played.contains("thungrac.mp3"));
        assertFalse(call(() -> changeButton().getActions().get(0) instanceof RepeatAction));
    }

    @Test
    public void pointsTakeOnlySizesTheyLackAndMatchThreeOfOneColour() throws Exception {
        start(saved("11:a1,12:a1 b2 c3,13:a1 a2 a3", "", 0));
        Map<String, Pool<Ring>> pools = get(board(), "listPoolRings");
        GroupRing[] groups = call(() -> {
            GroupRing[] g = {new GroupRing(board()), new GroupRing(board()), new GroupRing(board())};
            g[0].addRing(pools.get("b1").obtain());
            g[1].addRing(pools.get("b2").obtain());
            g[1].addRing(pools.get("c3").obtain());
            g[2].addRing(pools.get("a1").obtain());
            g[2].addRing(pools.get("d2").obtain());
            return g;
        });
        // Point 11 already holds a size 1, so b1 alone is refused, the b2 and c3 pair fits, and a1
        // with d2 is refused for its size 1; the empty point 22 takes it.
        assertFalse(point("11").canAddRings(groups[0]));
        assertTrue(point("11").canAddRings(groups[1]));
        assertFalse(point("11").canAddRings(groups[2]));
        assertTrue(point("22").canAddRings(groups[2]));
        // Point 13 holds three a rings, so all three match; mixed colours at 12 or a lone ring at
        // 11 give none.
        assertTrue(point("13").threeSameColor().size() == 3);
        assertTrue(point("12").threeSameColor().isEmpty());
        assertTrue(point("11").threeSameColor().isEmpty());
    }

    @Test
    public void eachOfTheEightLinesRemovesItsColourAndNothingElse() throws Exception {
        start(saved("", "", 0));
        // The three rows, the three columns and the two diagonals of the 3x3 grid.
        String[][] lines = {{"11", "12", "13"}, {"21", "22", "23"}, {"31", "32", "33"}, {"11", "21", "31"},
                {"12", "22", "32"}, {"13", "23", "33"}, {"11", "22", "33"}, {"13", "22", "31"}};
        for (String[] line : lines) {
            // Each line misses at least one of 11, 12 and 21, so get() always finds a point off
            // the line.
            String off = Stream.of("11", "12", "21").filter(p -> !Arrays.asList(line).contains(p)).findFirst().get();
            // For the first row this is "11:a1,12:a2,13:a3 b1,21:a2": the line's three a rings
            // should go, while b1 and the a2 off the line stay.
            turn(line[0] + ":a1," + line[1] + ":a2," + line[2] + ":a3 b1," + off + ":a2");
            String left = boardRings();
            assertTrue(String.join("-", line) + " " + left, left.contains(line[2] + ":b1,") && left.contains(off + ":a2,"));
            // Deleting every character but colour letters counts the rings left, which must be
            // exactly those two.
            assertEquals(left, 2, left.replaceAll("[^a-h]", "").length());
            clearBoard();
        }
        // Three c rings on 11, 12 and 23 are not on one line, so nothing is removed.
        turn("11:c1,12:c2,23:c3");
        assertEquals("11:c1,12:c2,13:,21:,22:,23:c3,31:,32:,33:,", boardRings());
    }

    @Test
    public void scoreIsTheSeriesTimesTenTimesACarriedCappedCombo() throws Exception {
        start(saved("", "", 0));
        turn("11:a1 a2 a3");
        await(() -> top().getScore().equals("30"), 2);
        // five rings: (5 + 2) x 10 x combo 2
        turn("21:b1 b2,22:b1,23:b1 b2");
        // 170 is the earlier 30 plus 140, the five-ring match of the comment above.
        await(() -> top().getScore().equals("170"), 3);
        Map<String, Actor> banners = get(top(), "comboList");
        assertTrue(shown(banners.get("1")));
        // three matches in one turn
        turn("31:c1 c2 c3,32:d1 d2 d3,33:e1 e2 e3");
        assertEquals(5, combo());
        turn("11:f1 f2 f3,12:g1 g2 g3");
        assertEquals(6, combo());
        turn("13:h1");
        // A turn with no match drops the combo back to 0.
        assertEquals(0, combo());
        turn("13:h2 h3");
        // The next match after a reset starts the combo again at 1.
        assertEquals(1, combo());
        // points added while the last ones still count up are added to the whole score
        int before = call(() -> {
            int score = Integer.parseInt(top().getScore());
            top().addScore(300, 1);
            top().addScore(30, 1);
            return score;
        });
        Label shown = get(top(), "scoreValueLabel");
        await(() -> shown.getText().toString().equals(String.valueOf(before + 330)), 5);
    }

    @Test
    public void continueOnceAGameThenTheResultByTheBest() throws Exception {
        start(saved(JobsTest.FULL, "", 0, "first_time", true, "highscore", 100));
        Group cont = get(screen(), "gameContinue");
        Group gameOver = get(screen(), "gameOver");
        Group record = get(screen(), "gameHighScore");
        onRender(screen()::changeRings);
        // Drawing on a full board brings up the continue panel; tapping its ads button uses this
        // game's one continue.
        await(() -> cont.getStage() != null, 2);
        tap(get(cont, "adsButton"));
        sleep(0.1);
        clearBoard();
        put(JobsTest.FULL);
        onRender(screen()::changeRings);
        // the continue was used: the first game's result follows as a record
        await(() -> record.getStage() != null, 2);
        assertFalse(shown(cont));
        // Reaching the first result clears the first-time flag.
        assertFalse(call(() -> Settings.get().isFirstTime()));

        onRender(() -> {
            record.remove();
            Settings.get().setHighScore(100);
            top().setScore(41);
            screen().showGameOver();
        });
        // Called with no argument, showGameOver first shows the continue panel.
        assertTrue(shown(cont));
        // Left untouched for about five seconds, the continue panel gives way to game over.
        sleep(5.3);
        assertFalse(shown(cont));
        assertTrue(shown(gameOver));
        // 41 is below the stored best of 100, so no record panel is shown.
        assertFalse(shown(record));
        // counted up in steps of 2, to the score itself
        await(() -> ((Label) get(gameOver, "scoreValue")).getText().toString().equals("41"), 2);
        // its play button starts a new game
        tap(get(gameOver, "playButton"));
        assertFalse(shown(gameOver));
        assertEquals("0", top().getScore());
        assertEquals(EMPTY, boardRings());
        assertFalse(call(() -> offer().getListRing().isEmpty()));

        put(JobsTest.FULL);
        // With the best set to 0 any score is a record, and passing false skips the continue
        // panel.
        onRender(() -> {
            Settings.get().setHighScore(0);
            screen().showGameOver(false);
        });
        assertTrue(shown(record));
        assertFalse(shown(gameOver));
        assertTrue(((Actor) get(record, "newImage")).getActions().size > 0);
        // its play button starts a new game
        tap(get(record, "playButton"));
        assertFalse(shown(record));
        assertEquals(EMPTY, boardRings());
        assertFalse(call(() -> offer().getListRing().isEmpty()));

        // the result the platform asks for in a first game below the stored best
        start(saved("", "a1", 0, "first_time", true, "highscore", 100));
        onRender(() -> top().setScore(40));
        // In a first game, ending below the stored best still shows the record panel, with best
        // 100 and the "new" image left still.
        game.showOverGame();
        Group firstResult = get(screen(), "gameHighScore");
        assertTrue(shown(firstResult));
        assertEquals("100", ((Label) get(firstResult, "bestValue")).getText().toString());
        assertEquals(0, ((Actor) get(firstResult, "newImage")).getActions().size);
    }

    @Test
    public void withNoVideoAvailableTheEmptyChangeButtonDims() throws Exception {
        start(saved("", "a1", 0));
        // With no video available, four taps must request none, dim the button to half alpha and
        // leave timeChangeRings at 0.
        control.reward = false;
        for (int i = 0; i < 4; i++) {
            tap(changeButton());
        }
        assertEquals(0, control.count("showReward 1"));
        assertEquals(0.5f, changeButton().getColor().a, 0.01f);
        assertEquals(0, (int) get(bot(), "timeChangeRings"));
    }

    @Test
    public void aGameThatHadEndedStartsAnew() throws Exception {
        // A save marked as ended must come up as a fresh game: empty board, zero score and
        // counter, a new offer and the flag cleared.
        start(saved("11:a1 b2", "c1", 5, "isGameOver", true));
        sleep(0.1);
        assertEquals(EMPTY, boardRings());
        assertEquals("0", top().getScore());
        assertEquals(0, (int) get(board(), "counterScoreRings"));
        assertFalse(call(() -> offer().getListRing().isEmpty()));
        assertFalse(call(() -> Settings.get().isGameOver()));
    }

    @Test
    public void noSoundPlaysWhileSoundIsOff() throws Exception {
        start(saved("", "a1", 0, "sound", false));
        onRender(() -> {
            bot().highLight();
            screen().showGameOver(false);
        });
        assertTrue(shown(get(screen(), "gameHighScore")));
        // The wait covers the highlight and the record panel, during which no sound may be
        // recorded.
        sleep(1.8);
        assertEquals("[]", played.toString());
    }
}
