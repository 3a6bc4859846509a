package app.dispatch2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradenia.locus.maps.core.MapConfig;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKBReader;
import org.locationtech.jts.io.WKBWriter;

import app.binary.ByteArrayReader;
import app.binary.ByteArrayWriter;

/**
 * One zoom level of a map file: its map configuration and the area it covers.
 * <p>
 * Levels are cached in binary form: {@link #write(ByteArrayWriter)} and
 * {@link #readLayer(ByteArrayReader)} use the same layout (length-prefixed config bytes, a flag
 * byte, then the length-prefixed WKB of the bounds when the flag is set).
 */
public class MapLayer {

    /** Map configuration of this level. */
    @NonNull
    public final MapConfig config;

    /**
     * Scale of this level (the effective map scale of its config). Levels of several files with
     * scales within 10 % are grouped as one zoom range.
     */
    public final double zoom;

    /** Area covered by this level (null only while not known yet). */
    public Geometry bounds;

    public MapLayer(@NonNull MapConfig config) {
        this.config = config;
        this.zoom = config.getEffectiveScale();
    }

    /**
     * Writes this level in the layout read by {@link #readLayer(ByteArrayReader)}.
     */
    public void write(@NonNull ByteArrayWriter writer) {
        byte[] configData = config.getAsBytes();
        writer.writeInt(configData.length);
        writer.write(configData);

        Geometry area = bounds;
        if (area == null) {
            writer.write(0);
        } else {
            writer.write(1);
            byte[] wkb = new WKBWriter().write(area);
            writer.writeInt(wkb.length);
            writer.write(wkb);
        }
    }

    /**
     * Reads a level written by {@link #write(ByteArrayWriter)}.
     *
     * @throws IllegalStateException when the stored bounds cannot be parsed
     */
    @NonNull
    public static MapLayer readLayer(@NonNull ByteArrayReader reader) {
        MapConfig config = new MapConfig();
        config.read(reader.readBytes(reader.readInt()));
        MapLayer layer = new MapLayer(config);
        if (reader.readBoolean()) {
            byte[] wkb = reader.readBytes(reader.readInt());
            try {
                layer.bounds = new WKBReader().read(wkb);
            } catch (ParseException e) {
                throw new IllegalStateException("readLayer(), invalid bounds", e);
            }
        }
        return layer;
    }
}
