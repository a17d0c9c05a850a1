/*
 * Bundles a text string with its float height and width; all three are fixed at construction,
 * because the class offers only getters.
 */
package cyrero.huberapp.FangDieNamen.Screen;

/**
 * Ein Name mit seiner Größe auf dem Bildschirm
 */
class NameTemplate {

    private String str;
    private float height;
    private float width;

    NameTemplate(String str, float height, float width) {
        this.str = str;
        this.height = height;
        this.width = width;
    }

    public String getStr() {
        return str;
    }

    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }
}
