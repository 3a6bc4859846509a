package nmea2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.logging.LogCategories;

/**
 * Shared state of the GNSS receivers' NMEA data: the NMEA record (sentences received from the
 * receiver, written into an .nmea file when the "record NMEA" setting asks for it) and the geoid
 * separation the receiver reports in its GGA sentences.
 */
public final class TrackerConstants {

    /** Buffered sentences are written once more than this many are waiting. */
    private static final int FLUSH_THRESHOLD = 50;

    /**
     * Path of the .nmea file the record is written into; empty when no record file is chosen
     * (a record that should start anew, e.g. with the next track record, clears it).
     */
    public static String fileName = "";

    /** Sentences received and not written yet. */
    private static final ArrayList<String> buffer = new ArrayList<>();

    /** Geoid separation from the receiver's GGA sentences (altitude correction source). */
    public static final GeoidSeparation geoidSeparation = new GeoidSeparation();

    private TrackerConstants() {
    }

    /**
     * Adds one received sentence to the record; sentences are written to {@link #fileName} in
     * batches. Called by the NMEA listener of the receiver while recording is on.
     */
    public static void record(String sentence) {
        if (sentence == null || sentence.isEmpty()) {
            return;
        }
        synchronized (buffer) {
            buffer.add(sentence.endsWith("\n") ? sentence : sentence + "\r\n");
        }
        reset(false);
    }

    /**
     * Writes the waiting sentences into the record file: with force everything waiting is
     * written (the receiver stops, the app closes, the track record ends), otherwise only once
     * more than {@value #FLUSH_THRESHOLD} sentences are waiting. Without a record file the waiting
     * sentences are dropped, there is nothing to write them into.
     */
    public static void reset(boolean force) {
        String text;
        String path;
        synchronized (buffer) {
            if (buffer.isEmpty() || (!force && buffer.size() <= FLUSH_THRESHOLD)) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            for (String line : buffer) {
                sb.append(line);
            }
            buffer.clear();
            text = sb.toString();
            path = fileName;
        }
        if (path == null || path.isEmpty()) {
            return;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(text.getBytes(StandardCharsets.US_ASCII));
        } catch (IOException e) {
            LogCategory category = LogCategories.location;
            if (category.minPriority.getValue() <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .error(Logger.buildTag(category, null), "reset(" + force + "), unable to write NMEA record " + path, e);
            }
        }
    }

    /**
     * Geoid separation (height of the geoid above the WGS84 ellipsoid, metres) the GNSS receiver
     * sends in GGA. Enabled once a valid value arrived; the altitude correction then subtracts it
     * from the receiver's ellipsoidal heights.
     */
    public static final class GeoidSeparation {
        private volatile boolean enabled;
        private volatile double value;

        /** Stores a separation received from the receiver; invalid values are ignored. */
        public void set(float separation) {
            if (Float.isNaN(separation) || Float.isInfinite(separation)) {
                return;
            }
            value = separation;
            enabled = true;
        }

        /** True once a separation was received. */
        public boolean isEnabled() {
            return enabled;
        }

        /** The last received separation in metres (0 before any). */
        public double getAltitude() {
            return value;
        }
    }
}
