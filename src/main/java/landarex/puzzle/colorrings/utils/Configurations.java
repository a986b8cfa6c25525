/*
 * Fixed design screen size, plus a real world size that screens overwrite.
 */
package landarex.puzzle.colorrings.utils;

public class Configurations {
    public static float REAL_SCREEN_WIDTH = 1080;
    public static float REAL_SCREEN_HEIGHT = 1920;
    public static final int SCREEN_WIDTH = 1080;
    public static final int SCREEN_HEIGHT = 1920;
    public static final boolean DEBUG = true;
}
