package app.maptiles;

/**
 * Format in which downloaded online map tiles are stored in the tile cache. The ordinal is the
 * value of the "online tile format" preference (PrefMapOnlineTileFormat: "0" original, "1" JPEG,
 * "2" PNG, "3" WEB-P), so the order of the constants must stay.
 */
public enum TileCacheMode {
    /** Tiles are stored as downloaded, without re-encoding. */
    ORIGINAL,
    /** Tiles are re-encoded as JPEG. */
    JPEG,
    /** Tiles are re-encoded as PNG. */
    PNG,
    /** Tiles are re-encoded as WEB-P. */
    WEBP
}
