/*
 * Holds one setting record read from JSON: a name, its costs, a bought flag, an enabled flag, and
 * an int drawable.
 */
package cyrero.huberapp.TetriHuber;

public class TetriHuberSetting {
    private String name;
    private int costs;
    private boolean isBought;
    private boolean isEnabled;
    private int drawable;

    /**
     * isBought and isEnabled are not set here, so they start false. Gson builds objects without
     * calling this constructor and takes each field from the JSON.
     */
    public TetriHuberSetting(String name, int costs, int drawable){
        this.name = name;
        this.costs = costs;
        this.drawable = drawable;
    }

    public String getName(){
        return name;
    }

    public int getCosts(){
        return costs;
    }

    public boolean isBought(){
        return isBought;
    }

    public boolean isEnabled(){
        return isEnabled;
    }

    public int getDrawable(){
        return drawable;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setCosts(int costs){
        this.costs = costs;
    }

    public void setBought(boolean bought){
        isBought = bought;
    }

    public void setEnabled(boolean enabled){
        isEnabled = enabled;
    }

    public void setDrawable(int drawable){
        this.drawable = drawable;
    }
}
