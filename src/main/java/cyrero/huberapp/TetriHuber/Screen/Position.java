/*
 * Two mutable int fields, c and r, both zero after construction.
 */
package cyrero.huberapp.TetriHuber.Screen;

public class Position {
    int c;
    int r;

    Position() {

    }
}
