/*
 * Holds one cell's mutable state: block type, texture name, rotation and whether it belongs to the
 * moving piece. Setters change each value on its own, with no checks.
 */
package cyrero.huberapp.TetriHuber.Screen;

/**
 * Single cell of the field. contains the basic field functionalities.
 */

public class FieldObject {

    private BlockType blockType;
    private String texture;
    private int rotation; // rotation in 90° steps
    private boolean isMoving;

    /**
     * Package-private, so only classes in this package create cells. A new cell is BlockType.None
     * with rotation 0, not moving, and a null texture until setTexture is called.
     */
    FieldObject() {
        this.blockType = BlockType.None;
        this.rotation = 0;
        this.isMoving = false;
    }

    public BlockType getBlockType() {
        return blockType;
    }

    public void setBlockType(BlockType blockType) {
        this.blockType = blockType;
    }

    public int getRotation() {
        return rotation;
    }

    public String getTexture() {
        return texture;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public boolean isMoving() {
        return isMoving;
    }

    public void setMoving(boolean moving) {
        isMoving = moving;
    }
}
