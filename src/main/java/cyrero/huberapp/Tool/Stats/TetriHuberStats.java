/*
 * Feeds TetriHuber statistics into the shared Stats.s counters; score changes them only in memory,
 * and save persists them through Stats.save.
 */
package cyrero.huberapp.Tool.Stats;

import cyrero.huberapp.Stats.CoreStat;
import cyrero.huberapp.Stats.CoreStats;

/* Stats for Tetri-Huber */
public class TetriHuberStats implements CoreStats {
    @Override
    public void score(CoreStat stat, int count) {
        // The highscore is replaced by count as given, while the other stats accumulate:
        // tetriHuberRows at 10 becomes 13 after score(tetriHuberRows, 3).
        if (stat == CoreStat.tetriHuberHighscore)
            Stats.s.tetriHuberHighscore.count = count;
        if (stat == CoreStat.tetriHuberRows)
            Stats.s.tetriHuberRows.count += count;
        if (stat == CoreStat.tetriHuberApfelCount)
            Stats.s.tetriHuberApfelCount.count += count;
        if (stat == CoreStat.tetriHuberLeberkasCount)
            Stats.s.tetriHuberLeberkasCount.count += count;
        // Collected Gulden also go into the app-wide guldenTotalCollected counter; a stat matching
        // none of these checks changes nothing.
        if (stat == CoreStat.tetriHuberGuldenCollected) {
            Stats.s.tetriHuberGuldenCollected.count += count;
            Stats.s.guldenTotalCollected.count += count;
        }
    }

    @Override
    public void save() {
        Stats.save();
    }

    @Override
    public int getScore(CoreStat stat) {
        return 0;
    }
}
