/*
 * Groups a list of Obstacle objects with the apple and name positions of one section; the
 * constructor stores the caller's list and arrays themselves, so changes the caller makes later
 * show through here.
 */
package cyrero.huberapp.StockUndStein.Util;

import java.util.ArrayList;

public class ObstacleTile {

    private ArrayList<Obstacle> obstacles;

    // {x, y} der Äpfel und Namen innerhalb des Abschnitts
    private float[][] applePositions;
    private float[][] namePositions;

    // Position des Abschnitts für die Debug-Ansicht
    private float x;
    /**
     * No constructor parameter or setter assigns x or y, so getX and getY return 0 for tiles built
     * with this constructor.
     */
    private float y;

    public ObstacleTile(ArrayList<Obstacle> obstacles, float[][] applePositions, float[][] namePositions) {
        this.obstacles = obstacles;
        this.applePositions = applePositions;
        this.namePositions = namePositions;
    }

    public ArrayList<Obstacle> getObstacles() {
        return obstacles;
    }

    public float[][] getApplePositions() {
        return applePositions;
    }

    public float[][] getNamePositions() {
        return namePositions;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
