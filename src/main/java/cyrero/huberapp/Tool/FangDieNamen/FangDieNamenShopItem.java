/*
 * Immutable shop upgrade holding an int image, id, name, prerequisite, int cost and description,
 * all set in the constructor and read only through getters; FangDieNamenWorkshopItem extends it
 * with an enabled flag.
 */
package cyrero.huberapp.Tool.FangDieNamen;

/**
 * Ein Upgrade, das im Fang-die-Namen Shop gekauft werden kann
 */
public class FangDieNamenShopItem {
    private int image;
    private String id;
    private String name;
    /**
     * The prerequisite is a plain string, and nothing in this class checks it against other items'
     * ids.
     */
    private String prerequisite;
    private int cost;
    private String description;

    public FangDieNamenShopItem(int image, String id, String name, String prerequisite, int cost, String description) {
        this.image = image;
        this.id = id;
        this.name = name;
        this.prerequisite = prerequisite;
        this.cost = cost;
        this.description = description;
    }

    public int getImage() {
        return image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrerequisite() {
        return prerequisite;
    }

    public int getCost() {
        return cost;
    }

    public String getDescription() {
        return description;
    }
}
