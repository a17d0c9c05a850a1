/*
 * Block shapes and special items a cell can hold; None is a new cell's default.
 */
package cyrero.huberapp.TetriHuber.Screen;

public enum BlockType {
    I,
    O,
    T,
    S,
    Z,
    J,
    L,
    None,
    Apple,
    LeberkasSemmel
}
