/*
 * Runs the game headlessly for the tests and drives it from the test thread. start writes an XML
 * preferences file into PREFS_DIR. resume then clears the Settings singleton, installs a GL20
 * proxy, and builds a fresh RecordingControl and a MainGame subclass that records each screen set
 * and each sound played. It launches the headless App, blocks until a PlayScreen is current, and
 * resizes the game to 1080x1920. Input and most scene reads go through call, which runs code on
 * the render thread. Private fields are reached by reflection. app, game, control, screens and
 * played are static and shared, and start and resume stop any running game first, so only one game
 * exists at a time.
 */
package landarex.puzzle.colorrings;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Pool;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import landarex.puzzle.colorrings.color.main.MainGame;
import landarex.puzzle.colorrings.color.objects.FixPointer;
import landarex.puzzle.colorrings.color.objects.GameData;
import landarex.puzzle.colorrings.color.objects.GroupBoard;
import landarex.puzzle.colorrings.color.objects.GroupBot;
import landarex.puzzle.colorrings.color.objects.GroupRing;
import landarex.puzzle.colorrings.color.objects.GroupTop;
import landarex.puzzle.colorrings.color.objects.Ring;
import landarex.puzzle.colorrings.color.screens.PlayScreen;
import landarex.puzzle.colorrings.desktop.StubAppControl;
import landarex.puzzle.colorrings.utils.Settings;

/**
 * Runs MainGame in the headless backend with a GL that accepts every shader, and gives input to
 * its stage as a player would.
 */
public class GameHarness {
    /** What boardRings gives for a board without rings. */
    public static final String EMPTY = "11:,12:,13:,21:,22:,23:,31:,32:,33:,";
    /**
     * Kept absolute so resume can relativize it against user.home, which the headless preferences
     * directory is resolved from. start writes the file "colorrings" here.
     */
    public static final File PREFS_DIR = new File("target/test-prefs").getAbsoluteFile();

    /** The stand-in AppControl, recording each call by name. */
    public static class RecordingControl extends StubAppControl {
        /**
         * Synchronized because the game adds calls on its own thread while test code reads them.
         */
        public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Tests set this to true before steps that should lead to a full-screen ad.
         * isAdsFullAvailable answers with it.
         */
        public boolean adsFull = false;
        public boolean reward = true;

        /**
         * The copy is made through the synchronized toArray, so frequency counts a stable
         * snapshot. For example, two shareApp calls give count("shareApp") == 2.
         */
        public int count(String name) {
            return Collections.frequency(new ArrayList<String>(calls), name);
        }
        @Override public void shareApp() { calls.add("shareApp"); super.shareApp(); }
        @Override public void openAppToRate() { calls.add("openAppToRate"); super.openAppToRate(); }
        @Override public void showLeaderBoard() { calls.add("showLeaderBoard"); super.showLeaderBoard(); }
        @Override public void showAdsFullScreen() { calls.add("showAdsFullScreen"); super.showAdsFullScreen(); }
        @Override public boolean isAdsFullAvailable() { return adsFull; }
        @Override public boolean isRewardAvailable() { return reward; }
        @Override public void showReward(int type) { calls.add("showReward " + type); super.showReward(type); }
        /**
         * Only the third argument is kept, so a test can look for "logEvent Restart". The parent
         * method is not called.
         */
        @Override public void logEvent(String a, String b, String c) { calls.add("logEvent " + c); }
        /**
         * Only recorded; the parent method is not called here.
         */
        @Override public void checkToShowRate() { calls.add("checkToShowRate"); }
        @Override public void close() { calls.add("close"); super.close(); }
    }

    /**
     * Subclassed to reach HeadlessApplication's protected mainLoopThread.
     */
    private static class App extends HeadlessApplication {
        App(MainGame game, HeadlessApplicationConfiguration config) {
            super(game, config);
        }

        /**
         * Gives the loop up to 2 s to end on its own. Returns true only if the thread is no longer
         * alive, meaning the game itself asked to exit.
         */
        boolean quits() throws InterruptedException {
            mainLoopThread.join(2000);
            return !mainLoopThread.isAlive();
        }

