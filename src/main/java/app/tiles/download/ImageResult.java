package app.tiles.download;

import map.tile.TileContent;

/**
 * One tile image produced for a request: the displayable content and the encoded bytes, whether
 * they came from the cache, a download or a merge (null when the image could not be made).
 */
public final class ImageResult {

    /** Content shown for the tile; null only for the empty result of a source without a map file. */
    public final TileContent content;

    /** Encoded image bytes, or null when the image could not be made. */
    public final byte[] data;

    public ImageResult(TileContent content, byte[] data) {
        this.content = content;
        this.data = data;
    }
}
