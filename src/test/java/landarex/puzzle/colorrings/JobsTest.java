/*
 * Exercises the whole game end to end through GameHarness. Each test begins with start, usually on
 * preferences from saved. It then taps and drags on the stage and asserts on board contents,
 * scores, recorded AppControl calls, played sounds, and which overlay groups are on the stage.
 * Many steps wait with await or sleep for animations and delayed actions, so the limits here
 * depend on the game's own action durations. The last running game is stopped once all tests
 * finish.
 */
package landarex.puzzle.colorrings;

import static landarex.puzzle.colorrings.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.utils.Pool;

import org.junit.AfterClass;
import org.junit.Test;

import landarex.puzzle.colorrings.color.main.MainGame;
import landarex.puzzle.colorrings.color.objects.GroupRing;
import landarex.puzzle.colorrings.color.objects.LightParticleGroup;
import landarex.puzzle.colorrings.color.objects.PEffectTest;
import landarex.puzzle.colorrings.corelib.enums.AnimationState;
import landarex.puzzle.colorrings.corelib.guimodels.ActorAnimation;
import landarex.puzzle.colorrings.corelib.guimodels.MultiActorAnimation;
import landarex.puzzle.colorrings.corelib.guimodels.Popup;
import landarex.puzzle.colorrings.corelib.guimodels.Popup1;
import landarex.puzzle.colorrings.corelib.guimodels.SlideText;
import landarex.puzzle.colorrings.corelib.guimodels.Toast;
import landarex.puzzle.colorrings.corelib.screen.LoadingScreen;
import landarex.puzzle.colorrings.desktop.DesktopLauncher;
import landarex.puzzle.colorrings.utils.Settings;

/**
 * One test a job of shared/jobs.md, through MainGame as the launcher starts it.
 */
public class JobsTest {
    /** Every point full, no colour on a whole line. */
    static final String FULL = "11:a1 h2 g3,12:f1 g2 b3,13:e1 c2 h3,21:d1 e2 a3,22:c1 d2 f3,23:g1 h2 f3,"
            + "31:f1 e2 d3,32:e1 a2 g3,33:f1 d2 c3";
    /** Sizes 1 and 2 on every point but 11, which lacks size 1; no a, b or c anywhere. */
    static final String ONE_FREE = "11:g2,12:d1 e2,13:d1 g2,21:e1 d2,22:e1 g2,23:h1 g2,31:h1 e2,32:h1 g2,33:e1 d2";

    @AfterClass
    public static void end() throws Exception {
        // Ends the last game's loop thread after all tests have run.
        stop();
    }

    @Test
    public void startLoadsAssetsAndSwitchesToPlayOnce() throws Exception {
        // No preferences are given, so this is a first run.
        start();
        assertTrue(screens.get(0) instanceof LoadingScreen);
        // start already waited for the play screen, so loading has finished and the bar reads 100.
        assertEquals(100f, ((ProgressBar) get(screens.get(0), "mProgressBar")).getValue(), 0f);
        sleep(2.3);
        // one switch, queued once
        assertEquals(2, screens.size());
        // Within the 2.3 s, exactly one rate check follows the play screen showing.
        assertEquals(1, control.count("checkToShowRate"));
        Stage loading = get(screens.get(0), "mStage");
        // Nothing is still queued on the loading stage.
        assertEquals(0, (int) call(() -> loading.getRoot().getActions().size));
        // with no platform control, the rate check 2 s after the play screen shows is skipped
        set(MainGame.class, game, "control", null);
        // show runs again on the render thread to queue another delayed rate check, now with no
        // control set.
        onRender(() -> screen().show());
        sleep(2.3);
        // the render thread still runs
        assertTrue(call(() -> screen() != null));
    }

    /** Waits for the tutorial's own offer of the given number of rings, which only "22" takes. */
    private static GroupRing tutorialOffer(int size) throws Exception {
        // A one-element array lets the lambda hand the found group back.
        GroupRing[] found = new GroupRing[1];
        await(() -> {
            for (Actor a : board().getChildren()) {
                // Only the first GroupRing child with that many rings is considered. The wait
                // holds only once that group targets "22", and otherwise keeps polling.
                if (a instanceof GroupRing && ((GroupRing) a).getListRing().size() == size) {
                    found[0] = (GroupRing) a;
                    return "22".equals(found[0].getTarget());
                }
            }
            return false;
        }, 8);
        // A further 0.6 s passes before the group is dragged.
        sleep(0.6);
        return found[0];
    }

