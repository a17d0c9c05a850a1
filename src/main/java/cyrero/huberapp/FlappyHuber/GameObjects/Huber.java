/*
 * Holds a float position and speed, all mutable; the constructor does not set speed, so it stays 0
 * until setSpeed is called.
 */
package cyrero.huberapp.FlappyHuber.GameObjects;

public class Huber {
    private float x;
    private float y;
    private float speed;

    public Huber(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
