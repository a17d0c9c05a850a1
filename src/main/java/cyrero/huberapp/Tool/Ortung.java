/*
 * Public mutable record of an int id, a dsc string, and lat and lon doubles.
 */
package cyrero.huberapp.Tool;

public class Ortung {
    public int id;
    public String dsc;
    public double lat;
    public double lon;

    public Ortung(int id, String dsc, double lat, double lon) {
        this.id = id;
        this.dsc = dsc;
        this.lat = lat;
        this.lon = lon;
    }
}
