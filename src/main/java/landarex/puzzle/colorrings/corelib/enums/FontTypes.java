/*
 * Font style keys; FONT_BOLD is the only constant declared here.
 */
package landarex.puzzle.colorrings.corelib.enums;

public enum FontTypes {
    FONT_BOLD,
}
