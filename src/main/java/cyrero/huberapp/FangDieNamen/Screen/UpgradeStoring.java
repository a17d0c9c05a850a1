package cyrero.huberapp.FangDieNamen.Screen;

/**
 * Ein gekauftes Upgrade, wie es in "FangDieNamenBoughtUpgrades" gespeichert ist
 */
class UpgradeStoring {

    private String id;
    private boolean enabled;

    public String getId() {
        return id;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
