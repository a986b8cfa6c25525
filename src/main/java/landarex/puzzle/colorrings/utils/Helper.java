/*
 * Euclidean distance between two points: (0,0) to (3,4) gives 5.
 */
package landarex.puzzle.colorrings.utils;

import com.badlogic.gdx.math.Vector2;

public class Helper {

    public static double distance(Vector2 a, Vector2 b) {
        return Math.sqrt(Math.pow((b.x - a.x), 2.0) + Math.pow((b.y - a.y), 2));
    }
}
