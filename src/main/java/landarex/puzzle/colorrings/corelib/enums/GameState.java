/*
 * Whether the game is being played or is paused.
 */
package landarex.puzzle.colorrings.corelib.enums;

public enum GameState {
    PLAY, PAUSE
}
