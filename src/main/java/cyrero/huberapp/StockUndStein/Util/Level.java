/*
 * Selects which block of assets AssetLoader queues next to the shared ones.
 */
package cyrero.huberapp.StockUndStein.Util;

public enum Level {

    MAIN_MENU,
    COMMAND_CENTER,

    FOREST,
    SERENGETI,
    ANTARKTIS
}
