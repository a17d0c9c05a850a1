/*
 * Holds the app's statistics as Stat fields of one shared instance, Stats.s, and keeps that
 * instance as JSON in SharedPreferences. Constructing Stats with a SharedPreferences loads the
 * saved JSON into Stats.s, or a fresh instance with every count at 0, and remembers the
 * preferences for save. The per-game CoreStats classes then change counts on Stats.s and call
 * save, which writes every field back under one key. getStats lists the fields in a fixed display
 * order, and a field appears there only if it is added in that method.
 */
package cyrero.huberapp.Tool.Stats;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/* Gives access to all stats that are stored */
public class Stats {
    /**
     * The live instance that every reader and writer uses; it is null until the public constructor
     * has run, and the object that constructor returns is not this one.
     */
    public static Stats s;
    /**
     * Static so that the static save can reach it; it is set only at the end of the public
     * constructor, so save needs that constructor to have run first.
     */
    private static SharedPreferences staticPrefs;
    /* HuberApp Stats */
    public Stat appLaunched = new Stat("Die HuberApp gestartet");
    /* Stats for Nachfahrengenerator */
    public Stat nachfahreBerechnetM = new Stat("Männliche Nachfahren berechnet");
    /**
     * Each field name is the JSON key under which the Stat is stored, so renaming a field makes
     * its previously saved count load as the default again. The label text is saved as well, so a
     * loaded Stat keeps its stored text rather than the string written here.
     */
    public Stat nachfahreBerechnetW = new Stat("Weibliche Nachfahren berechnet");
    public Stat nachfahrenLength = new Stat("Insgesamt Namen aneinandergereiht");
    /* Stats for Vorfahrengenerator */
    public Stat vorfahreBerechnet = new Stat("Vorfahren berechnet");
    /* Stats for Spruchgenerator */
    public Stat spruchAngezeigt = new Stat("Über Sprüche gelacht");
    /* Stats for Berufegenerator */
    public Stat berufeGesehen = new Stat("Berufe angeschaut");
    /* Stats for Ortungsakademie */
    public Stat ortungen = new Stat("Ortungen durchgeführt");
    /* Stats for Fang die Namen */
    public Stat fangDieNamenLaunchedM = new Stat("Das Fang-die-Namen Spiel gestartet mit männlichen Namen");
    public Stat fangDieNamenLaunchedW = new Stat("Das Fang-die-Namen Spiel gestartet mit weiblichen Namen");
    public Stat fangDieNamenLaunched = new Stat("Das Fang-die-Namen Spiel gestartet");
    public Stat fangDieNamenHighscoreM = new Stat("Fang-die-Namen Highscore (männliche Namen)");
    public Stat fangDieNamenHighscoreW = new Stat("Fang-die-Namen Highscore (weibliche Namen)");
    /**
     * Receives CoreStat.fangDieNamenTotalNamesM through FangDieNamenStats, just as the next field
     * receives the W variant.
     */
    public Stat fangDieNamenNamesM = new Stat("Männliche Namen gesammelt im Fang-die-Namen Spiel");
    public Stat fangDieNamenNamesW = new Stat("Weibliche Namen gesammelt im Fang-die-Namen Spiel");
    public Stat fangDieNamenNamesWhite = new Stat("Weiße Namen gefangen");
    public Stat fangDieNamenNamesBronce = new Stat("Bronzene Namen gefangen");
    public Stat fangDieNamenNamesGold = new Stat("Goldene Namen gefangen");
    public Stat fangDieNamenNamenListe = new Stat("Die gesammelten Namen angesehen im Fang-die-Namen Spiel");
    public Stat fangDieNamenApplesCollected = new Stat("Äpfel gesammelt im Fang-die-Namen Spiel");
    public Stat fangDieNamenSemmelnCollected = new Stat("Leberkassemmeln gesammelt im Fang-die-Namen Spiel");
    public Stat fangDieNamenNamesDroppedM = new Stat("Männliche namen nicht erwischt im Fang-die-Namen Spiel");
    public Stat fangDieNamenNamesDroppedW = new Stat("Weibliche namen nicht erwischt im Fang-die-Namen Spiel");
    public Stat fangDieNamenApplesDropped = new Stat("Äpfel nicht erwischt im Fang-die-Namen Spiel");
    public Stat fangDieNamenSemmelnDropped = new Stat("Leberkassemmeln nicht erwischt im Fang-die-Namen Spiel");
    /**
     * Every amount FangDieNamenStats adds here is also added to guldenTotalCollected.
     */
    public Stat fangDieNamenGuldenCollected = new Stat("Gulden gesammelt im Fang-die-Namen Spiel");
    public Stat fangDieNamenGuldenSpent = new Stat("Gulden ausgegeben im Fang-die-Namen Spiel");
    public Stat fangDieNamenMetersWalkedLeft = new Stat("Meter nach links gelaufen im Fang-die-Namen Spiel");
    public Stat fangDieNamenMetersWalkedRight = new Stat("Meter nach rechts gelaufen im Fang-die-Namen Spiel");
    /* Stats for Tetri-Huber */
    public Stat tetriHuberLaunched = new Stat("Tetri-Huber gestartet");
    public Stat tetriHuberHighscore = new Stat("Tetri-Huber Highscore");
    public Stat tetriHuberRows = new Stat("Reihen in Tetri-Huber abgeräumt");
    public Stat tetriHuberApfelCount = new Stat("Äpfel in Tetri-Huber gegessen");
    public Stat tetriHuberLeberkasCount = new Stat("Leberkassemmeln in Tetri-Huber gegessen");
    public Stat tetriHuberGuldenCollected = new Stat("Gulden gesammelt in Tetri-Huber");
    public Stat tetriHuberGuldenSpent = new Stat("Gulden ausgegeben in Tetri-Huber");
    /* Stats for FlappyHuber */
    public Stat flappyHuberLaunched = new Stat("FlappyHuber gestartet");
    /**
     * FlappyHuberStats overwrites the two highscore counts with the reported value instead of
     * adding to them.
     */
    public Stat flappyHuberHighscoreClassic = new Stat("FlappyHuber Classic Highscore");
    public Stat flappyHuberHighscoreHuber = new Stat("FlappyHuber Huber Highscore");
    public Stat flappyHuberGapsClearedClassic = new Stat("Insgesamt Röhren durchflogen in FlappyHuber Classic");
    public Stat flappyHuberGapsClearedHuber = new Stat("Insgesamt Röhren durchflogen in FlappyHuber Huber");
    public Stat flappyHuberTappedClassic = new Stat("In FlappyHuber Classic auf den Bildschirm gedrückt");
    public Stat flappyHuberTappedHuber = new Stat("In FlappyHuber Huber auf den Bildschirm gedrückt");
    public Stat flappyHuberCrashedClassic = new Stat("In FlappyHuber Classic abgestürtzt");
    public Stat flappyHuberCrashedHuber = new Stat("In FlappyHuber Huber abgestürtzt");
    public Stat flappyHuberApplesCollected = new Stat("Äpfel in FlappyHuber gesammelt");
    public Stat flappyHuberMoonCycles = new Stat("Mondzyklen in FlappyHuber erlebt");
    /* Stats for Huber App GO */
    public Stat huberAppGoLaunched = new Stat("HuberApp Go gestartet");
    public Stat huberAppGOGameLaunched = new Stat("Einem Huber in HuberApp GO aufgelauert");
    public Stat huberAppGOKescherLaunched = new Stat("Kescher in HuberApp GO geworfen");
    public Stat huberAppGOKescherLaunchedLeft = new Stat("Kescher nach links geworfen");
    public Stat huberAppGOKescherLaunchedStraight = new Stat("Kescher mittig geworfen");
    public Stat huberAppGOKescherLaunchedRight = new Stat("Kescher nach rechts geworfen");
    public Stat huberAppGOHuberCaught = new Stat("Huber in HuberApp GO mit dem Kescher gefangen");
    public Stat huberAppGOHuberClicked = new Stat("Gefundene Huber in HuberApp GO angeklickt");
    public Stat huberAppGOIndex = new Stat("Den Baum-Index in HuberApp GO aufgerufen");
    public Stat huberAppGOReset = new Stat("Den Baum-Index in HuberApp GO zurückgesetzt.");
    /* Stats for Stock & Stein */
    public Stat stockUndSteinLaunched = new Stat("Das Stock & Stein Spiel gestartet");
    public Stat stockUndSteinCommandCenterEntered = new Stat("Das Kommandozentrum betreten");
    public Stat stockUndSteinStartedForest = new Stat("Den Wald betreten");
    /**
     * The three DistanceHighscore counts are overwritten by StockUndSteinStats and read back
     * through its getScore.
     */
    public Stat stockUndSteinDistanceHighscoreForest = new Stat("Längste Strecke gelaufen im Wald");
    public Stat stockUndSteinDistanceForest = new Stat("Insgesamt gelaufen im Wald");
    public Stat stockUndSteinNamesCollectedForest = new Stat("Namen im Wald gesammelt");
    public Stat stockUndSteinMushroomsForest = new Stat("Im Wald in Fliegenpilze getreten");
    public Stat stockUndSteinStartedSerengeti = new Stat("Die Serengeti durchlaufen");
    public Stat stockUndSteinDistanceHighscoreSerengeti = new Stat("Längste Strecke gelaufen in der Serengeti");
    public Stat stockUndSteinDistanceSerengeti = new Stat("Insgesamt gelaufen durch die Serengeti");
    public Stat stockUndSteinNamesCollectedSerengeti = new Stat("Namen in der Serengeti gesammelt");
    public Stat stockUndSteinStartedAntarktis = new Stat("In die Antarktis begeben");
    public Stat stockUndSteinDistanceHighscoreAntarktis = new Stat("Längste Strecke gelaufen in der Antarktis");
    public Stat stockUndSteinDistanceAntarktis = new Stat("Insgesamt gelaufen in der Antarktis");
    public Stat stockUndSteinNamesCollectedAntarktis = new Stat("Namen in der Antarktis gesammelt");
    public Stat stockUndSteinApplesCollected = new Stat("Äpfel im Stock & Stein Spiel gefunden");
    public Stat stockUndSteinJumed = new Stat("Im Stock & Stein Spiel gesprungen");
    /* Stats for whole game */
    public Stat guldenTotalCollected = new Stat("Insgesamt Gulden gesammelt in allen Spielen");
    public Stat guldenTotalSpent = new Stat("Insgesamt Gulden für Upgrades ausgegeben");
    public Stat statistikOpened = new Stat("Die Statistik geöffnet");

