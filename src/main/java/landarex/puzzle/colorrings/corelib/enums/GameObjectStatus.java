/*
 * Status of a game object, either alive or dead.
 */
package landarex.puzzle.colorrings.corelib.enums;

public enum GameObjectStatus {
    ALIVE, DEAD
}
