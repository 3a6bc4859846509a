/*
 * Continuation object for a suspending tile render. Its fields carry the layer, bitmap, canvas,
 * sync snapshot, offsets, format, map content, zoom, tile and pixel coordinates, tile size and
 * attempt count. On resume it stores the result and calls renderer.a with itself.
 */
package app.coroutines;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.android.gms.internal.ads.q61;

import app.coroutines3.SuspendContinuation;
import app.map.action.MapContent;
import app.map3.MapLayer;
import app.sync.SyncSnapshot;

public final class RenderTileContinuation extends SuspendContinuation {
    public MapLayer layer;
    public Bitmap bitmap;
    public Canvas canvas;
    public SyncSnapshot snapshot;
    public double offX;
    public double offY;
    public Object result;
    public int label;
    public int attempt;
    public ImageFormat format;
    public MapContent mapContent;
    public int zoom;
    public int wy;
    public int wx;
    public int pixelX;
    public int pixelY;
    public int tileSize;
    public final q61 renderer;

    public RenderTileContinuation(q61 renderer, SuspendContinuation continuation) {
        super(continuation);
        this.renderer = renderer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing 0x80000000 sets only the sign bit and keeps the low 31 bits, so a label of 2
        // becomes 0x80000002; the call then passes zeros and null together with this continuation.
        label |= 0x80000000;
        return renderer.a(0, 0, 0, null, this);
    }
}
