/*
 * Records raw characteristic reads and writes of sensors as timestamped hex-dump lines, one text
 * file per sensor. recordRead and recordWrite check SensorCapture.isCaptureEnabled and then pass
 * to logCharacteristic. That method finds or opens the sensor's CaptureSession while holding lock,
 * builds the line outside it, and hands the line to appendLine. appendLine writes under the
 * session's own monitor. Static shared state is the session map and the skip set. A session whose
 * open fails, passes the size cap or hits a write error lands in skippedIds and is closed. Only
 * closeSession clears that mark, so capture can start again.
 */
package app.connection;

import kotlin.text.StringsKt;
import com.dradenia.android.sensors.SensorInfo;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.dispatch20.PathUtils;
import app.locus.util2.LocusUtils;
import app.logging.LogCategories;
import app.webserver.ConstantsSupplier;
import app.webserver.ThreadLocalSupplier;

import kotlin.collections.CollectionsKt;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Objects;


//noinspection DuplicatedCode
public abstract class SensorRawRecorder {
    /** Open capture sessions keyed by sensor id. */
    public static final LinkedHashMap<Long, CaptureSession> sessionsById = new LinkedHashMap<>();

    /**
     * Sensors whose session failed to open or was aborted; no new session is opened for
     * them until [closeSession].
     */
    public static final LinkedHashSet<Long> skippedIds = new LinkedHashSet<>();

    /** Guards [sessionsById]/[skippedIds]; per-session writes use the session's own monitor. */
    public static final Object lock = new Object();

    /** Date format for the timestamp of each log line. */
    public static final ThreadLocalSupplier timeFormat = new ThreadLocalSupplier(new ConstantsSupplier(1), 1);
    /** Date format for the capture file name. */
    public static final ThreadLocalSupplier fileDateFormat = new ThreadLocalSupplier(new ConstantsSupplier(2), 2);

    /** Lowercase hex digits for the byte dump. */
    public static final char[] hexDigits = "0123456789abcdef".toCharArray();

    /**
     * The sensor's createdAt value is the session key, so SensorInfo objects with equal createdAt
     * share one capture file.
     */
    public static void recordRead(SensorInfo sensor, String characteristicUuid, byte[] value) {
        if (!SensorCapture.isCaptureEnabled(sensor.createdAt)) return;
        logCharacteristic(
                sensor.createdAt, sensor.getName(),
                characteristicUuid, value, AccessType.READ
        );
    }

    /**
     * Same path as recordRead, tagged WRITE so the line says "written" instead of "notified".
     */
    public static void recordWrite(SensorInfo sensor, String characteristicUuid, byte[] value) {
        if (!SensorCapture.isCaptureEnabled(sensor.createdAt)) return;
        logCharacteristic(
                sensor.createdAt, sensor.getName(),
                characteristicUuid, value, AccessType.WRITE
        );
    }

    /**
     * Lookup and open share one lock hold, so two threads cannot open two files for the same
     * sensor. A failed open marks the id skipped, so later packets return at once instead of
     * retrying file creation each time.
     */
    public static void logCharacteristic(
            long sensorId,
            String sensorName,
            String characteristicUuid,
            byte[] value,
            AccessType accessType
    ) {
        CaptureSession session;
        synchronized (lock) {
            if (skippedIds.contains(sensorId)) return;
            session = sessionsById.get(sensorId);
            if (session == null) {
                session = openSession(sensorId, sensorName);
                if (session == null) {
                    skippedIds.add(sensorId);
                    return;
                }
                sessionsById.put(sensorId, session);
            }
        }

        // Build the line in one StringBuilder: timestamp, characteristic, direction, hex dump.
        int estimatedCapacity = 64 + value.length * 3;
        // Each byte needs at most three chars: two hex digits and a separator. The 64 covers the
        // timestamp and fixed text, so a 10-byte value reserves 94 chars, and the builder grows
        // past that if needed.
        StringBuilder line = new StringBuilder(estimatedCapacity);
        line.append(((SimpleDateFormat) timeFormat.get()).format(new Date()))
                .append(" - Characteristic (").append(characteristicUuid).append(") ")
                .append(accessType.label).append(": <");
        // Bytes print as spaced lowercase hex pairs, e.g. {0x0A, 0xFF} gives "<0a ff>", and an
        // empty value gives "<>".
        for (int i = 0; i < value.length; i++) {
            if (i > 0) line.append(' ');
            //noinspection PointlessBitwiseExpression
            int b = value[i] & 0xFF;
            // The 0xFF mask turns a byte of -1 into 255, so both b >>> 4 and b & 0x0F are 15 and
            // index 'f'. An unmasked negative byte would index out of range.
            line.append(hexDigits[b >>> 4]).append(hexDigits[b & 0x0F]);
        }
        line.append('>');
        // Formatting runs outside lock, so only the map lookup is serialized across sensors.
        appendLine(sensorId, session, line.toString());
    }

