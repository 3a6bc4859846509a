package app.connection;

import java.io.BufferedWriter;

/**
 * One open capture file plus the bytes written so far. The byte counter is guarded by the
 * session's own monitor (`synchronized(session)`), separate from [SensorRawRecorder.lock],
 * which is only taken for the session lookup.
 */
public final class CaptureSession {
    public final BufferedWriter writer;
    public final String path;
    /**
     * Counts chars plus one per newline, not encoded bytes. It starts at 0, so the header is not
     * included.
     */
    public long bytesWritten;

    public CaptureSession(BufferedWriter writer, String path) {
        this.writer = writer;
        this.path = path;
    }
}
