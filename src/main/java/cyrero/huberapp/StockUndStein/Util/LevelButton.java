/*
 * Read-only description of a button with two texture file names, a float size and position, and a
 * Level; no field has a setter or a constructor parameter.
 */
package cyrero.huberapp.StockUndStein.Util;

public class LevelButton {

    // Dateinamen der Texturen (normal und gedrückt)
    private String image1;
    private String image2;

    private float width;
    private float height;
    private float x;
    private float y;

    private Level level;

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Level getLevel() {
        return level;
    }
}
