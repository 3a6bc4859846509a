package app.nmea.parser;

import java.text.ParseException;

import app.alarmstate.GnssConstellation;
import app.nmea.NmeaMessage;

/**
 * Parser of one kind of NMEA sentence, registered in a listener's parser list
 * (nmea2.MessageListener.parsers). The listener hands every validated sentence, split into its
 * fields (values[0] = the address field without '$', e.g. "GPGGA" or "PSIC"), to the first parser
 * whose {@link #matches} accepts it, together with the message this parser made from the
 * sentence just before, when that sentence was of the same kind (so sentences that continue each
 * other, like several GSA of one constellation, can be joined).
 */
public abstract class NmeaSentenceHandler {

    /** Type-dependent value the concrete parser passes (the base keeps it for it). */
    public final int keyLength;

    public NmeaSentenceHandler(int keyLength) {
        this.keyLength = keyLength;
    }

    /** True when this parser reads sentences with these fields. */
    public abstract boolean matches(String[] values);

    /**
     * Makes the message of a sentence, or null when the sentence carries nothing usable.
     *
     * @param values     fields of the sentence
     * @param prevParsed message this parser made from the directly preceding sentence, or null
     */
    public abstract NmeaMessage parse(String[] values, NmeaMessage prevParsed) throws ParseException;

    /**
     * Constellation of a standard sentence, from the two-letter talker that starts its address
     * ("GPGSV" -> GPS). "GN" (combined receivers) counts as GPS, as GNSS status does for systems
     * it has no own entry for. Null for an address without a known talker.
     */
    protected GnssConstellation constellationOf(String address) {
        if (address == null || address.length() < 2) {
            return null;
        }
        switch (address.substring(0, 2)) {
            case "GP":
            case "GN":
                return GnssConstellation.NAVSTAR;
            case "GL":
                return GnssConstellation.GLONASS;
            case "GA":
                return GnssConstellation.GALILEO;
            case "GB":
            case "BD":
                return GnssConstellation.BEIDOU;
            case "GQ":
            case "QZ":
                return GnssConstellation.QZSS;
            case "GI":
                return GnssConstellation.NAVIC;
            default:
                return null;
        }
    }
}
