/*
 * Base type for NMEA messages, stamping each with its creation wall-clock time.
 */
package app.nmea;

public abstract class NmeaMessage {
    public final long timeMillis = System.currentTimeMillis();

    public NmeaMessage() {
    }
}
