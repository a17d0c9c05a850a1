/*
 * Holds a name and image string pair that the constructor sets once; HuberAppGOGameLauncher fills
 * both from intent extras.
 */
package cyrero.huberapp.HuberAppGOGame;

/**
 * Der Huber, der gefangen werden soll
 */
public class Huber {

    private String name;
    private String image;

    public Huber(String name, String image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
