/*
 * Applies Flappy Huber score events to the shared Stats.s counters. The two highscore constants
 * overwrite their Stat's count with the given value, and each other handled constant adds to its
 * count. save stores the whole shared Stats object, and getScore returns 0 for any stat.
 */
package cyrero.huberapp.Tool.Stats;

import cyrero.huberapp.Stats.CoreStat;
import cyrero.huberapp.Stats.CoreStats;

/* Stats for Flappy Huber */
public class FlappyHuberStats implements CoreStats {
    @Override
    public void score(CoreStat stat, int count) {
        // No comparison with the stored value happens here: a call with 3 after a stored 10 leaves
        // 3, so the caller has to pass only a better score.
        if (stat == CoreStat.flappyHuberHighscoreClassic)
            Stats.s.flappyHuberHighscoreClassic.count = count;
        if (stat == CoreStat.flappyHuberHighscoreHuber)
            Stats.s.flappyHuberHighscoreHuber.count = count;
        if (stat == CoreStat.flappyHuberGapsClearedClassic)
            Stats.s.flappyHuberGapsClearedClassic.count += count;
        if (stat == CoreStat.flappyHuberGapsClearedHuber)
            Stats.s.flappyHuberGapsClearedHuber.count += count;
        if (stat == CoreStat.flappyHuberTappedClassic)
            Stats.s.flappyHuberTappedClassic.count += count;
        if (stat == CoreStat.flappyHuberTappedHuber)
            Stats.s.flappyHuberTappedHuber.count += count;
        if (stat == CoreStat.flappyHuberCrashedClassic)
            Stats.s.flappyHuberCrashedClassic.count += count;
        if (stat == CoreStat.flappyHuberCrashedHuber)
            Stats.s.flappyHuberCrashedHuber.count += count;
        if (stat == CoreStat.flappyHuberMoonCycles)
            Stats.s.flappyHuberMoonCycles.count += count;
        if (stat == CoreStat.flappyHuberApplesCollected)
            Stats.s.flappyHuberApplesCollected.count += count;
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