    @Test
    public void firstRunTutorialTeachesBothStepsThenStartsPlay() throws Exception {
        start();
        Actor pauseButton = get(top(), "pauseButton");
        // During the tutorial, neither pause nor change rings responds to touch.
        assertEquals(Touchable.disabled, pauseButton.getTouchable());
        assertEquals(Touchable.disabled, changeButton().getTouchable());
        Group first = get(screen(), "firstTut");
        tap(get(first, "continueButton"));
        assertFalse(shown(first));

        GroupRing step0 = tutorialOffer(1);
        assertEquals("a1", rings("21"));
        assertEquals("a1", rings("23"));
        drag(step0, point("12"));
        sleep(0.3);
        // A drop on any point but 22 is refused, and 12 stays empty.
        assertEquals("", rings("12"));
        drag(step0, point("22"));

        GroupRing step1 = tutorialOffer(2);
        // After the first step, only the b1 and c1 rings of the second step's board remain.
        assertEquals("11:b1,12:,13:c1,21:,22:,23:,31:c1,32:,33:b1,", boardRings());
        drag(step1, point("22"));
        Group second = get(screen(), "secondTut");
        await(() -> second.getStage() != null, 2);
        // The two-ring offer at 22 clears every remaining ring, and finishing the tutorial stores
        // it as shown.
        assertEquals(EMPTY, boardRings());
        assertFalse(call(() -> Settings.get().isShowTutotial()));
        assertEquals(Touchable.enabled, pauseButton.getTouchable());
        assertEquals(Touchable.enabled, changeButton().getTouchable());
        tap(get(second, "continueButton"));
        assertFalse(shown(second));
        assertFalse(call(() -> offer().getListRing().isEmpty()));

        // Restarting on the stored preferences does not show the first tutorial panel again.
        resume();
        assertFalse(shown(get(screen(), "firstTut")));
    }

    @Test
    public void offerLandsOnAPointWithoutItsSizeAndElseSlidesBack() throws Exception {
        start(saved("11:a2", "b2", 0));
        GroupRing offer = offer();
        // The offer's home position is read once its entry actions have ended.
        await(() -> offer.getActions().size == 0, 2);
        float x = offer.getX();
        float y = offer.getY();
        // Point 11 already holds a size-2 ring, so the b2 offer is refused and slides back to
        // within 0.5 px of home.
        drag(offer, point("11"));
        assertEquals("a2", rings("11"));
        await(() -> Math.abs(offer.getX() - x) + Math.abs(offer.getY() - y) < 0.5f, 2);
        drag(offer, top());
        // Dropped over the top bar, the offer first sits above home, then slides back.
        assertTrue(offer.getY() > y);
        await(() -> Math.abs(offer.getY() - y) < 0.5f, 2);
        assertEquals("11:a2,12:,13:,21:,22:,23:,31:,32:,33:,", boardRings());
        drag(offer, point("12"));
        assertEquals("b2", rings("12"));
    }

    @Test
    public void aCompletedLineIsRemovedAndScored() throws Exception {
        // The a1 offer at 22 completes row 21-22-23 of a1. That row is removed, b1 at 12 stays,
        // and the score becomes "30".
        start(saved("21:a1,23:a1,12:b1", "a1", 0));
        // With no stored best, the best-score box is hidden.
        assertFalse(((Actor) get(top(), "conHighScore")).isVisible());
        drag(offer(), point("22"));
        await(() -> top().getScore().equals("30"), 3);
        assertEquals("11:,12:b1,13:,21:,22:,23:,31:,32:,33:,", boardRings());
        assertFalse(call(() -> offer().getListRing().isEmpty()));
    }

    @Test
    public void passingTheBestStoresItAndPlaysTheNewBestEffect() throws Exception {
        // The stored best of 20 is shown. The 30 from the row passes it and is stored.
        start(saved("21:a1,23:a1", "a1", 0, "highscore", 20));
        Actor best = get(top(), "conHighScore");
        assertTrue(best.isVisible());
        assertEquals("20", ((Label) get(top(), "highScoreLabel")).getText().toString());
        drag(offer(), point("22"));
        await(() -> top().getScore().equals("30"), 3);
        assertEquals(30, (int) call(() -> Settings.get().getHighScore()));
        assertTrue(shown(get(top(), "lightImageHightScore")));
        await(() -> played.contains("swap.mp3"), 2);
        // once a game
        turn("11:b1 b2 b3");
        await(() -> top().getScore().equals("90"), 3);
        sleep(0.2);
        // The new-best sound played only once in the game.
        assertEquals(1, played.stream().filter("swap.mp3"::equals).count());
    }

