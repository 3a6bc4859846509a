/*
 * Number of leading characters formatUtm keeps per UTM coordinate; HIGH keeps all of them.
 */
package app.coordinate;

public enum Precision {
    LOW(3),
    MEDIUM(5),
    HIGH(7);

    public final int digits;

    Precision(int digits) {
        this.digits = digits;
    }
}
