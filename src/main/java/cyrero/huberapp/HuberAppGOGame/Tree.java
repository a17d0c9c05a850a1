/*
 * Holds a float position and per-axis speed in package-visible fields that code in the same
 * package reads and writes directly.
 */
package cyrero.huberapp.HuberAppGOGame;

/**
 * Position und Geschwindigkeit des Hubers
 */
class Tree {
    float x;
    float y;
    float speedX;
    float speedY;

    Tree(float x, float y, float speedX, float speedY) {
        this.x = x;
        this.y = y;
        this.speedX = speedX;
        this.speedY = speedY;
    }
}
