package cyrero.huberapp.TetriHuber.Blocks;

import cyrero.huberapp.TetriHuber.Screen.BlockType;
import cyrero.huberapp.TetriHuber.Screen.TetriHuberBlock;

public class IBlock extends TetriHuberBlock {

    // returns IBlock without turns
    public IBlock(){
        blockType = BlockType.I;
        // All coordinates passed below lie between 0 and 3, which fits the size 4 given here.
        initializeBlock(4);

        texture0 = "TetriHuber/Blocks/IBlock0.png";
        texture1 = "TetriHuber/Blocks/IBlock1.png";
        texture2 = "TetriHuber/Blocks/IBlock2.png";
        texture3 = "TetriHuber/Blocks/IBlock3.png";

        setPosInBlock(state0, 0, 1, texture0);
        setPosInBlock(state0, 1, 1, texture1);
        setPosInBlock(state0, 2, 1, texture2);
        setPosInBlock(state0, 3, 1, texture3);

        // State1 runs along the other coordinate with the textures from 3 down to 0. State2
        // repeats state0's cells in reverse texture order.
        setPosInBlock(state1, 1, 0, texture3);
        setPosInBlock(state1, 1, 1, texture2);
        setPosInBlock(state1, 1, 2, texture1);
        setPosInBlock(state1, 1, 3, texture0);

        setPosInBlock(state2, 0, 1, texture3);
        setPosInBlock(state2, 1, 1, texture2);
        setPosInBlock(state2, 2, 1, texture1);
        setPosInBlock(state2, 3, 1, texture0);

        setPosInBlock(state3, 1, 0, texture0);
        setPosInBlock(state3, 1, 1, texture1);
        setPosInBlock(state3, 1, 2, texture2);
        setPosInBlock(state3, 1, 3, texture3);
    }
}
