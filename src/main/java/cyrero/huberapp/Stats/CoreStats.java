/*
 * Contract for reading, recording and saving an integer value per CoreStat.
 */
package cyrero.huberapp.Stats;

public interface CoreStats {
    int getScore(CoreStat coreStat);
    void score(CoreStat coreStat, int amount);
    void save();
}
