package android.support.v4.media.session;

import app.map.action.MapContent;
import app.map.camera.CameraState;
import app.overlay.MapItem;

import kotlin.coroutines.CoroutineContext;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Static helpers of the map drawing code, under the name its callers import.
 */
public final class b_2 {

    private b_2() {
    }

    /**
     * Whether a screen rectangle, shifted by (dx, dy), can be seen on the map: it must meet the
     * square around the view centre that holds the circle of the (possibly rotated) view, half the
     * display diagonal plus the item margin. MapItem tests its screen bounds this way, and
     * DistanceRings skips rings that fail it. Without a map everything counts as visible.
     */
    public static boolean S(float left, float top, float right, float bottom, float dx, float dy) {
        MapContent content = MapItem.mapView;
        if (content == null) {
            return true;
        }
        CameraState state = content.cameraState;
        if (state == null) {
            return true;
        }
        float cx = MapItem.getCenterX();
        float cy = MapItem.getCenterY();
        float r = state.diagonal / 2.0f + MapItem.MARGIN_PX;
        return !(right + dx < cx - r || left + dx > cx + r
                || bottom + dy < cy - r || top + dy > cy + r);
    }

    /**
     * The two contexts joined (`first + second`, CoroutineContext.plus): the elements of second
     * replace those of first under the same key. Callers join a dispatcher and a job this way
     * before they build a scope.
     */
    public static CoroutineContext Z(CoroutineContext first, CoroutineContext second) {
        return first.plus(second);
    }

    /**
     * Draws a straight line from (startX, startY) to (stopX, stopY) with the paint, as a point
     * layer links a child point to its parent.
     */
    public static void u(Canvas canvas, float startX, float startY, float stopX, float stopY, Paint paint) {
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    /**
     * The bytes of the app's asset at {@code assetPath} (BitmapLoader's "assets://" images).
     *
     * @throws java.io.IOException when the asset can't be opened or read
     */
    public static byte[] W(String assetPath) throws java.io.IOException {
        java.io.InputStream input = globals.GlobalContext.INSTANCE.getContext().getAssets().open(assetPath);
        try {
            return kotlin.io.ByteStreamsKt.readBytes(input);
        } finally {
            input.close();
        }
    }
}
