/*
 * Declares an empty public class with no fields or methods.
 */
package cyrero.huberapp.FangDieNamen;

public class FangDieNamenUpgrades {}
