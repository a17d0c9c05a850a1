/*
 * Holds one drop item that carries a name: its position goes to DropItem, and it keeps a UI
 * container, a gender flag, a score value, a size and the name text. Width is the only value that
 * can change after construction, through setWidth.
 */
package cyrero.huberapp.FangDieNamen.Screen;

import com.badlogic.gdx.scenes.scene2d.ui.Container;

class Name extends DropItem {

    private Container container;
    private boolean gender;
    private int value;
    private float width;
    private float height;
    private String name;

    /**
     * Width and height are kept as plain numbers next to the container and are not read from it.
     */
    Name(long xCoordinate, long yCoordinate, Container container, boolean gender, int value, float width, float height, String name) {
        super(xCoordinate, yCoordinate);
        this.container = container;
        this.gender = gender;
        this.value = value;
        this.width = width;
        this.height = height;
        this.name = name;
    }

    public Container getContainer() {
        return container;
    }

    public boolean isGender() {
        return gender;
    }

    public int getValue() {
        return value;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }
}
