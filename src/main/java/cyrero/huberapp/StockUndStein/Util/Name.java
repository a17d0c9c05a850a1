/*
 * Holds a name string with an isNew flag and a width, both given at construction, plus an x and y
 * position that start at 0 and are placed later through setters.
 */
package cyrero.huberapp.StockUndStein.Util;

public class Name {

    private String name;
    private boolean isNew;
    private float width;
    private float x;
    private float y;

    public Name(String name, boolean isNew, float width) {
        this.name = name;
        this.isNew = isNew;
        this.width = width;
    }

    public String getName() {
        return name;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public float getWidth() {
        return width;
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
}
