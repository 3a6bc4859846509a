package nmea2;

/**
 * How a received NMEA text is validated before its fields are split (see the project's sentence
 * validator, GeocachingHelper.parseMessageParams).
 */
public enum ParseMode {

    /**
     * A stream of sentences: every sentence must carry a valid "*hh" checksum; text without a
     * complete checksum is not a sentence yet.
     */
    STANDARD,

    /**
     * Whole lines: a line with neither '$' nor '*' is taken as it is, without a checksum; a line
     * that has them is checked as in {@link #STANDARD}.
     */
    BY_LINE
}
