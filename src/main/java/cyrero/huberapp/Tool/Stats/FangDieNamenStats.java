/*
 * Turns score events from the Fang die Namen game into changes on the shared Stats.s counters.
 * score compares the given CoreStat against each constant it handles and adds count to the
 * matching Stat; a constant it does not handle changes nothing. Stats.s must already be set by the
 * Stats constructor before score is called. save stores the whole shared Stats object, not just
 * this game's counters, and getScore gives back no stored values.
 */
package cyrero.huberapp.Tool.Stats;

import cyrero.huberapp.Stats.CoreStat;
import cyrero.huberapp.Stats.CoreStats;

/* Stats for Fang die Namen */
public class FangDieNamenStats implements CoreStats {
    @Override
    public void score(CoreStat stat, int count) {
        if (stat == CoreStat.fangDieNamenLaunchedM)
            Stats.s.fangDieNamenLaunchedM.count += count;
        if (stat == CoreStat.fangDieNamenLaunchedW)
            Stats.s.fangDieNamenLaunchedW.count += count;
        if (stat == CoreStat.fangDieNamenLaunched)
            Stats.s.fangDieNamenLaunched.count += count;
        if (stat == CoreStat.fangDieNamenHighscoreM)
            Stats.s.fangDieNamenHighscoreM.count += count;
        if (stat == CoreStat.fangDieNamenHighscoreW)
            Stats.s.fangDieNamenHighscoreW.count += count;
        // The TotalNames constants feed the fields named fangDieNamenNamesM and
        // fangDieNamenNamesW, so the constant names and the field names differ here.
        if (stat == CoreStat.fangDieNamenTotalNamesM)
            Stats.s.fangDieNamenNamesM.count += count;
        if (stat == CoreStat.fangDieNamenTotalNamesW)
            Stats.s.fangDieNamenNamesW.count += count;
        if (stat == CoreStat.fangDieNamenNamesWhite)
            Stats.s.fangDieNamenNamesWhite.count += count;
        if (stat == CoreStat.fangDieNamenNamesBronce)
            Stats.s.fangDieNamenNamesBronce.count += count;
        if (stat == CoreStat.fangDieNamenNamesGold)
            Stats.s.fangDieNamenNamesGold.count += count;
        if (stat == CoreStat.fangDieNamenApplesCollected)
            Stats.s.fangDieNamenApplesCollected.count += count;
        if (stat == CoreStat.fangDieNamenSemmelnCollected)
            Stats.s.fangDieNamenSemmelnCollected.count += count;
        if (stat == CoreStat.fangDieNamenNamesDroppedM)
            Stats.s.fangDieNamenNamesDroppedM.count += count;
        if (stat == CoreStat.fangDieNamenNamesDroppedW)
            Stats.s.fangDieNamenNamesDroppedW.count += count;
        if (stat == CoreStat.fangDieNamenApplesDropped)
            Stats.s.fangDieNamenApplesDropped.count += count;
        if (stat == CoreStat.fangDieNamenSemmelnDropped)
            Stats.s.fangDieNamenSemmelnDropped.count += count;
        // Gulden are counted twice: a call with count 5 raises both this game's counter and the
        // all-games guldenTotalCollected by 5.
        if (stat == CoreStat.fangDieNamenGuldenCollected) {
            Stats.s.fangDieNamenGuldenCollected.count += count;
            Stats.s.guldenTotalCollected.count += count;
        }
        if (stat == CoreStat.fangDieNamenMetersWalkedLeft)
            Stats.s.fangDieNamenMetersWalkedLeft.count += count;
        if (stat == CoreStat.fangDieNamenMetersWalkedRight)
            Stats.s.fangDieNamenMetersWalkedRight.count += count;
    }

    @Override
    public void save() {
        Stats.save();
    }

    @Override
    public int getScore(CoreStat stat) {
        // Returns 0 for every stat, so stored values can only be read through Stats.s directly.
        return 0;
    }
}
