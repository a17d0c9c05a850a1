/*
 * Holds a Huber's name, image, description text, discovered flag and int image id; no constructor
 * or setter fills name, image or dsc, while discovered and imgId can be changed through setters.
 */
package cyrero.huberapp.Tool;

/**
 * Ein Huber aus der baum_index.json
 */
public class HuberAppGoHuber {
    private String name;
    private String image;
    private String dsc;
    private boolean discovered;
    private int imgId;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDsc() {
        return dsc;
    }

    public boolean isDiscovered() {
        return discovered;
    }

    public void setDiscovered(boolean discovered) {
        this.discovered = discovered;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }
}
