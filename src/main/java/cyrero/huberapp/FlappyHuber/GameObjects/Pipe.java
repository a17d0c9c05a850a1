/*
 * Models one pipe obstacle that starts at x 1080 with a random vertical offset; the gap bounds are
 * derived from that offset once, and only x and the counted flag change afterwards.
 */
package cyrero.huberapp.FlappyHuber.GameObjects;

import java.util.Random;

public class Pipe {
    private boolean wasCountedInHighscore;
    private int x = 1080;
    /**
     * (int)(r * 1100) lies in 0..1099 for r in [0,1), so y ranges from -1347 to -248; for r = 0.5,
     * y = 550 - 1347 = -797.
     */
    private int y = (int)(new Random().nextDouble() * 1100) - 1397 + 50;
    /**
     * Field initialisers run in textual order, so y must stay declared before these. gapBottom
     * ranges 50..1149 and gapTop sits 696 above it at 746..1845; with y = -797 the gap spans 600
     * to 1296.
     */
    private int gapBottom = y + 1397;
    private int gapTop = gapBottom + 696;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public int getGapBottom() {
        return gapBottom;
    }

    public int getGapTop() {
        return gapTop;
    }

    public boolean wasCountedInHighscore() {
        return wasCountedInHighscore;
    }

    public void setWasCountedInHighscore(boolean wasCountedInHighscore) {
        this.wasCountedInHighscore = wasCountedInHighscore;
    }
}
