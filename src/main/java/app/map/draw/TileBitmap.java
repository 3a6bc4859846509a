/*
 * Manages one overlay image file shown on the map. updateMatrix reads the image dimensions and
 * picks a power-of-two sample size by comparing the image diagonal with the on-screen box
 * diagonal. It then builds a matrix that maps the sampled bitmap's corners onto four given points.
 * getBitmap does not decode: when no bitmap is held, it queues a BitmapRequest keyed by path in
 * IconCache under IconCache.lock and starts a low-priority loader thread if none is recorded. It
 * returns the bitmap held at that moment, which may be null, and a sample size change drops that
 * bitmap.
 */
package app.map.draw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.util.HashMap;

import app.holder.AppUtils;
import app.files2.FileUtils;
import app.graphics.BitmapHelper;
import app.imagecache.ImageCache;
import app.imagecache.ImageLoaderHolder;
import app.kml.KmlOverlay;
import app.map.online.AppActionTask;

/**
 * Bitmap of an overlay loaded from the local file system, placed on the map
 * by a transformation matrix.
 */
public final class TileBitmap {

    /**
     * The tile's bitmap
     */
    public Bitmap bitmap;

    /**
     * Bitmap path on local file system
     */
    public String path;

    public boolean sizeKnown;
    public int diagonal;
    public int width;
    public int height;
    public final String source;
    public Matrix matrix;
    public final boolean animated;

    public boolean valid;

    /**
     * Current sample size
     */
    public int sampleSize;

    /**
     * Maximum size of one bitmap dimension
     */
    public static final int maxSampleLimit;

    static {
        // The memory threshold is divided by 4 and its square root taken. A threshold of
        // 64,000,000 gives a limit of 4000 pixels per side.
        final long limit = AppUtils.getMemoryThreshold();
        final double area = limit / 4.0;
        maxSampleLimit = (int) Math.sqrt(area);
    }

    public TileBitmap(KmlOverlay overlay, String path) {
        source = overlay.icon.name;
        this.path = path;
        // An image counts as animated when its name ends in .gif, in any case.
        animated = source.toLowerCase().endsWith(".gif");
        sizeKnown = false;
        valid = false;
    }

    /**
     * Resetting sizeKnown makes the next updateMatrix read the dimensions again. With deleteSource
     * set, the file at path is also removed.
     */
    public final void recycle(boolean deleteSource) {
        if (bitmap != null) {
            bitmap = null;
        }
        if (deleteSource) {
            FileUtils.deleteQuietly3(new File(path), true);
        }
        sizeKnown = false;
        valid = false;
    }

    public final Bitmap getBitmap() {
        if (bitmap == null) {

            final int sizeLevel = this.sampleSize;
            final boolean animated = this.animated;

            BitmapRequest request;
            String idt = this.path;
            HashMap<String, BitmapRequest> cache;
            // The shared request map is read and written only while holding IconCache.lock, since
            // the loader thread uses it too.
            final Object cacheLock = IconCache.lock;
            synchronized (cacheLock) {
                cache = IconCache.cache;
                request = cache.get(idt);
            }

            boolean addRequest = false;
            if (request != null) {
                // A pending request for a different sample size is marked expired and cancelled,
                // and a new request replaces it. A pending request with the same size is left to
                // finish.
                if (request.sizeLevel != sizeLevel) {
                    request.expired = true;
                    request.cancelled = true;
                } else {
                    return bitmap;
                }
                addRequest = true;
            }
            if (addRequest || request == null) {
                BitmapRequest nextRequest = new BitmapRequest(this, sizeLevel, animated);
                String idt2 = this.path;
                synchronized (cacheLock) {
                    BitmapRequest requeue = cache.get(idt2);
                    if ((requeue == null) || (requeue != nextRequest)) {
                        cache.put(idt2, nextRequest);
                        // Starts the loader thread only when none is recorded, and runs it at
                        // minimum priority.
                        if (IconCache.loaderThread == null) {
                            IconCache.loaderThread = new Thread(new AppActionTask(12));
                            IconCache.loaderThread.setPriority(Thread.MIN_PRIORITY);
                            IconCache.loaderThread.start();
                        }
                    }
                }
            }
        }
        return bitmap;
    }

