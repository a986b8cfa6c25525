/*
 * Categories of sounds: the two themes, button click, mouse and end game.
 */
package landarex.puzzle.colorrings.corelib.enums;

public enum SoundType {
    THEME, THEME_PLAY, BUTTON_CLICK, MOUSE,ENDGAME
}
