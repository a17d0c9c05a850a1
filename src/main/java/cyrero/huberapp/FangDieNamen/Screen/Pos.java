package cyrero.huberapp.FangDieNamen.Screen;

/**
 * Position eines Apfels, einer Leberkassemmel oder eines Teleportsteins
 */
class Pos extends DropItem {

    Pos(long x, long y) {
        super(x, y);
    }
}
