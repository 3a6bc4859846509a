package app.compass;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dradenia.locus.features.skyplotScreen.CompassView;

import drawing.CanvasDrawer;

/**
 * A round dial inside a view of the compass screens (the sun and azimuth pointers of
 * CompassView, the skyplot of Satellite2DView). The owning view places it with
 * {@link #setPosition(float, float, float)}, draws it in its own draw() and hands it its
 * touches; the dial's content is drawn by its {@link CanvasDrawer}.
 */
public class CompassPointer {

    /** View that holds the dial. */
    private final View view;
    /** Draws the content of the dial. */
    private final CanvasDrawer drawer;
    /** Paint for the background bitmap. */
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /** Area of the dial, reused while drawing. */
    private final RectF bounds = new RectF();

    /** Center of the dial in the view's coordinates. */
    public float centerX;
    public float centerY;
    /** Radius of the dial in pixels; 0 until the view places it. */
    public float radius;
    /** Rotation of the background in degrees, clockwise. */
    public float tiltAngle;
    /** Optional image drawn under the content, scaled to the dial. */
    public Bitmap background;

    /** Position of the touch that went down inside the dial, or NaN when none is in progress. */
    private float downX = Float.NaN;
    private float downY = Float.NaN;

    public CompassPointer(View view, CanvasDrawer drawer) {
        this.view = view;
        this.drawer = drawer;
    }

    /**
     * Place the dial.
     *
     * @param centerX center X in the view's coordinates
     * @param centerY center Y in the view's coordinates
     * @param radius radius in pixels
     */
    public void setPosition(float centerX, float centerY, float radius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        drawer.onResize(2 * radius, 2 * radius);
    }

    /**
     * @return true once the view has placed the dial with a size to draw and touch
     */
    public boolean isVisible() {
        return radius > 0;
    }

    /**
     * Draw the background (if set) and the content of the dial.
     */
    public void draw(Canvas canvas) {
        if (!isVisible()) {
            return;
        }
        if (background != null) {
            bounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            canvas.save();
            canvas.rotate(tiltAngle, centerX, centerY);
            canvas.drawBitmap(background, null, bounds, bitmapPaint);
            canvas.restore();
        }
        drawer.draw(canvas);
    }

    /**
     * Handle a touch on the view. A tap inside the dial opens the dial's menu on a CompassView,
     * and is a click of the view otherwise.
     *
     * @return true if the touch belongs to the dial
     */
    public boolean handleTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isVisible() && contains(x, y)) {
                    downX = x;
                    downY = y;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                return !Float.isNaN(downX);
            case MotionEvent.ACTION_UP:
                if (Float.isNaN(downX)) {
                    return false;
                }
                float slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                boolean tap = Math.hypot(x - downX, y - downY) <= slop && contains(x, y);
                downX = Float.NaN;
                downY = Float.NaN;
                if (tap) {
                    if (view instanceof CompassView) {
                        ((CompassView) view).showMenu(this, x, y);
                    } else {
                        view.performClick();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                boolean had = !Float.isNaN(downX);
                downX = Float.NaN;
                downY = Float.NaN;
                return had;
            default:
                return !Float.isNaN(downX);
        }
    }

    private boolean contains(float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        return dx * dx + dy * dy <= radius * radius;
    }
}
