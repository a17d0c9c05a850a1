package cyrero.huberapp.HuberAppGOGame;

/**
 * Ein Zielpunkt, auf den sich der Huber zubewegt
 */
class Point {
    int x;
    int y;

    Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
