/*
 * Builds the T piece: it sets its type, sets up a block of size 3, names four texture images, and
 * fills the four turn states. Each state gives every texture one cell.
 */
package cyrero.huberapp.TetriHuber.Blocks;

import cyrero.huberapp.TetriHuber.Screen.BlockType;
import cyrero.huberapp.TetriHuber.Screen.TetriHuberBlock;

public class TBlock extends TetriHuberBlock {

    // returns TBlock without turns
    public TBlock() {
        blockType = BlockType.T;
        initializeBlock(3);

        texture0 = "TetriHuber/Blocks/TBlock0.png";
        texture1 = "TetriHuber/Blocks/TBlock1.png";
        texture2 = "TetriHuber/Blocks/TBlock2.png";
        texture3 = "TetriHuber/Blocks/TBlock3.png";


        // In every state texture2 is the middle of the three-cell line and texture0 is the single
        // stub cell, for example (1,0) here and (0,1) in state1.
        setPosInBlock(state0, 1, 0, texture0);
        setPosInBlock(state0, 0, 1, texture1);
        setPosInBlock(state0, 1, 1, texture2);
        setPosInBlock(state0, 2, 1, texture3);

        setPosInBlock(state1, 0, 1, texture0);
        setPosInBlock(state1, 1, 0, texture3);
        setPosInBlock(state1, 1, 1, texture2);
        setPosInBlock(state1, 1, 2, texture1);

        // State2 places the line at second coordinate 0 and the stub at (1,1) below its middle.
        setPosInBlock(state2, 0, 0, texture3);
        setPosInBlock(state2, 1, 0, texture2);
        setPosInBlock(state2, 2, 0, texture1);
        setPosInBlock(state2, 1, 1, texture0);

        setPosInBlock(state3, 1, 0, texture1);
        setPosInBlock(state3, 1, 1, texture2);
        setPosInBlock(state3, 1, 2, texture3);
        setPosInBlock(state3, 2, 1, texture0);
    }
}
