/*
 * Wraps one large bitmap that covers a rectangle of 256-pixel tiles at a single zoom, together
 * with a flag per tile saying whether its data is present. covers tests whether a tile lies inside
 * the rectangle at the same zoom, and isAvailable reads a tile's flag in row-major order.
 * getTileBytes crops one tile from the bitmap and encodes it as PNG or as JPEG at quality 85. It
 * caches the bytes per format and coordinate in a concurrent map and records the crop-and-encode
 * time in metrics.
 */
package app.coroutines;

import android.graphics.Bitmap;

import app.graphics.BitmapHelper;
import app.layout.compose.ErrorReporter;
import app.notify2.CallTimeStats;

import java.util.concurrent.ConcurrentHashMap;

public final class TileBitmapSet {
    public final int zoom;
    public final int minX;
    public final int maxX;
    public final int minY;
    public final int maxY;
    public final Bitmap bitmap;
    /**
     * Row-major flags: tile (x, y) sits at index (x - minX) + (y - minY) * width.
     */
    public final boolean[] available;
    public final int width;
    public final int height;
    public final int flags;
    public final long timestamp;
    public final int invalidCount;
    public final int validCount;
    public final ConcurrentHashMap<Long, byte[]> bitmapCache;
    public final CallTimeStats metrics;

    public TileBitmapSet(int zoom, int minX, int maxX, int minY, int maxY,
                         Bitmap bitmap, boolean[] available,
                         int flags, long timestamp, CallTimeStats metrics) {
        this.zoom = zoom;
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        this.bitmap = bitmap;
        this.available = available;
        this.flags = flags;
        this.timestamp = timestamp;
        this.metrics = metrics;
        // Bounds are inclusive, so minX 10 and maxX 12 give a width of 3 tiles.
        this.width = maxX - minX + 1;
        this.height = maxY - minY + 1;
        // Counts the false flags; invalidCount plus validCount always equals available.length.
        int emptyCount = 0;
        for (boolean flag : available) {
            if (!(flag)) emptyCount++;
        }
        this.invalidCount = emptyCount;
        this.validCount = this.available.length - this.invalidCount;
        this.bitmapCache = new ConcurrentHashMap<>();
    }

    public final boolean covers(int x, int y, int zoom) {
        return zoom == this.zoom && x <= this.maxX && this.minX <= x && y <= this.maxY && this.minY <= y;
    }

    // Multiply by 256 because tiles are 256 pixels.
    public final byte[] getTileBytes(int x, int y, ImageFormat imageFormat) {
        // Packs the format ordinal from bit 48 up, the low 24 bits of x at bit 24 and the low 24
        // bits of y at the bottom. For example, JPEG (ordinal 1) with x 5 and y 7 gives (1<<48) |
        // (5<<24) | 7. Coordinates that differ only above bit 23 share a key.
        long cacheKey = ((Number) (long) imageFormat.ordinal()) .longValue() << 48 | (x & 16777215L) << 24 | (y & 16777215L);
        byte[] cached = this.bitmapCache.get(cacheKey);
        if (cached != null) return cached;


        final long startNanos = System.nanoTime();
        Bitmap croppedBitmap = null;
        byte[] bitmapBytes = null;
        try {
             // The tile's top-left pixel is ((x - minX) * 256, (y - minY) * 256); with minX 10 and
             // x 12, the left edge is at 512. If the region runs outside the bitmap, createBitmap
             // throws, the timing is still recorded, and nothing is cached.
             croppedBitmap = Bitmap.createBitmap(
                this.bitmap,
                (x - this.minX) * 256,
                (y - this.minY) * 256,
                256, 256
            );
            switch (imageFormat) {
                case PNG:
                    bitmapBytes = BitmapHelper.INSTANCE.getBitmapAsPngBytes(croppedBitmap);
                    croppedBitmap.recycle();
                    break;

                case JPEG:
                    bitmapBytes = BitmapHelper.INSTANCE.getBitmapAsBytes(croppedBitmap, Bitmap.CompressFormat.JPEG,
                          85);
                    croppedBitmap.recycle();
                    break;

                default:
                    // An unmatched format leaves bitmapBytes null, so an empty array is cached for
                    // that key below.
                    ErrorReporter.reportError();
            }
        } finally {
            // Runs in finally, so the elapsed nanoseconds are recorded even when cropping or
            // encoding throws.
            long cropTime = System.nanoTime() - startNanos;
            metrics.record(cropTime);
        }
        if (bitmapBytes == null) bitmapBytes = new byte[0];
        // If two threads encode the same tile at once, putIfAbsent keeps the first array, and the
        // get returns that array to both callers.
        this.bitmapCache.putIfAbsent(cacheKey, bitmapBytes);
        byte[] imageBytes = bitmapCache.get(cacheKey);
        if (imageBytes == null) imageBytes = bitmapBytes;
        return imageBytes;
    }

    public final boolean isAvailable(int x, int y) {
        int index = (x - this.minX) + (y - this.minY) * this.width;
        // An index below 0 or past the end of the array returns false rather than throwing.
        return !(index < 0) && index < this.available.length && this.available[index];
    }
}
