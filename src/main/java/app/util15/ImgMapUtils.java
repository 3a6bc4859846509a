package app.util15;

import app.dbfile.DataReader;
import app.diskimage.ImgDirectory;
import app.diskimage.ImgSubFile;
import app.diskimage.SubFileEntry;
import app.diskimage.SubFileReader;
import app.diskimage.TreHeader;
import app.resources.ResourceBundle;

import kotlin.jvm.functions.Function0;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;

/**
 * Opens a Garmin IMG map (Garmin's device map format) for the map sources that show one
 * (app.loader.FileSource, app.map.codec.TileSource).
 * <p>
 * A stand-in (README): a device map format's renderer is not rebuilt. The map opens with what its
 * headers give: the container's directory and the TRE header (the map's bounds), so the map covers
 * its area; the RGN, LBL and NET sub-files are opened but not parsed, and no TYP styles are read, so
 * its tiles come back blank, as maprender.MapRenderer's do.
 */
public final class ImgMapUtils {

    private ImgMapUtils() {
    }

    /**
     * Opens the map whose reader {@code openReader} opens (from its callers: a Function0 that opens
     * a new DataReader on the file, as MapVersionProvider kind 1 does). The bundle owns the reader
     * and closes it; a file that is no plain IMG image fails with an UncheckedIOException after the
     * reader is closed.
     */
    public static ResourceBundle openImgMap(Function0 openReader) {
        DataReader image = (DataReader) openReader.invoke();
        ArrayList closeables = new ArrayList();
        closeables.add(image);
        try {
            ImgDirectory directory = ImgDirectory.read(image);
            ImgSubFile tree = openSubFile(directory, image, "TRE");
            if (tree == null) {
                throw new IOException("IMG map without a TRE sub-file");
            }
            return new ResourceBundle(directory, tree, openSubFile(directory, image, "RGN"),
                    openSubFile(directory, image, "LBL"), openSubFile(directory, image, "NET"),
                    null, closeables);
        } catch (IOException | RuntimeException e) {
            image.close();
            if (e instanceof IOException) {
                throw new UncheckedIOException((IOException) e);
            }
            throw (RuntimeException) e;
        }
    }

    /** The sub-file of the type with its header (only TRE's is parsed), or null when it is absent. */
    private static ImgSubFile openSubFile(ImgDirectory directory, DataReader image, String type) {
        SubFileEntry entry = directory.find(type);
        if (entry == null) {
            return null;
        }
        SubFileReader reader = directory.open(image, type);
        Object header = type.equals("TRE") ? readTreHeader(reader) : null;
        return new ImgSubFile(entry, reader, header);
    }

    /**
     * The TRE header: the common header's length (unsigned 16 bits at 0) and the map's bounds, four
     * signed 24-bit values in map units (360 / 2^24 degrees, as TileSource converts them) at 0x15:
     * north, east, south and west (Garmin IMG format, TRE header).
     */
    private static TreHeader readTreHeader(SubFileReader reader) {
        reader.seek(0L);
        int headerLength = reader.readInt16();
        reader.seek(0x15L);
        int north = reader.readSignedInt24();
        int east = reader.readSignedInt24();
        int south = reader.readSignedInt24();
        int west = reader.readSignedInt24();
        return new TreHeader(headerLength, north, east, south, west, null);
    }
}
