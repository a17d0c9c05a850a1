/*
 * Describes one obstacle in a level: its kind, texture file name, drawing rectangle, obstacle
 * coordinates and a flag for whether it has already dealt damage. The sprite exists only after
 * createSprite, which needs the texture already loaded into the AssetManager.
 */
package cyrero.huberapp.StockUndStein.Util;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class Obstacle {

    // Sprite mit Textur
    private Sprite sprite;

    // type = Art des Hindernisses
    private ObstacleType type;

    // image = Dateiname der Textur
    private String image;

    // imageCoordinates sind Zeichnungskoordinaten am Spielfeld
    private int[] imageCoordinates;

    // obstacleCoordinates sind Koordinaten des Hindernisses an sich
    private int[] obstacleCoordinates;

    private boolean hasDealtDamage;

    /**
     * Keeps the given arrays as they are, so later changes made to them outside show through here.
     */
    public Obstacle(ObstacleType type, String image, int[] ic, int[] oc) {
        this.type = type;
        this.image = image;
        imageCoordinates = ic;
        obstacleCoordinates = oc;

        hasDealtDamage = false;
    }


    /**
     * Builds the key as StockUndStein/<level>/<image>; for example, level "Wald" and image
     * "tree0.png" give StockUndStein/Wald/tree0.png. Index 2 and 3 of the image coordinates become
     * the sprite's width and height, so that array needs at least four entries.
     */
    public void createSprite(AssetManager assMan, String level) {
        sprite = new Sprite(assMan.get("StockUndStein/" + level + "/" + image, Texture.class));
        sprite.setSize(imageCoordinates[2], imageCoordinates[3]);
    }


    /**
     * Reads the same field as getType.
     */
    public ObstacleType getObsType() {
        return type;
    }

    public void setObsType(ObstacleType type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Sprite getSprite() {
        return sprite;
    }

    public void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }

    public int[] getImageCoordinates() {
        return imageCoordinates;
    }

    public void setImageCoordinates(int[] imageCoordinates) {
        this.imageCoordinates = imageCoordinates;
    }

    public int[] getObstacleCoordinates() {
        return obstacleCoordinates;
    }

    public void setObstacleCoordinates(int[] obstacleCoordinates) {
        this.obstacleCoordinates = obstacleCoordinates;
    }

    public ObstacleType getType() {
        return type;
    }

    public void setType(ObstacleType type) {
        this.type = type;
    }

    public boolean hasDealtDamage() {
        return hasDealtDamage;
    }

    public void setHasDealtDamage(boolean hasDealtDamage) {
        this.hasDealtDamage = hasDealtDamage;
    }
}
