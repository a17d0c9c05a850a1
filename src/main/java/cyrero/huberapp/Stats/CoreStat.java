package cyrero.huberapp.Stats;

/**
 * Keys for every counter and highscore held through CoreStats, grouped by mini game. In the code
 * here, the Antarktis screen assigns its names, distance and distance-highscore keys to fields.
 * CommandCenterScreen reads the highscore and total distance of all three Stock und Stein levels
 * for display.
 */
public enum CoreStat {
    /**
     * Name-Duell Anzahl gestartet mit männlichen Namen
     */
    fangDieNamenLaunchedM,

    /**
     * Name-Duell Anzahl gestartet mit weiblichen Namen
     */
    fangDieNamenLaunchedW,

    /**
     * Name-Duell Anzahl gestartet
     */
    fangDieNamenLaunched,

    /**
     * Name-Duell M Highscore
     */
    fangDieNamenHighscoreM,

    /**
     * Name-Duell W Highscore
     */
    fangDieNamenHighscoreW,

    /**
     * Name-Duell Insgesamt
     */
    fangDieNamenTotalNamesM,
    /**
     * Female counterpart of fangDieNamenTotalNamesM. The comment above covers both.
     */
    fangDieNamenTotalNamesW,

    /**
     * Name-Duell Anzahl weiße Namen
     */
    fangDieNamenNamesWhite,

    /**
     * Name-Duell Anzahl bronzene Namen (bereits gefundene)
     */
    fangDieNamenNamesBronce,

    /**
     * Name-Duell Anzahl goldene Namen (neue Namen)
     */
    fangDieNamenNamesGold,

    /**
     * Name-Duell Anzahl eingesammelter Äpfel
     */
    fangDieNamenApplesCollected,

    /**
     * Name-Duell Anzahl eingesammelter Semmeln
     */
    fangDieNamenSemmelnCollected,

    /**
     * Name-Duell männliche Namen fallen gelassen
     */
    fangDieNamenNamesDroppedM,

    /**
     * Name-Duell weibliche Namen fallen gelassen
     */
    fangDieNamenNamesDroppedW,

    /**
     * Name-Duell Äpfel fallen gelassen
     */
    fangDieNamenApplesDropped,

    /**
     * Name-Duell Semmeln fallen gelassen
     */
    fangDieNamenSemmelnDropped,

    /**
     * Name-Duell Anzahl gesammelter Gulden
     */
    fangDieNamenGuldenCollected,

    /**
     * Name-Duell zurückgelegte Meter nach links
     */
    fangDieNamenMetersWalkedLeft,

    /**
     * Name-Duell zurückgelegte Meter nach rechts
     */
    fangDieNamenMetersWalkedRight,

    /**
     * Tetri-Huber Highscore
     */
    tetriHuberHighscore,

    /**
     * Tetri-Huber Anzahl gelöschter Reihen
     */
    tetriHuberRows,

    /**
     * Tetri-Huber Anzahl Äpfel eingesammelt
     */
    tetriHuberApfelCount,

    /**
     * Tetri-Huber Anzahl Leberkäse eingesammelt
     */
    tetriHuberLeberkasCount,

    /**
     * Tetri-Huber Anzahl eingesammelter Gulden
     */
    tetriHuberGuldenCollected,

    /**
     * Flappy-Huber Klassik Highscore
     */
    flappyHuberHighscoreClassic,

    /**
     * Flappy-Huber Huber Highscore
     */
    flappyHuberHighscoreHuber,

    /**
     * Flappy-Huber überwundene Hindernisse im Klassik Modus
     */
    flappyHuberGapsClearedClassic,

    /**
     * Flappy-Huber überwundene Hindernisse im Huber Modus
     */
    flappyHuberGapsClearedHuber,

    /**
     * Flappy-Huber gesamt getappt im Klassik Modus
     */
    flappyHuberTappedClassic,

    /**
     * Flappy-Huber gesamt getappt im Huber Modus
     */
    flappyHuberTappedHuber,

    /**
     * Flappy-Huber Crashes im Klassik Modus
     */
    flappyHuberCrashedClassic,

    /**
     * Flappy-Huber Crashes im Huber Modus
     */
    flappyHuberCrashedHuber,

    /**
     * Flappy-Huber Anzahl Mondzyklen
     */
    flappyHuberMoonCycles,

    /**
     * Flappy-Huber Anzahl eingesammelter Äpfel
     */
    flappyHuberApplesCollected,

    /**
     * Huber & GO Kescher Anzahl gestartet
     */
    huberAppGOKescherLaunched,
    /**
     * Kescher launch counts split by direction (left, straight, right), kept next to the overall
     * count huberAppGOKescherLaunched.
     */
    huberAppGOKescherLaunchedLeft,
    huberAppGOKescherLaunchedStraight,
    huberAppGOKescherLaunchedRight,


    /**
     * Huber & GO Anzahl gefangener Huber
     */
    huberAppGOHuberCaught,

    /**
     * Stock und Stein Command Center Besuche
     */
    stockUndSteinCommandCenterEntered,

    /**
     * Stock und Stein Anzahl gestarteter Wald Runden
     */
    stockUndSteinStartedForest,

    /**
     * Stock und Stein Highscore Distanz Wald
     */
    stockUndSteinDistanceHighscoreForest,

    /**
     * Stock und Stein Gesamte Distanz Wald
     */
    stockUndSteinDistanceForest,

    /**
     * Stock und Stein Anzahl gesammelter Namen Wald
     */
    stockUndSteinNamesCollectedForest,

    /**
     * Stock und Stein Anzahl Pilze Wald
     */
    stockUndSteinMushroomsForest,

    /**
     * Stock und Stein Anzahl gestarteter Serengeti Runden
     */
    stockUndSteinStartedSerengeti,

    /**
     * Stock und Stein Highscore Distanz Serengeti
     */
    stockUndSteinDistanceHighscoreSerengeti,

    /**
     * Stock und Stein Gesamte Distanz Serengeti
     */
    stockUndSteinDistanceSerengeti,

    /**
     * Stock und Stein Anzahl gesammelter Namen Serengeti
     */
    stockUndSteinNamesCollectedSerengeti,

    /**
     * Stock und Stein Anzahl gestarteter Antarktis Runden
     */
    stockUndSteinStartedAntarktis,

    /**
     * Stock und Stein Highscore Distanz Antarktis
     */
    stockUndSteinDistanceHighscoreAntarktis,

    /**
     * Stock und Stein Gesamte Distanz Antarktis
     */
    stockUndSteinDistanceAntarktis,

    /**
     * Stock und Stein Anzahl gesammelter Namen Antarktis
     */
    stockUndSteinNamesCollectedAntarktis,

    /**
     * Stock und Stein Anzahl Sprünge
     */
    stockUndSteinJumed,

    /**
     * Stock und Stein Anzahl Äpfel
     */
    stockUndSteinApplesCollected
}
