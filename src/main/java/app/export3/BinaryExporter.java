/*
 * Writes each waypoint as a little-endian binary record onto the base exporter's binaryWriter
 * stream. All track, segment and location callbacks are empty, so tracks produce no output. A
 * record is a marker byte, a four-byte length, two coordinates scaled to integers and a
 * zero-terminated ASCII name. Records go straight to the stream, so flushWriters has nothing to
 * do.
 */
package app.export3;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import app.util15.MapUtils;
import app.filebrowser.model.FileEntry;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

/**
 * Exports waypoints into a simple binary format.
 */
public final class BinaryExporter extends TrackExporter {

    public BinaryExporter(FileEntry input, String outputFilePath, int format,
                          boolean withDescription, boolean replace) {
        super(input, outputFilePath, format, withDescription, replace);
    }

    @Override
    public final void flushWriters() {
        // do nothing
    }

    @Override
    public final void writeLocation(int segment, Location location) {
        // do nothing
    }

    @Override
    public final void writeWaypointRow(Point point) {
        // write waypoint row
        try {
            DataOutputStream stream = binaryWriter;
            stream.writeByte(0x2);

            // encode text
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The name is encoded as US-ASCII, so characters outside it become '?' bytes. A zero
            // byte ends it, so "Hi" gives 3 bytes.
            DataOutputStream dos = new DataOutputStream(bos);
            dos.write(point.b.getBytes(StandardCharsets.US_ASCII));
            dos.writeByte((byte) 0x0);

            byte[] nameText = bos.toByteArray();

            // size of the waypoint record
            int bodySize = nameText.length + 13;

            // 4 bytes - size of data, byte order reversed
            {
                // The length covers the whole record: 13 is the marker byte plus three four-byte
                // ints, so the name "Hi" gives 3 + 13 = 16.
                ByteBuffer b = ByteBuffer.allocate(4);
                b.order(ByteOrder.LITTLE_ENDIAN);
                b.putInt((int) (bodySize));

                b.order(ByteOrder.BIG_ENDIAN);
                // Putting the value little-endian and reading it back big-endian swaps the bytes,
                // and writeInt emits that big-endian, so the stream gets the value least
                // significant byte first: 16 is written as 10 00 00 00.
                int reverse = b.getInt(0);
                stream.writeInt(reverse);
            }

            // 4 bytes for first coordinate
            {
                ByteBuffer b = ByteBuffer.allocate(4);
                b.order(ByteOrder.LITTLE_ENDIAN);
                // Scaling by 100000 keeps five decimals, and the cast truncates toward zero, so
                // 14.123456 is stored as 1412345; the bytes are then swapped like the length.
                b.putInt((int) (point.G0.E0 * 100000));

                b.order(ByteOrder.BIG_ENDIAN);
                stream.writeInt(b.getInt(0));
            }

            // 4 bytes for second coordinate
            {
                ByteBuffer b = ByteBuffer.allocate(4);
                b.order(ByteOrder.LITTLE_ENDIAN);
                b.putInt((int) (point.G0.Z * 100000));

                b.order(ByteOrder.BIG_ENDIAN);
                stream.writeInt(b.getInt(0));
            }

            // n bytes for name
            stream.write(nameText);
            MapUtils.closeQuietly2(dos);
        } catch (IOException e) {
            throw rethrowUnchecked(e);
        }
    }

    @Override
    public final void writeTrackHeader(String name, String description, Track track) {
        // do nothing
    }

    @Override
    public final void writeTrackFooter() {
        // do nothing
    }

    @Override
    public final void beginSegment(Location firstPoint) {
        // do nothing
    }

    @Override
    public final void endSegment() {
        // do nothing
    }

    /** Throws the given exception without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call and the cast is erased, so a checked
        // IOException is thrown unchanged; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
