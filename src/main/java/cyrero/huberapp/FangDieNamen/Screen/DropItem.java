/*
 * Stores a mutable x/y coordinate pair as long values; Pos extends this class without adding
 * anything, so both share these accessors.
 */
package cyrero.huberapp.FangDieNamen.Screen;

/**
 * Ein herunterfallendes Objekt mit seiner Position
 */
class DropItem {

    private long x;
    private long y;

    DropItem(long x, long y) {
        this.x = x;
        this.y = y;
    }

    public long getX() {
        return x;
    }

    public void setX(long x) {
        this.x = x;
    }

    public long getY() {
        return y;
    }

    public void setY(long y) {
        this.y = y;
    }
}
