/*
 * Base for a falling piece. It keeps four square grids of cells, one per rotation, and the state
 * field points at the active grid. initializeBlock must run before setPosInBlock, because it
 * creates the cells that setPosInBlock changes. rotate moves state between the grids by reference
 * and records a matching rotation code. pos holds where the piece sits on the field.
 */
package cyrero.huberapp.TetriHuber.Screen;

public class TetriHuberBlock {

    // Arrays including the rotation states
    protected FieldObject[][] state0;
    protected FieldObject[][] state1;
    protected FieldObject[][] state2;
    protected FieldObject[][] state3;
    FieldObject[][] state; // active state of Block

    protected String texture0;
    protected String texture1;
    protected String texture2;
    protected String texture3;

    public BlockType blockType;
    private int rotation;

    /**
     * Created in the constructor, so a block always has a position object, starting at c = 0, r =
     * 0.
     */
    Position pos; // block position on field

    protected TetriHuberBlock() {
        this.pos = new Position();
    }

    /**
     * Fills each of the four size-by-size grids with its own FieldObject instances, so changing a
     * cell in one rotation never affects another. For example, size 4 creates 64 cells.
     */
    protected void initializeBlock(int size) {
        state0 = new FieldObject[size][size];
        state1 = new FieldObject[size][size];
        state2 = new FieldObject[size][size];
        state3 = new FieldObject[size][size];
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                state0[i][j] = new FieldObject();
                state1[i][j] = new FieldObject();
                state2[i][j] = new FieldObject();
                state3[i][j] = new FieldObject();
            }
        }
    }

    /**
     * Marks one existing cell in the given grid as moving and sets its texture. row and col must
     * be inside the grid, and the grid must already be filled by initializeBlock.
     */
    protected void setPosInBlock(final FieldObject[][] state, final int row, final int col, final String texture) {
        state[row][col].setBlockType(BlockType.I);
        state[row][col].setMoving(true);
        state[row][col].setTexture(texture);
    }

    /**
     * Compares state by reference to the four grids. Clockwise cycles state0, state1, state2,
     * state3, then back to state0; counterclockwise goes the opposite way. The rotation code for
     * grid n is (4 - n) % 4, so state1 gives 3 and state3 gives 1. Any other value of state,
     * including null, falls into the final else branch.
     */
    void rotate(boolean clockwise) {
        if (clockwise) {
            if (state == state0) {
                state = state1;
                rotation = 3;
            } else if (state == state1) {
                state = state2;
                rotation = 2;
            } else if (state == state2) {
                state = state3;
                rotation = 1;
            } else {
                state = state0;
                rotation = 0;
            }
        } else {
            if (state == state0) {
                state = state3;
                rotation = 1;
            } else if (state == state1) {
                state = state0;
                rotation = 0;
            } else if (state == state2) {
                state = state1;
                rotation = 3;
            } else {
                state = state2;
                rotation = 2;
            }
        }
    }

    public FieldObject[][] getState1() {
        return state1;
    }

    int getRotation() {
        return rotation;
    }


}