        /**
         * exit only requests the end of the loop. The join, up to 10 s, keeps the next start from
         * overlapping a loop that is still running.
         */
        void stop() throws InterruptedException {
            exit();
            mainLoopThread.join(10000);
        }
    }

    private static App app;
    public static MainGame game;
    public static RecordingControl control;
    /**
     * Set in create, so call can tell when it is already on the render thread.
     */
    private static Thread renderThread;
    /** The screens set, in order. */
    public static final List<Screen> screens = Collections.synchronizedList(new ArrayList<Screen>());
    /** File names of the sounds played, in order. */
    public static final List<String> played = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Starts the game on the given stored preferences (key, value, ...; none for a first run) and
     * waits until the play screen shows.
     */
    public static void start(Object... prefs) throws Exception {
        // The previous game is stopped before its preferences file is replaced.
        stop();
        PREFS_DIR.mkdirs();
        Properties p = new Properties();
        // Arguments come as key, value pairs. Values go through String.valueOf, so
        // start("showTutorial", false) stores showTutorial=false and 20 stores "20". An odd count
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < prefs.length; i += 2) {
            p.setProperty((String) prefs[i], String.valueOf(prefs[i + 1]));
        }
        // storeToXML produces the Properties XML form that libGDX file-backed preferences read,
        // under the preferences name "colorrings".
        try (FileOutputStream out = new FileOutputStream(new File(PREFS_DIR, "colorrings"))) {
            p.storeToXML(out, null);
        }
        resume();
    }

    /**
     * Preferences of a player past the tutorial and the first game, resuming the saved board
     * ("11:a1 b2,23:c3"), offer ("a1 b2") and scoring turns, with 3 change-ring uses.
     */
    public static Object[] saved(String board, String offer, int turns, Object... more) {
        // For example, "11:a1 b2,23:c3" becomes listDataRings {"11": [a1, b2], "23": [c3]}. Each
        // entry needs at least one ring after the colon, since p[1] is read.
        GameData data = new GameData();
        for (String point : board.isEmpty() ? new String[0] : board.split(",")) {
            String[] p = point.split(":");
            data.listDataRings.put(p[0], new ArrayList<String>(Arrays.asList(p[1].split(" "))));
        }
        String[] rings = offer.isEmpty() ? new String[0] : offer.split(" ");
        // Offered rings fill curRIngs from index 0. An empty offer leaves the array as GameData
        // built it.
        System.arraycopy(rings, 0, data.curRIngs, 0, rings.length);
        data.score = "0";
        data.timeChangeRings = 3;
        data.counterScoreRings = turns;
        // The extra pairs in more are appended after these, and setProperty keeps the last value
        // for a key. So saved(..., "first_time", true) ends with first_time=true.
        Object[] prefs = {"showTutorial", false, "first_time", false, "save", new Json().toJson(data)};
        Object[] all = Arrays.copyOf(prefs, prefs.length + more.length);
        System.arraycopy(more, 0, all, prefs.length, more.length);
        return all;
    }

    /** Starts the game again on the preferences the last one left. */
    public static void resume() throws Exception {
        stop();
        set(Settings.class, null, "set", null);
        // Installed before the app is built so shaders created during startup succeed. Create
        // calls return handle 1. Status queries report success. Every other call returns 0, false
        // or null through proxy.
        Gdx.gl = Gdx.gl20 = proxy(GL20.class, (name, args) -> {
            if (name.equals("glCreateShader") || name.equals("glCreateProgram")) return 1;
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                // args[1] is the queried parameter and args[2] the buffer for the answer.
                // GL_COMPILE_STATUS gets 1, and any other parameter, such as a log length, gets 0.
                int pname = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
            }
            return null;
        });
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // Relative to user.home because the headless backend resolves the preferences directory
        // from there.
        config.preferencesDirectory = Paths.get(System.getProperty("user.home")).relativize(PREFS_DIR.toPath()).toString();
        control = new RecordingControl();
        played.clear();
        screens.clear();
        game = new MainGame(control) {
            @Override
            public void create() {
                renderThread = Thread.currentThread();
                // Sounds that record each play by file name.
                Gdx.audio = proxy(Audio.class, (name, args) -> !name.equals("newSound") ? null
                        : proxy(Sound.class, (n, a) -> {
                            // args is the newSound argument list captured from the outer handler.
                            // So each Sound records the file it was made from, such as "swap.mp3",
                            // each time it plays. Other Audio calls return null.
                            if (n.equals("play")) played.add(((FileHandle) args[0]).name());
                            return null;
                        }));
                // Gdx.audio is replaced before super.create, so sounds made from then on are the
                // recording ones.
                super.create();
            }

            @Override
            public void setScreen(Screen screen) {
                // Screens are recorded in the order they are set, so screens.get(0) is the first
                // screen.
                screens.add(screen);
                super.setScreen(screen);
            }
        };
        app = new App(game, config);
        // Waits up to 10 s for the loading screen to hand over to play.
        await(() -> game.getScreen() instanceof PlayScreen, 10);
        // Runs on the render thread so stage-to-screen conversions in tap and drag use a 1080x1920
        // portrait screen.
        onRender(() -> game.resize(1080, 1920));
    }

    public interface Handler {
        Object invoke(String name, Object[] args) throws Exception;
    }

    /** An implementation of the interface whose calls go to the handler; a null answer means 0. */
    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, Handler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, method, args) -> {
            Object result = handler.invoke(method.getName(), args);
            Class<?> t = method.getReturnType();
            // Object and void results pass through unchanged. A null answer for a primitive is
            // replaced by a zero of that type: glGetError gets 0, a boolean method gets false, and
            // Sound.play gets 0L.
            if (result != null || !t.isPrimitive() || t == void.class) return result;
            if (t == boolean.class) return false;
            if (t == float.class) return 0f;
            if (t == long.class) return 0L;
            return 0;
        });
    }

    /** Whether the game quits by itself within 2 s. */
    public static boolean quits() throws InterruptedException {
        return app.quits();
    }

    public static void stop() throws Exception {
        if (app != null) {
            app.stop();
            app = null;
        }
    }

    /** Runs the call on the render thread and returns its result. */
    public static <T> T call(Callable<T> c) throws Exception {
        // Posting from the render thread and waiting would block forever, since posted runnables
        // only run after the current frame returns. So the callable runs directly.
        if (Thread.currentThread() == renderThread) {
            return c.call();
        }
        FutureTask<T> task = new FutureTask<T>(c);
        // The task runs on a later frame. get waits at most 10 s, throwing TimeoutException, and
        // wraps anything the callable throws, assertions included, in ExecutionException.
        Gdx.app.postRunnable(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    public interface Step {
        void run() throws Exception;
    }

    /** Runs the step on the render thread. */
    public static void onRender(Step step) throws Exception {
        call(() -> {
            step.run();
            return null;
        });
    }

    public interface Check {
        boolean test() throws Exception;
    }

    /** Waits, checking on the render thread, until the check holds; fails after the timeout. */
    public static void await(Check check, double seconds) throws Exception {
        // The check runs at least once, then every 20 ms, until it holds or the deadline passes. A
        // check that throws ends the wait through call.
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (!call(check::test)) {
            if (System.nanoTime() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    public static void sleep(double seconds) throws InterruptedException {
        Thread.sleep((long) (seconds * 1000));
    }

    public static PlayScreen screen() {
        // Throws ClassCastException if the current screen is not a PlayScreen.
        return (PlayScreen) game.getScreen();
    }

    public static GroupBoard board() {
        return get(screen(), "gBoard");
    }

    public static GroupTop top() {
        return get(screen(), "gTop");
    }

    public static GroupBot bot() {
        return get(screen(), "bBot");
    }

    public static FixPointer point(String name) {
        return board().getListFixPoint().get(name);
    }

    /** The offered group of rings. */
    public static GroupRing offer() {
        return get(board(), "gNewRings");
    }

    /** The names of the rings, sorted and joined by spaces. */
    public static String names(List<Ring> rings) {
        // Sorting makes the result independent of child order; rings b2 and a1 give "a1 b2".
        List<String> names = new ArrayList<String>();
        for (Ring r : rings) {
            names.add(r.getName());
        }
        Collections.sort(names);
        return String.join(" ", names);
    }

    public static String rings(String point) throws Exception {
        return call(() -> names(point(point).getListRings()));
    }

    /** Puts rings from the board's pools on points, as "11:a1 b2,23:c3". */
    public static void put(String spec) throws Exception {
        call(() -> {
            // Each ring name has its own pool, so obtain may hand back a ring freed earlier. The
            // point name and ring name must exist, or a NullPointerException follows.
            Map<String, Pool<Ring>> pools = get(board(), "listPoolRings");
            for (String p : spec.split(",")) {
                String[] parts = p.split(":");
                FixPointer f = point(parts[0]);
                for (String name : parts[1].split(" ")) {
                    Ring r = pools.get(name).obtain();
                    r.setFixPointer(f);
                    r.setPosition(f.getX(), f.getY());
                    board().addActor(r);
                }
            }
            return null;
        });
    }

    /** Puts the rings on their points and checks the board, as a placement ends. */
    public static void turn(String spec) throws Exception {
        put(spec);
        // checkBoard runs only after all rings are placed, so lines completed by several rings at
        // once are seen together.
        onRender(board()::checkBoard);
    }

    /** The rings on every point, as "11:a1 b2,12:,...". */
    public static String boardRings() throws Exception {
        StringBuilder all = new StringBuilder();
        // The board is a fixed 3x3 grid with points "11" to "33", row by row.
        for (String p : new String[] {"11", "12", "13", "21", "22", "23", "31", "32", "33"}) {
            all.append(p).append(':').append(rings(p)).append(',');
        }
        return all.toString();
    }

    public static Actor changeButton() {
        return get(bot(), "gButton");
    }

    public static boolean shown(Actor a) throws Exception {
        return call(() -> a.getStage() != null);
    }

    public static Stage stage() {
        return get(game.getScreen(), "mStage");
    }

    private static Vector2 screenPoint(Actor a) {
        // Takes the actor's centre from local to stage coordinates, then to screen coordinates,
        // because the Stage touch methods take screen coordinates with y pointing down.
        Vector2 v = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
        return stage().stageToScreenCoordinates(v);
    }

    /** Presses and releases over the middle of the actor. */
    public static void tap(final Actor a) throws Exception {
        call(() -> {
            Vector2 p = screenPoint(a);
            // Pointer 0 with the left button. Coordinates are truncated to whole pixels.
            stage().touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
            stage().touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
            return null;
        });
    }

    /** Touches the middle of one actor, drags to the middle of the other, and lets go. */
    public static void drag(final Actor from, final Actor to) throws Exception {
        call(() -> {
            Vector2 p = screenPoint(from);
            Vector2 q = screenPoint(to);
            stage().touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
            // A single drag event jumps straight to the target, with no intermediate positions.
            stage().touchDragged((int) q.x, (int) q.y, 0);
            stage().touchUp((int) q.x, (int) q.y, 0, Input.Buttons.LEFT);
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object target, String name) {
        try {
            // A Class as target reads a static field of that class, since Field.get ignores its
            // argument for static fields.
            return (T) field(target instanceof Class ? (Class<?>) target : target.getClass(), name).get(target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The type is given explicitly, so a null target sets a static field, as resume does to clear
     * the Settings field named "set".
     */
    public static void set(Class<?> type, Object target, String name, Object value) {
        try {
            field(type, name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(Class<?> type, String name) {
        // Searches from the given class up to Object. The first match wins, so a subclass field
        // hides a superclass field of the same name.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException(name);
    }
}