    public final boolean updateMatrix(float[] bounds, int bboxDiagonal) {
        int sampleSize;
        if ((!sizeKnown) && (!readDimensions())) {
            return false;
        }
        int previousSampleSize = this.sampleSize;
        int diagonal = this.diagonal;
        // Each step halves the threshold. With a 5000-pixel diagonal, a 600-pixel box is under 625
        // but not under 312.5, so the sample size is 8.
        if (bboxDiagonal < diagonal / 32.0) {
            sampleSize = 32;
            this.sampleSize = 32;
        } else if (bboxDiagonal < diagonal / 16.0) {
            sampleSize = 16;
            this.sampleSize = 16;
        } else if (bboxDiagonal < diagonal / 8.0) {
            sampleSize = 8;
            this.sampleSize = 8;
        } else if (bboxDiagonal < diagonal / 4.0) {
            sampleSize = 4;
            this.sampleSize = 4;
        } else if (bboxDiagonal < diagonal / 2.0) {
            sampleSize = 2;
            this.sampleSize = 2;
        } else {
            sampleSize = 1;
            this.sampleSize = 1;
        }
        // Below 8, the memory limit can raise the sample size. A 5000-pixel diagonal against a
        // limit of 4000 halves once to 2500, giving 2. The result is capped at 8 and kept only if
        // it is larger than the size chosen above.
        if (sampleSize < 8) {
            if (diagonal > maxSampleLimit) {
                sampleSize = 1;
                while (diagonal > maxSampleLimit) {
                    diagonal /= 2;
                    sampleSize *= 2;
                }
                if (sampleSize > 8) {
                    sampleSize = 8;
                }
                if (sampleSize > this.sampleSize) {
                    this.sampleSize = sampleSize;
                } else {
                    sampleSize = this.sampleSize;
                }
            }
        }
        int scaledWidth = (int) (width * 1.0 / sampleSize);
        int scaledHeight = (int) (height * 1.0 / sampleSize);
        // A changed sample size makes the held bitmap stale, so it is dropped and getBitmap will
        // request one at the new size.
        if (previousSampleSize != sampleSize) {
            if (bitmap != null) {
                bitmap = null;
            }
        }
        // Source corners of the sampled bitmap in order: top-left, top-right, bottom-left,
        // bottom-right. bounds must list the target points as x,y pairs in the same order.
        float[] src = {0.0f, 0.0f, scaledWidth, 0.0f, 0.0f, scaledHeight, scaledWidth, scaledHeight};
        float[] dst = new float[8];
        for (int i = 0; i < 4; i++) {
            dst[i * 2] = bounds[i * 2];
            dst[i * 2 + 1] = bounds[i * 2 + 1];
        }
        matrix = new Matrix();
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        // Returns false for an image with a zero dimension, even though a matrix was built.
        valid = (width != 0) && (height != 0);
        return valid;
    }

    public final boolean readDimensions() {
        String path = this.path;
        // Without a path, the image is looked up in the image cache by its source name. If it is
        // not cached yet, a download is queued and false is returned, so a later call tries again.
        if (path == null || path.isEmpty()) {
            ImageCache loader = (ImageCache) ImageLoaderHolder.getLoader();
            String imageKey = source;
            File file = loader.getCachedFile(imageKey);
            if (file == null) {
                ((ImageCache) ImageLoaderHolder.getLoader()).enqueueDownload(imageKey);
                return false;
            }
            this.path = file.getAbsolutePath();
        }
        if (new File(this.path).exists()) {
            File file2 = new File(this.path);
            BitmapFactory.Options dimensions = BitmapHelper.getImageBounds(file2);
            if ((dimensions != null) && (dimensions.outWidth > 0) && (dimensions.outHeight > 0)) {
                this.width = dimensions.outWidth;
                this.height = dimensions.outHeight;
                // Integer diagonal of the full image: 3000 by 4000 gives 5000.
                this.diagonal = (int) Math.sqrt((width * width) + (height * height));
                this.sizeKnown = true;
                return true;
            }
        }
        return false;
    }

}
