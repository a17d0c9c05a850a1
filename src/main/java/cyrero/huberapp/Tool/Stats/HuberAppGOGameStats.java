/*
 * Adds HuberApp GO score events onto the matching counters of the shared Stats.s object and stores
 * that whole object through Stats.save; getScore returns 0 for any stat.
 */
package cyrero.huberapp.Tool.Stats;

import cyrero.huberapp.Stats.CoreStat;
import cyrero.huberapp.Stats.CoreStats;

/* Stats for HuberApp GO Game */
public class HuberAppGOGameStats implements CoreStats {
    @Override
    public void score(CoreStat stat, int count) {
        if (stat == CoreStat.huberAppGOHuberCaught)
            Stats.s.huberAppGOHuberCaught.count += count;
        // The overall Kescher counter and the left, straight and right counters are separate
        // constants, so one call raises only one of them.
        if (stat == CoreStat.huberAppGOKescherLaunched)
            Stats.s.huberAppGOKescherLaunched.count += count;
        if (stat == CoreStat.huberAppGOKescherLaunchedLeft)
            Stats.s.huberAppGOKescherLaunchedLeft.count += count;
        if (stat == CoreStat.huberAppGOKescherLaunchedStraight)
            Stats.s.huberAppGOKescherLaunchedStraight.count += count;
        if (stat == CoreStat.huberAppGOKescherLaunchedRight)
            Stats.s.huberAppGOKescherLaunchedRight.count += count;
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
