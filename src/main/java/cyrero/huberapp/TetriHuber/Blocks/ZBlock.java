/*
 * Builds the Z piece: it sets its type, sets up a block of size 3, names four texture images, and
 * fills the four turn states. Each state places all four textures once.
 */
package cyrero.huberapp.TetriHuber.Blocks;

import cyrero.huberapp.TetriHuber.Screen.BlockType;
import cyrero.huberapp.TetriHuber.Screen.TetriHuberBlock;

public class ZBlock extends TetriHuberBlock {

    // returns ZBlock without turns
    public ZBlock(){
        blockType = BlockType.Z;
        initializeBlock(3);

        texture0 = "TetriHuber/Blocks/ZBlock0.png";
        texture1 = "TetriHuber/Blocks/ZBlock1.png";
        texture2 = "TetriHuber/Blocks/ZBlock2.png";
        texture3 = "TetriHuber/Blocks/ZBlock3.png";


        // Z mirrors S: its top pair is (1,0),(2,0) rather than (0,0),(1,0).
        setPosInBlock(state0, 1, 0, texture0);
        setPosInBlock(state0, 2, 0, texture1);
        setPosInBlock(state0, 0, 1, texture2);
        setPosInBlock(state0, 1, 1, texture3);

        setPosInBlock(state1, 0, 0, texture1);
        setPosInBlock(state1, 0, 1, texture0);
        setPosInBlock(state1, 1, 1, texture3);
        setPosInBlock(state1, 1, 2, texture2);

        // State2 reuses state0's cells with texture i replaced by texture 3 − i. State3 relates to
        // state1 the same way.
        setPosInBlock(state2, 1, 0, texture3);
        setPosInBlock(state2, 2, 0, texture2);
        setPosInBlock(state2, 0, 1, texture1);
        setPosInBlock(state2, 1, 1, texture0);

        setPosInBlock(state3, 0, 0, texture2);
        setPosInBlock(state3, 0, 1, texture3);
        setPosInBlock(state3, 1, 1, texture0);
        setPosInBlock(state3, 1, 2, texture1);
    }
}
