/*
 * Navigation systems that GnssStatusCallback assigns each reported satellite to.
 */
package app.alarmstate;

public enum GnssConstellation {
    NAVSTAR,
    GLONASS,
    QZSS,
    BEIDOU,
    GALILEO,
    NAVIC;

    private GnssConstellation() {
    }
}
