/*
 * Builds the O piece: it sets its type, sets up a block of size 2, names four texture images, and
 * fills four states. All four states use the same four cells, and only the textures move.
 */
package cyrero.huberapp.TetriHuber.Blocks;

import cyrero.huberapp.TetriHuber.Screen.BlockType;
import cyrero.huberapp.TetriHuber.Screen.TetriHuberBlock;

public class OBlock extends TetriHuberBlock {

    // returns OBlock without turns
    public OBlock() {
        blockType = BlockType.O;
        // Size 2: all coordinates below are 0 or 1.
        initializeBlock(2);

        texture0 = "TetriHuber/Blocks/OBlock0.png";
        texture1 = "TetriHuber/Blocks/OBlock1.png";
        texture2 = "TetriHuber/Blocks/OBlock2.png";
        texture3 = "TetriHuber/Blocks/OBlock3.png";


        setPosInBlock(state0, 0, 0, texture0);
        setPosInBlock(state0, 1, 0, texture1);
        setPosInBlock(state0, 0, 1, texture2);
        setPosInBlock(state0, 1, 1, texture3);

        // Each state shifts the images one step around the square, so texture0 goes from (0,0) to
        // (0,1), then (1,1), then (1,0) over states 0 to 3.
        setPosInBlock(state1, 0, 0, texture1);
        setPosInBlock(state1, 1, 0, texture3);
        setPosInBlock(state1, 0, 1, texture0);
        setPosInBlock(state1, 1, 1, texture2);

        setPosInBlock(state2, 0, 0, texture3);
        setPosInBlock(state2, 1, 0, texture2);
        setPosInBlock(state2, 0, 1, texture1);
        setPosInBlock(state2, 1, 1, texture0);

        setPosInBlock(state3, 0, 0, texture2);
        setPosInBlock(state3, 1, 0, texture0);
        setPosInBlock(state3, 0, 1, texture3);
        setPosInBlock(state3, 1, 1, texture1);
    }
}
