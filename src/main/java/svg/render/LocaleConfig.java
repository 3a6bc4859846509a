package svg.render;

import android.graphics.Bitmap;

import app.maptiles.TileLoadState;

/**
 * One map tile as a tile store hands it out: its bytes, or instead a placeholder bitmap (locked,
 * unavailable), the age after which a stored tile counts as expired, the hour the stored tile was
 * written and, where loading was refused, why.
 */
public final class LocaleConfig {

    /** Bytes of the tile, {@code null} when the tile is missing, expired or could not be read. */
    public byte[] data;

    /** Bitmap shown instead of the tile's bytes (one of the placeholders of TileBitmaps). */
    public Bitmap image;

    /**
     * Age in hours at which a stored tile expires; {@link Integer#MAX_VALUE} (the default) means
     * it never does.
     */
    public int maxAge = Integer.MAX_VALUE;

    /** Hour the stored tile was written, counted from DbConfig's time base. */
    public int timestamp;

    /** Why the tile was not loaded, {@code null} when nothing refused it. */
    public TileLoadState state;

    /** A tile with nothing loaded yet. */
    public LocaleConfig() {
    }

    /** A tile made from the given bytes and bitmap (for example a merge of several layers). */
    public LocaleConfig(byte[] data, Bitmap image) {
        this.data = data;
        this.image = image;
    }

    @Override
    public String toString() {
        return "LocaleConfig[data: " + (data != null ? data.length + " B" : "null") + ", image: " + image
                + ", maxAge: " + maxAge + ", timestamp: " + timestamp + ", state: " + state + "]";
    }
}