    /**
     * Closes and forgets the sensor's session, if any, freeing the file handle. Safe to call
     * for sensors that were never captured: a `null` remove is a no-op.
     */
    public static void closeSession(long sensorId) {
        CaptureSession session;
        synchronized (lock) {
            // Clear the skip marker too, so the next capture may open a new session.
            skippedIds.remove(sensorId);
            // Removal happens under lock, so a concurrent logCharacteristic either sees the old
            // session or opens a fresh one, never a half-closed entry.
            session = sessionsById.remove(sensorId);
        }
        if (session == null) return;

        try {
            // Closing happens outside lock, so the flush of buffered lines does not hold up other
            // sensors. Close errors are ignored because the session is already gone from the map.
            session.writer.close();
        }
        catch (IOException ignored) {
        }
    }

    /**
     * Opens a new date-stamped capture file for [sensorId] and returns its [CaptureSession].
     * Returns `null` on IO failure; callers then skip the sensor.
     */
    public static CaptureSession openSession(long sensorId, String sensorName) {
        ILogger log = LoggerDefault.INSTANCE;

        // Files go under rootPath plus "logs/". If the directory is absent and mkdirs fails, null
        // is returned and the caller marks the sensor skipped.
        File dir = new File(PathUtils.concat(LocusUtils.rootPath, "logs/"));
        if (!dir.exists() && !dir.mkdirs()) {
            LogCategory category = LogCategories.sensors;
            if (category.level.priority <= 5) {
                // Falls back to LoggerDefault.INSTANCE when no Logger.instance is set, the same
                // pattern as the other log calls here.
                ILogger logger = Logger.instance;
                (logger != null ? logger : log)
                        .warn(Logger.tag(category, null), "SensorRawRecorder: could not create log directory " + dir, null);
            }
            return null;
        }

        // Every char other than a letter, digit, '-', '_' or '.' becomes '_', and the result is
        // cut to 40 chars. For example, "Heart Rate/1" becomes "Heart_Rate_1".
        String safeName = StringsKt.take(CollectionsKt.joinToString(new ArrayList<Character>(sensorName.length()) {
            {
                for (int i = 0; i < sensorName.length(); i++) {
                    char c = sensorName.charAt(i);
                    if (!Character.isLetterOrDigit(c) && !StringsKt.contains("-_.", c, false)) c = '_';
                    add(c);
                }
            }
        }, "", "", "", -1, "...", null), 40);
        // An empty sensor name would leave nothing between the underscores of the file name, so
        // "unnamed" takes its place.
        if (safeName.length() == 0) safeName = "unnamed";

        String timestamp = ((SimpleDateFormat) fileDateFormat.get()).format(new Date());
        File logFile = new File(dir, PathUtils.concat5("sensor_", safeName, "_", timestamp, ".log"));

        BufferedWriter writer = null;
        try {
            // Append mode means a second session with the same name and timestamp adds to the
            // existing file instead of truncating it.
            writer = new BufferedWriter(new FileWriter(logFile, true));
            // Unlike the file name, the header keeps the whole sensor name, with only control
            // characters turned into '?'. The id ties the file to its sensor.
            String header = "# SensorRawRecorder capture — sensor=" + CollectionsKt.joinToString(
                    // Replace control characters so the header stays on one line.
                    new ArrayList<Character>(sensorName.length()) {
                        {
                            for (int i = 0; i < sensorName.length(); i++) {
                                char c = sensorName.charAt(i);
                                if (Character.isISOControl(c)) c = '?';
                                add(c);
                            }
                        }
                    }, "", "", "", -1, "...", null) + " id=" + sensorId;
            writer.write(header);
            writer.newLine();
            // The flush puts the header on disk at once, so a capture that logs nothing still
            // leaves a readable file.
            writer.flush();
            LogCategory category = LogCategories.sensors;
            if (category.level.priority <= 3) {
                ILogger logger = Logger.instance;
                (logger == null ? log : logger)
                        .debug(Logger.tag(category, null), "SensorRawRecorder: opened " + logFile.getAbsolutePath(), null);
            }
            return new CaptureSession(writer, Objects.requireNonNull(logFile.getAbsolutePath()));
        }
        catch (IOException e) {
            LogCategory category = LogCategories.sensors;
            if (category.level.priority <= 5) {
                ILogger logger = Logger.instance;
                (logger != null ? logger : log)
                        .warn(Logger.tag(category, null), "SensorRawRecorder: failed to open " + logFile, e);
            }
            // writer is non-null only when the failure came after the FileWriter opened, during
            // the header write or flush. In that case the handle is closed before null is
            // returned.
            if (writer != null) {
                try {
                    writer.close();
                }
                catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    /**
     * Aborts [session]: removes it from the map only while it is still the current session
     * of [sensorId], and marks [sensorId] as skipped.
     */
    public static void releaseSession(long sensorId, CaptureSession session) {
        synchronized (lock) {
            // Identity check: if closeSession or an earlier release already removed this session,
            // or a newer one replaced it, the call returns without marking the sensor or closing
            // anything.
            if (sessionsById.get(sensorId) != session) return;
            skippedIds.add(sensorId);
            sessionsById.remove(sensorId);
        }
        try {
            session.writer.close();
        }
        catch (IOException ignored) {
        }
    }

    /**
     * bytesWritten counts chars: line.length() plus one for the separator. Text with non-ASCII
     * chars may therefore take more bytes on disk than counted.
     */
    public static void appendLine(long sensorId, CaptureSession session, String line) {
        try {
            boolean overLimit;
            synchronized (session) {
                session.writer.write(line);
                session.writer.newLine();
                session.bytesWritten += line.length() + 1L;
                // Capture files are capped at 50 MiB.
                overLimit = session.bytesWritten > 52428800L;
                // Below the cap the line stays in the BufferedWriter and is not flushed here. It
                // reaches disk when the buffer fills or the session closes.
                if (!overLimit) return;
            }
            // Logging and release run after the session monitor is left, so lock is never taken
            // while that monitor is held.
            LogCategory category = LogCategories.sensors;
            if (category.level.priority <= 5) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).warn(
                        Logger.tag(category, null),
                        "SensorRawRecorder.append(sensor=" + sensorId + "): size limit reached, capture stopped at " + session.path,
                        null
                );
            }
            // The line that crossed the 50 MiB cap is already written, so a file ends slightly
            // over the cap. The sensor stays skipped until closeSession.
            releaseSession(sensorId, session);
        }
        catch (IOException e) {
            LogCategory category = LogCategories.sensors;
            if (category.level.priority <= 5) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).warn(
                        Logger.tag(category, null),
                        "SensorRawRecorder.append(sensor=" + sensorId + "): failed, closing session",
                        e
                );
            }
            // Any write error aborts the session the same way the cap does: it is closed and the
            // sensor is skipped until closeSession.
            releaseSession(sensorId, session);
        }
    }
}
