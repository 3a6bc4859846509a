package app.nmea;

import java.util.ArrayList;

import app.alarmstate.GnssConstellation;

/**
 * One GSV sentence (satellites in view) of one constellation: sentence [messageNumber] of
 * [totalMessages], the count of satellites in view and the up to four satellites it carries.
 */
public final class GsvSentence extends NmeaMessage {
    public GnssConstellation constellation;
    public int totalMessages;
    public int messageNumber;
    public int satsInView;
    public ArrayList<SatelliteInfo2> satellites = new ArrayList<>();

    /** True for the last sentence of its group, after which the constellation's list is whole. */
    public boolean isLast() {
        return messageNumber >= totalMessages;
    }

    @Override
    public String toString() {
        return "GsvSentence(constellation=" + constellation + ", " + messageNumber + "/" + totalMessages
                + ", satsInView=" + satsInView + ", satellites=" + satellites + ")";
    }
}