    @Test
    public void theFirstLargeRingFromTurn24BringsTheLevelUpOverlay() throws Exception {
        // 11 gets h1 as well, so every point holds sizes 1 and 2, and only a size-3 ring can be
        // placed. At turn 24 the refreshed offer is size 3 and the level-up overlay appears.
        start(saved(ONE_FREE.replace("11:g2", "11:h1 g2"), "", 24));
        tap(changeButton());
        Group levelUp = get(screen(), "gameLevelUp");
        await(() -> levelUp.getStage() != null, 1);
        assertTrue(call(() -> names(offer().getListRing())).matches("[a-f]3"));
        tap(get(levelUp, "continueButton"));
        assertFalse(shown(levelUp));
    }

    @Test
    public void changeRingsHasThreeUsesThenAVideoRefillsThemAndPulsesWhenForced() throws Exception {
        start(saved(ONE_FREE, "", 0));
        Label uses = get(bot(), "time");
        // Each tap uses one of the 3 stored uses, and the label shows what is left.
        for (String left : new String[] {"2", "1", "0"}) {
            tap(changeButton());
            assertEquals(left, uses.getText().toString());
            // only 11 can take a ring, of size 1, and a, b or c there cannot score
            assertTrue(call(() -> names(offer().getListRing())).matches("[abc]1"));
        }
        assertTrue(played.contains("thungrac.mp3"));
        // With no uses left, the button pulses with a repeating action.
        assertTrue(call(() -> changeButton().getActions().get(0) instanceof RepeatAction));
        tap(changeButton());
        // A fourth tap asks for reward type 1 instead, and the uses return to 3 after the reward.
        assertEquals(1, control.count("showReward 1"));
        await(() -> uses.getText().toString().equals("3"), 1);
    }

    @Test
    public void aFullBoardShakesThenAWatchedVideoContinuesOnThinnedPoints() throws Exception {
        // On FULL, no ring fits anywhere and no line can be made. So changing rings leads to the
        // continue overlay, whose countdown reaches 4.
        start(saved(FULL, "", 0));
        tap(changeButton());
        Group cont = get(screen(), "gameContinue");
        await(() -> cont.getStage() != null, 3);
        await(() -> ((Label) get(cont, "time")).getText().toString().equals("4"), 2);
        tap(get(cont, "adsButton"));
        assertEquals(1, control.count("showReward 2"));
        // The type-2 reward thins the board to exactly one ring on each of the nine points. The
        // game goes on with a new offer instead of ending.
        await(() -> boardRings().matches("(\\d\\d:[a-h]\\d,){9}"), 1);
        assertFalse(shown(cont));
        assertFalse(call(() -> offer().getListRing().isEmpty()));
        assertFalse(call(() -> Settings.get().isGameOver()));
    }

    @Test
    public void resultAndPauseButtonsReachAppControl() throws Exception {
        // The extra first_time=true replaces the false from saved.
        start(saved("", "a1", 0, "first_time", true));
        control.adsFull = true;
        onRender(() -> {
            screen().showGameOver(false);
        });
        Group result = get(screen(), "gameHighScore");
        assertTrue(shown(result));
        Group buttons = get(result, "groupRateShare");
        tap(get(buttons, "shareButton"));
        tap(get(buttons, "rateButton"));
        tap(get(buttons, "leaderButton"));
        // Share, rate and leaderboard each reach the control once. The full-screen ad follows
        // within 2 s because adsFull is true.
        await(() -> control.count("shareApp") == 1 && control.count("openAppToRate") == 1, 1);
        assertEquals(1, control.count("showLeaderBoard"));
        await(() -> control.count("showAdsFullScreen") == 1, 2);
        tap(get(result, "playButton"));

        Group pause = get(screen(), "gamePause");
        tap(get(top(), "pauseButton"));
        Group pauseButtons = get(pause, "shareRateLeaderPauseGroup");
        tap(get(pauseButtons, "rateButton"));
        tap(get(pauseButtons, "leaderButton"));
        // The pause menu's rate and leaderboard buttons add a second call each.
        await(() -> control.count("openAppToRate") == 2, 1);
        assertEquals(2, control.count("showLeaderBoard"));
        tap(get(pause, "restart"));
        // Restarting from pause shows another full-screen ad and logs "Restart".
        assertEquals(2, control.count("showAdsFullScreen"));
        assertTrue(control.calls.contains("logEvent Restart"));
    }

