/*
 * One statistic: a display label, an integer count, and a double that starts at -1.
 */
package cyrero.huberapp.Tool.Stats;

public class Stat {
    public String text;
    public int count;
    public double countDouble;

    public Stat(String text) {
        this.text = text;
        count = 0;
        countDouble = -1;
    }
}
