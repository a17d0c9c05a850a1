package cyrero.huberapp.Tool.FangDieNamen;

/**
 * Ein gekauftes Upgrade in der Werkstatt, das an- und ausgeschaltet werden kann
 */
public class FangDieNamenWorkshopItem extends FangDieNamenShopItem {
    private boolean enabled;

    public FangDieNamenWorkshopItem(int image, String id, String name, String prerequisite, int cost, String description, boolean enabled) {
        super(image, id, name, prerequisite, cost, description);
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
