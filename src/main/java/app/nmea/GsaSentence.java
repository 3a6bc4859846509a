package app.nmea;

import app.alarmstate.GnssConstellation;
import app.collections.IntList;

/**
 * A GSA sentence (satellites used in the fix) of one constellation: automatic or manual mode,
 * fix type (1 none, 2 2D, 3 3D), the PRNs used and the dilutions of precision.
 */
public final class GsaSentence extends NmeaMessage {
    public GnssConstellation constellation;
    public boolean autoMode;
    public int fixType;
    public IntList satellitePrns = new IntList(null);
    public float pdop = Float.NaN;
    public float hdop = Float.NaN;
    public float vdop = Float.NaN;

    @Override
    public String toString() {
        return "GsaSentence(constellation=" + constellation + ", autoMode=" + autoMode + ", fixType="
                + fixType + ", prns=" + satellitePrns + ", pdop=" + pdop + ", hdop=" + hdop + ", vdop=" + vdop + ")";
    }
}
