/*
 * Lets screens ask the game to switch to the menu.
 */
package landarex.puzzle.colorrings.corelib.interfaces;

public interface MainGameCallBack {
    void changeToMenu();
}
