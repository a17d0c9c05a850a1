/*
 * Holds the player figure's position, jump state, health and sprite, plus three collision
 * rectangles that sit at fixed offsets from it. The offsets are given once to the constructor.
 * Callers move the figure through setX and setY, then call updateRectangles so the rectangles
 * catch up.
 */
package cyrero.huberapp.StockUndStein.Util;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

public class Huber {

    private Sprite sprite;

    private float x;
    private float y;

    /**
     * Offsets of the front rectangle from x and y; the two pairs below work the same way for the
     * two bottom rectangles.
     */
    private int rFx;
    private int rFy;

    private int rBx;
    private int rBy;

    private int rB2x;
    private int rB2y;

    private float jumpSpeed;
    private boolean canJump;
    private boolean isJumping;

    private Rectangle rectangleFront;
    private Rectangle rectangleBottom;
    private Rectangle rectangleBottom2;

    private int health;

    /**
     * Until the first updateRectangles call, each rectangle sits at its raw offset, not at x plus
     * offset. The sprite stays null until setSprite, and health starts at 0.
     */
    public Huber(float x, float y, int rFx, int rFy, int rFw, int rFh, int rBx, int rBy, int rBw, int rBh, int rB2x, int rB2y, int rB2w, int rB2h) {
        this.x = x;
        this.y = y;

        this.rFx = rFx;
        this.rFy = rFy;

        this.rBx = rBx;
        this.rBy = rBy;

        this.rB2x = rB2x;
        this.rB2y = rB2y;

        jumpSpeed = 0;
        canJump = false;
        isJumping = false;

        rectangleFront = new Rectangle(rFx, rFy, rFw, rFh);
        rectangleBottom = new Rectangle(rBx, rBy, rBw, rBh);
        rectangleBottom2 = new Rectangle(rB2x, rB2y, rB2w, rB2h);

        health = 0;
    }

    /**
     * Moves each rectangle to the figure's position plus its stored offset. For example, x = 100
     * and rFx = 20 put the front rectangle at x 120, and width and height stay as they are.
     */
    public void updateRectangles() {
        // Größe der Rechtecke darf sich hier nicht ändern
        // Position wird immer an Huber angeglichen

        rectangleFront.setPosition(x + rFx, y + rFy);
        rectangleBottom.setPosition(x + rBx, y + rBy);
        rectangleBottom2.setPosition(x + rB2x, y + rB2y);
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

    public float getJumpSpeed() {
        return jumpSpeed;
    }

    public void setJumpSpeed(float jumpSpeed) {
        this.jumpSpeed = jumpSpeed;
    }

    public boolean canJump() {
        return canJump;
    }

    public void setCanJump(boolean canJump) {
        this.canJump = canJump;
    }

    public boolean isJumping() {
        return isJumping;
    }

    public void setJumping(boolean jumping) {
        isJumping = jumping;
    }

    public Sprite getSprite() {
        return sprite;
    }

    public void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }

    public Rectangle getRectangleFront() {
        return rectangleFront;
    }

    /**
     * A replaced rectangle is still moved by the offsets given to the constructor, not by its own
     * position.
     */
    public void setRectangleFront(Rectangle rectangleFront) {
        this.rectangleFront = rectangleFront;
    }

    public Rectangle getRectangleBottom() {
        return rectangleBottom;
    }

    public void setRectangleBottom(Rectangle rectangleBottom) {
        this.rectangleBottom = rectangleBottom;
    }

    public Rectangle getRectangleBottom2() {
        return rectangleBottom2;
    }

    public void setRectangleBottom2(Rectangle rectangleBottom2) {
        this.rectangleBottom2 = rectangleBottom2;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }
}