    @Test
    public void platformCallsShowResultsRewardAndSave() throws Exception {
        // Removing every "x1 " leaves two rings on each point; for example, "11:a1 h2 g3" becomes
        // "11:h2 g3".
        start(saved(FULL.replaceAll("[a-h]1 ", ""), "", 0));
        for (int i = 0; i < 3; i++) {
            tap(changeButton());
        }
        onRender(() -> {
            game.rewardVideo(false, 1);
        });
        // A failed reward leaves the used-up change rings at 0. Successful type-1 and type-2
        // rewards then refill them to 3 and thin the board.
        assertEquals(0, (int) get(bot(), "timeChangeRings"));
        onRender(() -> {
            game.rewardVideo(true, 1);
            game.rewardVideo(true, 2);
        });
        assertEquals(3, (int) get(bot(), "timeChangeRings"));
        String board = boardRings();
        assertTrue(board.matches("(\\d\\d:[a-h]\\d,){9}"));
        String data = call(() -> {
            // The saved data string is kept to load into a fresh game later.
            game.saveCurrectGame();
            return Settings.get().getData();
        });

        Group result = get(screen(), "gameHighScore");
        // showOverGame shows the result panel and not the continue overlay.
        game.showOverGame();
        assertTrue(shown(result));
        assertFalse(shown(get(screen(), "gameContinue")));
        onRender(() -> {
            result.remove();
            // A failed type-2 reward puts the removed result panel back on the stage.
            game.rewardVideo(false, 2);
        });
        assertTrue(shown(result));

        // A fresh game with the tutorial off starts empty. Loading the kept save restores the
        // exact earlier board.
        start("showTutorial", false);
        assertEquals(EMPTY, boardRings());
        onRender(() -> {
            Settings.get().saveGame(data);
            game.loadGame();
        });
        assertEquals(board, boardRings());
    }

    @Test
    public void widgetsBuiltFromTheCallersSkin() throws Exception {
        start(saved("", "a1", 0));
        Skin skin = call(() -> {
            // The 8x4 sheet split 4 by 2 gives 8 frames, each 8/4 = 2 px wide. walk_1 is 2x2 and
            // walk_2 is 3x3, so the walk animation's width changes from 2 to 3.
            Pixmap pixmap = new Pixmap(8, 4, Pixmap.Format.RGBA8888);
            Texture texture = new Texture(pixmap);
            Skin s = new Skin();
            s.add("sheet", new TextureRegion(texture));
            s.add("walk_1", new TextureRegion(texture, 0, 0, 2, 2));
            s.add("walk_2", new TextureRegion(texture, 2, 0, 3, 3));
            Drawable plain = new TextureRegionDrawable(new TextureRegion(texture));
            s.add("round-gray", plain, Drawable.class);
            BitmapFont font = new BitmapFont();
            s.add("default", new Label.LabelStyle(font, Color.WHITE));
            s.add("default", new Button.ButtonStyle(plain, plain, plain));
            s.add("default", new TextButton.TextButtonStyle(plain, plain, plain, font));
            return s;
        });
        Toast toast = new Toast("saved", skin, stage());
        Popup popup = call(() -> new Popup(skin, "default", "default", "default", "default", "default"));
        Popup1 popup1 = call(() -> new Popup1(skin, "default", "default", "default", "default", "default", "default"));
        SlideText slide = call(() -> new SlideText(skin, "news", "default"));
        ActorAnimation sheet = new ActorAnimation(skin, "sheet", 4, 2, 0.1f);
        ActorAnimation walk = new ActorAnimation(skin, "walk", 0.1f, 1, 2);
        MultiActorAnimation multi = new MultiActorAnimation();
        multi.addActorAnimation(AnimationState.RUNNING, sheet);
        multi.addActorAnimation(AnimationState.IDLE, walk);
        onRender(() -> {
            toast.show();
            stage().addActor(popup);
            stage().addActor(slide);
            stage().addActor(sheet);
            stage().addActor(walk);
            // With IDLE selected, the multi-animation shows walk, at its first frame's width of 2.
            multi.setCurrentActorAnimation(AnimationState.IDLE);
        });
        assertEquals(8, sheet.getAnimation().getKeyFrames().length);
        assertEquals(2f, sheet.getWidth(), 0f);
        assertSame(walk.getAnimation(), multi.getAnimation());
        assertEquals(2f, multi.getWidth(), 0f);
        Label label = get(slide, "label");
        float start = label.getX();
        sleep(0.15);
        // The sliding label has moved left within 0.15 s, inside a clipping table.
        assertTrue(label.getX() < start);
        assertTrue(slide.getTable().getClip());
        await(() -> walk.getWidth() == 3f, 1);
        assertTrue(toast.getColor().a > 0f);

        // The no and close buttons each hide the popup, and replay hides the second popup. The
        // toast is gone within 2.5 s.
        tap(get(popup, "mNoButton"));
        await(() -> !popup.isVisible(), 1);
        popup.setVisible(true);
        tap(get(popup, "mCloseButton"));
        await(() -> !popup.isVisible(), 1);
        onRender(() -> stage().addActor(popup1));
        tap(get(popup1, "mReplayButton"));
        await(() -> !popup1.isVisible(), 1);
        await(() -> toast.getStage() == null, 2.5);

        popup1.setVisible(true);
        tap(get(popup1, "mCloseButton"));
        // The second popup's close button ends the game loop, so a new game is started to test the
        // yes button, which also ends it.
        assertTrue(quits());
        start(saved("", "a1", 0));
        Popup quit = call(() -> new Popup(skin, "default", "default", "default", "default", "default"));
        onRender(() -> stage().addActor(quit));
        tap(get(quit, "mYesButton"));
        assertTrue(quits());
    }

