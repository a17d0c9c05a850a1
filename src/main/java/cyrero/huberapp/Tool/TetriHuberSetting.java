/*
 * Mutable record of one option that can be bought: name, cost, an int drawable, and bought and
 * enabled flags. The constructor leaves both flags at their Java default of false, so a new
 * setting is neither bought nor enabled until its setters are called. No setter validates its
 * value, so negative costs are accepted.
 */
package cyrero.huberapp.Tool;

public class TetriHuberSetting {

    private String name;
    private int costs;
    private int drawable;
    private boolean isBought;
    private boolean isEnabled;

    public TetriHuberSetting(String name, int costs, int drawable) {
        this.name = name;
        this.costs = costs;
        this.drawable = drawable;
    }

    public String getName() {
        return name;
    }

    public int getCosts() {
        return costs;
    }

    public boolean isBought() {
        return isBought;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCosts(int costs) {
        this.costs = costs;
    }

    public void setBought(boolean isBought) {
        this.isBought = isBought;
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }
}
