/*
 * Applies Stock & Stein score events to the shared Stats.s counters and lets callers read back the
 * distance values. score adds count to most handled stats but overwrites the three distance
 * highscores, and getScore returns the stored count for the six distance stats. Because score
 * itself does not compare values, a caller can use getScore to read the current highscore before
 * reporting a new one. save stores the whole shared Stats object.
 */
package cyrero.huberapp.Tool.Stats;

import cyrero.huberapp.Stats.CoreStat;
import cyrero.huberapp.Stats.CoreStats;

/* Stats for Stock & Stein */
public class StockUndSteinStats implements CoreStats {
    @Override
    public void score(CoreStat stat, int count) {
        // Each check is a separate if, so a constant that matches none of them changes nothing.
        if (stat == CoreStat.stockUndSteinCommandCenterEntered)
            Stats.s.stockUndSteinCommandCenterEntered.count += count;
        if (stat == CoreStat.stockUndSteinStartedForest)
            Stats.s.stockUndSteinStartedForest.count += count;
        // Replaces the stored value: reporting 95 after a stored 120 leaves 95, so the caller has
        // to pass only a distance larger than the one getScore returns.
        if (stat == CoreStat.stockUndSteinDistanceHighscoreForest)
            Stats.s.stockUndSteinDistanceHighscoreForest.count = count;
        if (stat == CoreStat.stockUndSteinDistanceForest)
            Stats.s.stockUndSteinDistanceForest.count += count;
        if (stat == CoreStat.stockUndSteinNamesCollectedForest)
            Stats.s.stockUndSteinNamesCollectedForest.count += count;
        if (stat == CoreStat.stockUndSteinMushroomsForest)
            Stats.s.stockUndSteinMushroomsForest.count += count;
        if (stat == CoreStat.stockUndSteinStartedSerengeti)
            Stats.s.stockUndSteinStartedSerengeti.count += count;
        if (stat == CoreStat.stockUndSteinDistanceHighscoreSerengeti)
            Stats.s.stockUndSteinDistanceHighscoreSerengeti.count = count;
        if (stat == CoreStat.stockUndSteinDistanceSerengeti)
            Stats.s.stockUndSteinDistanceSerengeti.count += count;
        if (stat == CoreStat.stockUndSteinNamesCollectedSerengeti)
            Stats.s.stockUndSteinNamesCollectedSerengeti.count += count;
        if (stat == CoreStat.stockUndSteinStartedAntarktis)
            Stats.s.stockUndSteinStartedAntarktis.count += count;
        if (stat == CoreStat.stockUndSteinDistanceHighscoreAntarktis)
            Stats.s.stockUndSteinDistanceHighscoreAntarktis.count = count;
        if (stat == CoreStat.stockUndSteinDistanceAntarktis)
            Stats.s.stockUndSteinDistanceAntarktis.count += count;
        if (stat == CoreStat.stockUndSteinNamesCollectedAntarktis)
            Stats.s.stockUndSteinNamesCollectedAntarktis.count += count;
        if (stat == CoreStat.stockUndSteinApplesCollected)
            Stats.s.stockUndSteinApplesCollected.count += count;
        if (stat == CoreStat.stockUndSteinJumed)
            Stats.s.stockUndSteinJumed.count += count;
    }

    /**
     * Only the six distance stats are looked up; any other constant reads as 0, including counters
     * that score raises such as stockUndSteinJumed.
     */
    @Override
    public int getScore(CoreStat stat) {
        if (stat == CoreStat.stockUndSteinDistanceHighscoreForest)
            return Stats.s.stockUndSteinDistanceHighscoreForest.count;
        if (stat == CoreStat.stockUndSteinDistanceForest)
            return Stats.s.stockUndSteinDistanceForest.count;
        if (stat == CoreStat.stockUndSteinDistanceHighscoreSerengeti)
            return Stats.s.stockUndSteinDistanceHighscoreSerengeti.count;
        if (stat == CoreStat.stockUndSteinDistanceSerengeti)
            return Stats.s.stockUndSteinDistanceSerengeti.count;
        if (stat == CoreStat.stockUndSteinDistanceHighscoreAntarktis)
            return Stats.s.stockUndSteinDistanceHighscoreAntarktis.count;
        if (stat == CoreStat.stockUndSteinDistanceAntarktis)
            return Stats.s.stockUndSteinDistanceAntarktis.count;
        return 0;
    }

    @Override
    public void save() {
        Stats.save();
    }
}