    @Test
    public void pauseMenuContinuesRestartsAndTurnsSoundOffAndOn() throws Exception {
        // Sound is stored as off, and one row is scored before pausing.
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
        // Restarting from pause resets the score, board and change uses, and deals a new offer.
        tap(get(pause, "restart"));
        assertFalse(shown(pause));
        assertEquals("0", top().getScore());
        assertEquals(EMPTY, boardRings());
        assertEquals(3, (int) get(bot(), "timeChangeRings"));
        assertFalse(call(() -> offer().getListRing().isEmpty()));
    }

    @Test
    public void leavingThroughTheRatePanelSavesTheGameAndTheNextStartResumesIt() throws Exception {
        // The a1 offer completes row 21-22-23, and one change-rings use is spent before leaving.
        start(saved("21:a1,23:a1,11:b2", "a1", 5));
        drag(offer(), point("22"));
        await(() -> top().getScore().equals("30"), 3);
        tap(changeButton());
        String board = boardRings();
        String offered = call(() -> names(offer().getListRing()));
        game.showRate();
        tap(get(get(screen(), "gameRate"), "back"));
        // With no full-screen ad available, the rate panel's back button closes the app through
        // the control.
        assertEquals(1, control.count("close"));
        stop();

        // resume reuses the preferences the left game wrote. Board, offer, score, the 2 remaining
        // uses, and the turn count raised from 5 to 6 all come back.
        resume();
        sleep(0.1);
        assertEquals(board, boardRings());
        assertEquals(offered, call(() -> names(offer().getListRing())));
        assertEquals("30", top().getScore());
        assertEquals(2, (int) get(bot(), "timeChangeRings"));
        assertEquals(6, (int) get(board(), "counterScoreRings"));
    }

    @Test
    public void effectsKeepTheirOwnPoolsAndAReusedEffectStaysUntilFreed() throws Exception {
        start(saved("", "a1", 0));
        // two bursts built one after the other
        LightParticleGroup[] light = call(() -> new LightParticleGroup[] {
                board().addLightParticleGroup('a', 270, 210), board().addLightParticleGroup('b', 540, 210)});
        // Each burst ends with 20 particles, and each particle points back to its own group.
        await(() -> light[0].getChildren().size == 20 && light[1].getChildren().size == 20, 3);
        onRender(() -> {
            for (Group group : light) {
                for (Actor particle : group.getChildren()) {
                    assertSame(group, get(particle, "parentGroup"));
                }
            }
        });

        Pool<PEffectTest> pool = get(screen(), "poolEffect");
        PEffectTest effect = call(() -> {
            // Freeing then obtaining hands back a pooled effect. It is still on the stage 3.3 s
            // later, with nothing returned to the pool.
            pool.free(pool.obtain());
            PEffectTest e = pool.obtain();
            stage().addActor(e);
            return e;
        });
        sleep(3.3);
        assertTrue(shown(effect));
        assertEquals(0, pool.getFree());
    }

    @Test
    public void closingTheWindowOfAnUnratedGameBringsUpTheRatePanel() throws Exception {
        start(saved("11:a1", "b1", 0));
        DesktopLauncher.RateOnClose close = new DesktopLauncher.RateOnClose();
        // The play screen shows and the game is unrated, so closing is refused and the rate panel
        // appears.
        assertFalse(call(close::closeRequested));
        Group rate = get(screen(), "gameRate");
        assertTrue(shown(rate));
        control.adsFull = true;
        tap(get(rate, "back"));
        // With a full-screen ad available, back shows the ad instead of closing.
        assertEquals(1, control.count("showAdsFullScreen"));
        assertEquals(0, control.count("close"));
        tap(get(rate, "rateUs"));
        assertFalse(shown(rate));
        // After rateUs hides the panel, closing is allowed.
        assertTrue(call(close::closeRequested));
    }
}
