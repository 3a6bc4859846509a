/*
 * Holds one reusable bitmap and at most one pending request to rebuild it. scheduleDecode records
 * a request of source, viewport and background colour unless the shared ServerHelper value is -1.
 * While that value is 0, buildBitmap turns the pending request into a fresh RGB_565 bitmap filled
 * with the colour, releases the old bitmap, and moves the value from 0 to 1 once a bitmap exists.
 * Both methods take stateLock before lock, in that order, so the two locks are always acquired in
 * the same sequence.
 */
package app.bitmap;

import android.graphics.Bitmap;

import app.handlers.RenderBitmap;
import org.mapsforge.core.graphics.GraphicFactory;
import app.ui.MultiRoleHolder;
import app.util2.ServerHelper;

import debug.DebugFlags;

import geometry.ZoomState;

import java.util.logging.Logger;

public final class BitmapCache {

    public static final Logger logger = Logger.getLogger(BitmapCache.class.getName());

    /**
     * Current bitmap; replaced or set to null each time a pending request is consumed, and
     * returned by buildBitmap whether or not a rebuild happened.
     */
    public RenderBitmap bitmap = null;

    public MultiRoleHolder pending = null;

    public final Object lock = new Object();

    public final ServerHelper stateLock = new ServerHelper();

    public final void scheduleDecode(GraphicFactory bitmapSource, ZoomState viewport, int backgroundColor) {
        synchronized (this.stateLock) {
            ServerHelper state = this.stateLock;
            boolean busy;
            synchronized (state) {
                busy = state.value == -1;
            }
            // A newer request overwrites any earlier unconsumed one, so only the last viewport
            // scheduled is built.
            if (busy == false) {
                synchronized (lock) {
                    this.pending = new MultiRoleHolder(bitmapSource, viewport, backgroundColor, 28);
                }
            }
        }
    }

    public final RenderBitmap buildBitmap() {
        synchronized (stateLock) {
            ServerHelper state = this.stateLock;
            boolean idle;
            synchronized (state) {
                idle = state.value == 0;
            }
            if (idle) {
                synchronized (lock) {
                    if (this.pending != null) {
                        RenderBitmap existing = this.bitmap;
                        if (existing != null) {
                            existing.release();
                            bitmap = null;
                        }
                        MultiRoleHolder request = this.pending;
                        ZoomState vp = (ZoomState) request.extra;
                        RenderBitmap result;
                        // A viewport with zero or negative width or height yields no bitmap; for
                        // example 0 by 300 stores null and leaves the state value at 0, while the
                        // request is still cleared.
                        if (vp.width > 0 && vp.height > 0) {
                            GraphicFactory source = (GraphicFactory) request.target;
                            source.getClass();
                            Object sharedLock = RenderBitmap.LOCK;
                            boolean debugEnabled = DebugFlags.enabled;
                            Bitmap.Config config = Bitmap.Config.RGB_565;
                            result = new RenderBitmap(vp.width, vp.height, config);
                            result.bitmap.eraseColor(request.size);
                        } else {
                            result = null;
                        }
                        this.bitmap = result;
                        this.pending = null;
                    }
                }
                if (bitmap != null) {
                    ServerHelper guard = this.stateLock;
                    synchronized (guard) {
                        if (guard.value == 0) {
                            guard.value = 1;
                        }
                    }
                }
            }
            RenderBitmap currentBitmap = this.bitmap;
            return currentBitmap;
        }
    }

}
