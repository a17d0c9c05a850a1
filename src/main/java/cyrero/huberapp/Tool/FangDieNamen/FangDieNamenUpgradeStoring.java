/*
 * Pairs an upgrade id that is fixed at construction with an enabled flag that setEnabled can
 * toggle; the fields match those of the Screen package's UpgradeStoring.
 */
package cyrero.huberapp.Tool.FangDieNamen;

/**
 * Ein gekauftes Upgrade, wie es in "FangDieNamenBoughtUpgrades" gespeichert wird
 */
public class FangDieNamenUpgradeStoring {
    private String id;
    private boolean enabled;

    public FangDieNamenUpgradeStoring(String id, boolean enabled) {
        this.id = id;
        this.enabled = enabled;
    }

    public String getId() {
        return id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