    /**
     * readStats uses this constructor when nothing could be parsed, giving every Stat its label
     * and a count of 0. Gson also uses a no-argument constructor when a class has one, so fields
     * absent from the stored JSON keep the defaults declared above; for example, a stat added
     * after the last save starts at 0.
     */
    private Stats() {
    }

    public Stats(SharedPreferences staticPrefs) {
        // readStats assigns the static Stats.s, while the fields of the object being constructed
        // stay at their defaults, so callers work with Stats.s and not with this instance.
        readStats(staticPrefs);
        Stats.staticPrefs = staticPrefs;
    }

    /**
     * Builds a new list on every call from this instance's own Stat objects, so it has to be
     * called on Stats.s to see the loaded counts. The order of the add calls is the display order,
     * grouped by app section, and a new Stat field has to be added here as well to be listed.
     */
    public ArrayList<Stat> getStats() {
        ArrayList<Stat> stats = new ArrayList<>();
        stats.add(appLaunched);
        stats.add(nachfahreBerechnetM);
        stats.add(nachfahreBerechnetW);
        stats.add(nachfahrenLength);
        stats.add(vorfahreBerechnet);
        stats.add(spruchAngezeigt);
        stats.add(berufeGesehen);
        stats.add(ortungen);
        stats.add(fangDieNamenLaunchedM);
        stats.add(fangDieNamenLaunchedW);
        stats.add(fangDieNamenLaunched);
        stats.add(fangDieNamenHighscoreM);
        stats.add(fangDieNamenHighscoreW);
        stats.add(fangDieNamenNamesM);
        stats.add(fangDieNamenNamesW);
        stats.add(fangDieNamenNamesWhite);
        stats.add(fangDieNamenNamesBronce);
        stats.add(fangDieNamenNamesGold);
        stats.add(fangDieNamenNamenListe);
        stats.add(fangDieNamenApplesCollected);
        stats.add(fangDieNamenSemmelnCollected);
        stats.add(fangDieNamenNamesDroppedM);
        stats.add(fangDieNamenNamesDroppedW);
        stats.add(fangDieNamenApplesDropped);
        stats.add(fangDieNamenSemmelnDropped);
        stats.add(fangDieNamenGuldenCollected);
        stats.add(fangDieNamenGuldenSpent);
        stats.add(fangDieNamenMetersWalkedLeft);
        stats.add(fangDieNamenMetersWalkedRight);
        stats.add(tetriHuberLaunched);
        stats.add(tetriHuberHighscore);
        stats.add(tetriHuberRows);
        stats.add(tetriHuberApfelCount);
        stats.add(tetriHuberLeberkasCount);
        stats.add(tetriHuberGuldenCollected);
        stats.add(tetriHuberGuldenSpent);
        stats.add(flappyHuberLaunched);
        stats.add(flappyHuberHighscoreClassic);
        stats.add(flappyHuberHighscoreHuber);
        stats.add(flappyHuberGapsClearedClassic);
        stats.add(flappyHuberGapsClearedHuber);
        stats.add(flappyHuberTappedClassic);
        stats.add(flappyHuberTappedHuber);
        stats.add(flappyHuberCrashedClassic);
        stats.add(flappyHuberCrashedHuber);
        stats.add(flappyHuberApplesCollected);
        stats.add(flappyHuberMoonCycles);
        stats.add(huberAppGoLaunched);
        stats.add(huberAppGOGameLaunched);
        stats.add(huberAppGOKescherLaunched);
        stats.add(huberAppGOKescherLaunchedLeft);
        stats.add(huberAppGOKescherLaunchedStraight);
        stats.add(huberAppGOKescherLaunchedRight);
        stats.add(huberAppGOHuberCaught);
        stats.add(huberAppGOHuberClicked);
        stats.add(huberAppGOIndex);
        stats.add(huberAppGOReset);
        stats.add(stockUndSteinLaunched);
        stats.add(stockUndSteinCommandCenterEntered);
        stats.add(stockUndSteinStartedForest);
        stats.add(stockUndSteinDistanceHighscoreForest);
        stats.add(stockUndSteinDistanceForest);
        stats.add(stockUndSteinNamesCollectedForest);
        stats.add(stockUndSteinMushroomsForest);
        stats.add(stockUndSteinStartedSerengeti);
        stats.add(stockUndSteinDistanceHighscoreSerengeti);
        stats.add(stockUndSteinDistanceSerengeti);
        stats.add(stockUndSteinNamesCollectedSerengeti);
        stats.add(stockUndSteinStartedAntarktis);
        stats.add(stockUndSteinDistanceHighscoreAntarktis);
        stats.add(stockUndSteinDistanceAntarktis);
        stats.add(stockUndSteinNamesCollectedAntarktis);
        stats.add(stockUndSteinApplesCollected);
        stats.add(stockUndSteinJumed);
        stats.add(guldenTotalCollected);
        stats.add(guldenTotalSpent);
        stats.add(statistikOpened);
        return stats;
    }

    /* Store to SharedPrefs with Gson */
    public static void save() {
        // Gson writes the instance fields of s, each Stat as an object with text, count and
        // countDouble; Gson skips static fields, so s and staticPrefs are not nested inside. Every
        // double quote is then swapped for a single quote, so a key written as "count" is stored
        // as 'count', and readStats swaps them back before parsing.
        String json = new Gson().toJson(s).replace("\"", "'");
        // apply commits the edit in memory at once and writes it to disk in the background; the
        // key must match the one readStats reads.
        staticPrefs.edit().putString("HuberAppStats", json).apply();
    }

    private void readStats(SharedPreferences prefs) {
        //load from sharedPrefs
        String input = prefs.getString("HuberAppStats", "").replace("'", "\"");
        // The anonymous TypeToken subclass passes the Stats type to Gson, which builds a new
        // object from the stored fields; fromJson returns null for empty input.
        s = new Gson().fromJson(input, new TypeToken<Stats>() {
        }.getType());
        // Null means nothing was stored, so a fresh instance with every count at 0 takes its
        // place, and Stats.s is not null once readStats returns.
        if (s == null)
            s = new Stats();
    }
}
