/*
 * Three animation states an object can be in: running, idle, dead.
 */
package landarex.puzzle.colorrings.corelib.enums;

public enum AnimationState {
    RUNNING, IDLE, DEATH
}
