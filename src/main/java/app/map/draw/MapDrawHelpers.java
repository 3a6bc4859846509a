package app.map.draw;

import app.map.action.MapContent;
import app.map.camera.CameraState;
import app.overlay.MapItem;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Static helpers of the map drawing code: the visibility test of screen rectangles, asset bytes
 * and the star images of ratings.
 */
public final class MapDrawHelpers {

    private MapDrawHelpers() {
    }

    /**
     * Whether a screen rectangle, shifted by (dx, dy), can be seen on the map: it must meet the
     * square around the view centre that holds the circle of the (possibly rotated) view, half the
     * display diagonal plus the item margin. MapItem tests its screen bounds this way, and
     * DistanceRings skips rings that fail it. Without a map everything counts as visible.
     */
    public static boolean isVisibleOnMap(float left, float top, float right, float bottom, float dx, float dy) {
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
     * The bytes of the app's asset at {@code assetPath} (BitmapLoader's "assets://" images).
     *
     * @throws java.io.IOException when the asset can't be opened or read
     */
    public static byte[] readAsset(String assetPath) throws java.io.IOException {
        java.io.InputStream input = globals.GlobalContext.INSTANCE.getContext().getAssets().open(assetPath);
        try {
            return kotlin.io.ByteStreamsKt.readBytes(input);
        } finally {
            input.close();
        }
    }

    // Star images by rating in half steps (index = rating * 2, 0 to 10), made on first use.
    private static final android.graphics.Bitmap[] ratingImages = new android.graphics.Bitmap[11];

    /**
     * Image of a rating from 0 to 5 as five stars in a row, filled by the rating in half-star
     * steps: 2.5 gives two full stars, one half star and two empty ones. PointRenderer draws it
     * under a geocache for its rating, the point popup for its difficulty and terrain. Ratings
     * outside 0 to 5 are clamped.
     */
    public static synchronized android.graphics.Bitmap ratingImage(float rating) {
        float clamped = Math.max(0f, Math.min(5f, rating));
        int index = Math.round(clamped * 2f);
        android.graphics.Bitmap cached = ratingImages[index];
        if (cached != null) {
            return cached;
        }
        float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
        int size = Math.max(5, Math.round(12f * density));
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(size * 5, size,
                android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // five-pointed star inside a size x size square
        android.graphics.Path star = new android.graphics.Path();
        float center = size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? outer : inner;
            float px = center + (float) (Math.cos(angle) * radius);
            float py = center + (float) (Math.sin(angle) * radius);
            if (i == 0) {
                star.moveTo(px, py);
            } else {
                star.lineTo(px, py);
            }
        }
        star.close();

        Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        emptyPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(0xFFBDBDBD);
        Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fullPaint.setStyle(Paint.Style.FILL);
        fullPaint.setColor(0xFFFFB300);
        float halfSteps = index / 2f;
        for (int i = 0; i < 5; i++) {
            canvas.save();
            canvas.translate(i * size, 0f);
            canvas.drawPath(star, emptyPaint);
            float fill = Math.max(0f, Math.min(1f, halfSteps - i));
            if (fill > 0f) {
                canvas.clipRect(0f, 0f, size * fill, size);
                canvas.drawPath(star, fullPaint);
            }
            canvas.restore();
        }
        ratingImages[index] = bitmap;
        return bitmap;
    }
}
