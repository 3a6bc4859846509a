package app.maptiles;

import app.layers.LayerInfo;

import okhttp3.Request;

/**
 * One source of a map tile while it is loaded: the HTTP request that downloads it, the map layer
 * it belongs to ({@code null} for maps without layers) and, once downloaded, the tile's bytes
 * (a one-byte {16} for a tile that the server does not have), which TileStorage then writes to
 * the layer's tile cache.
 */
public final class TileImageHolder {

    /** Request of the tile, with the provider's headers already applied. */
    public final Request.Builder requestBuilder;

    /** Layer whose tile cache the downloaded bytes belong to. */
    public LayerInfo cacheEntry;

    /** Whether {@link #imageData} holds downloaded bytes. */
    public boolean hasImageData;

    /** The downloaded bytes of the tile, {@code null} until downloaded. */
    public byte[] imageData;

    public TileImageHolder(Request.Builder requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    /** Keeps the downloaded bytes of the tile ({@code null} clears them). */
    public final void setImageData(byte[] data) {
        this.imageData = data;
        this.hasImageData = data != null;
    }
}
