package app.tiles.download;

import map.tile.TileContent;

/**
 * One tile image produced for a request: the displayable content and, when it came from a
 * download or a merge, the encoded bytes to store in the tile cache (null when the image was taken
 * from the cache or could not be made).
 */
public final class ImageResult {

    /** Content shown for the tile; null only for the empty result of a source without a map file. */
    public final TileContent content;

    /** Encoded image bytes to cache, or null when there is nothing new to store. */
    public final byte[] data;

    public ImageResult(TileContent content, byte[] data) {
        this.content = content;
        this.data = data;
    }
}
