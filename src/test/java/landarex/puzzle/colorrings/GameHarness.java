package landarex.puzzle.colorrings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import landarex.puzzle.colorrings.color.main.MainGame;
import landarex.puzzle.colorrings.color.screens.PlayScreen;
import landarex.puzzle.colorrings.desktop.StubAppControl;
import landarex.puzzle.colorrings.utils.Settings;

/**
 * Runs MainGame in the headless backend with a GL that accepts every shader, and gives input to
 * its stage as a player would.
 */
public class GameHarness {
    public static final File PREFS_DIR = new File("target/test-prefs").getAbsoluteFile();

    /** The stand-in AppControl, recording each call by name. */
    public static class RecordingControl extends StubAppControl {
        public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        public boolean adsFull = false;
        public boolean reward = true;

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
        @Override public void logEvent(String a, String b, String c) { calls.add("logEvent " + c); }
        @Override public void checkToShowRate() { calls.add("checkToShowRate"); }
        @Override public void close() { calls.add("close"); }
    }

    private static class App extends HeadlessApplication {
        App(MainGame game, HeadlessApplicationConfiguration config) {
            super(game, config);
        }

        void stop() throws InterruptedException {
            exit();
            mainLoopThread.join(10000);
        }
    }

    private static App app;
    public static MainGame game;
    public static RecordingControl control;

    /**
     * Starts a new game with the given stored preferences ("key=value" lines, or null for a first
     * run) and waits until the play screen shows.
     */
    public static void start(String prefs) throws Exception {
        stop();
        File file = new File(PREFS_DIR, "colorrings");
        file.delete();
        if (prefs != null) {
            PREFS_DIR.mkdirs();
            java.util.Properties p = new java.util.Properties();
            p.load(new java.io.StringReader(prefs));
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                p.storeToXML(out, null);
            }
        }
        set(Settings.class, null, "set", null);
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("glCreateShader") || name.equals("glCreateProgram")) return 1;
                    if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                        int pname = (Integer) args[1];
                        ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                        return null;
                    }
                    Class<?> t = method.getReturnType();
                    if (t == int.class) return 0;
                    if (t == boolean.class) return false;
                    if (t == float.class) return 0f;
                    if (t == String.class) return "";
                    return null;
                });
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = Paths.get(System.getProperty("user.home")).relativize(PREFS_DIR.toPath()).toString();
        control = new RecordingControl();
        game = new MainGame(control);
        app = new App(game, config);
        await(() -> game.getScreen() instanceof PlayScreen, 10);
        call(() -> { game.resize(1080, 1920); return null; });
    }

    public static void stop() throws Exception {
        if (app != null) {
            app.stop();
            app = null;
        }
    }

    /** Runs the call on the render thread and returns its result. */
    public static <T> T call(Callable<T> c) throws Exception {
        FutureTask<T> task = new FutureTask<T>(c);
        Gdx.app.postRunnable(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    public interface Check {
        boolean test() throws Exception;
    }

    /** Waits, checking on the render thread, until the check holds; fails after the timeout. */
    public static void await(Check check, double seconds) throws Exception {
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
        return (PlayScreen) game.getScreen();
    }

    public static Stage stage() {
        return get(game.getScreen(), "mStage");
    }

    private static Vector2 screenPoint(Actor a) {
        Vector2 v = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
        return stage().stageToScreenCoordinates(v);
    }

    /** Presses and releases over the middle of the actor. */
    public static void tap(final Actor a) throws Exception {
        call(() -> {
            Vector2 p = screenPoint(a);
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
            stage().touchDragged((int) q.x, (int) q.y, 0);
            stage().touchUp((int) q.x, (int) q.y, 0, Input.Buttons.LEFT);
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object target, String name) {
        try {
            return (T) field(target instanceof Class ? (Class<?>) target : target.getClass(), name).get(target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static void set(Class<?> type, Object target, String name, Object value) {
        try {
            field(type, name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(Class<?> type, String name) {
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
