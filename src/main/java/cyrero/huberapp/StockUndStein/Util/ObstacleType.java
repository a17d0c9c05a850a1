/*
 * Kinds an Obstacle can be, stored as its type field.
 */
package cyrero.huberapp.StockUndStein.Util;

public enum ObstacleType {

    SOLID,

    SPIKES,

    SCENERY,

    MUSHROOM
}
