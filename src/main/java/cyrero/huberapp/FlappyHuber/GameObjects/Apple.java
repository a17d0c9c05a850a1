/*
 * Holds an integer position in which x can be moved through setX while y stays fixed after
 * construction.
 */
package cyrero.huberapp.FlappyHuber.GameObjects;

public class Apple {
    private int x;
    private int y;

    public Apple(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }
}
