package com.dradenia.locus.basic.features.onBoardCalib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import o.Logger;

/**
 * View of ImageLocationPickerActivity (the layout's image_viewer_overlay): shows the photo of the
 * running OnBoardMapCalibrator, lets the user drag and zoom it, and draws the number icons of the
 * calibration points (ImageLocationPickerActivity.cache, icon to photo position). The point under
 * the view centre, in photo pixels, is {@link #getCenterCoord()}.
 * <p>
 * The last centre and the number of zoom steps are kept in {@link #savedCenter} and
 * {@link #savedZoom}, so the picker opens again where it was left; OnBoardMapCalibrator clears
 * them, and CalibrationPointView sets savedCenter to the position of the point being edited.
 */
public class ImageLocationPickerOverlay extends View {

    /**
     * Photo position (in photo pixels) shown at the view centre when the picker opens; updated on
     * every change of the view, null for the photo's top-left corner.
     */
    public static PointF savedCenter;

    /**
     * Zoom steps taken since the calibration screen opened: +1 for each zoom in, -1 for each zoom
     * out. Applied again when the picker opens.
     */
    public static int savedZoom;

    /** One zoom step changes the scale by this fraction of the current scale. */
    private static final float ZOOM_STEP = 0.2f;

    /**
     * Scale to apply, relative to the current one, by the next {@link #updateMatrix()}; callers
     * add or subtract one step before calling it. Reset to 1 once applied.
     */
    public float zoomScale = 1.0f;

    private float downX;
    private float downY;
    private float dragX;
    private float dragY;
    private int viewWidth;
    private int viewHeight;
    private boolean initialized;

    /** Row-major 3x3 values of {@link #matrix}: [0] scale x, [2] translate x, [4] scale y, [5] translate y. */
    protected float[] matrixValues;
    protected Matrix matrix;
    private final Object lock = new Object();

    public ImageLocationPickerOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageLocationPickerOverlay(Context context) {
        super(context);
    }

    /** The photo of the running calibrator, null while there is none. */
    private static Bitmap photo() {
        OnBoardMapCalibrator calibrator = OnBoardMapCalibrator.instance;
        return calibrator != null ? calibrator.photoBitmap : null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap photo = photo();
        if (photo == null) {
            return;
        }
        try {
            // The view size is known only at the first draw: the start matrix puts savedCenter at
            // the view centre, then the saved zoom steps are applied around that centre.
            if (!this.initialized) {
                this.initialized = true;
                this.viewWidth = getWidth();
                this.viewHeight = getHeight();

                float dx = 0f;
                float dy = 0f;
                PointF center = savedCenter;
                if (center != null) {
                    dx = -center.x + this.viewWidth / 2f;
                    dy = -center.y + this.viewHeight / 2f;
                }
                this.matrixValues = new float[]{1f, 0f, dx, 0f, 1f, dy, 0f, 0f, 1f};
                this.matrix = new Matrix();
                this.matrix.setValues(this.matrixValues);

                float scale = 1.0f;
                int steps = savedZoom;
                for (int i = 0; i < Math.abs(steps); i++) {
                    scale *= steps > 0 ? 1.0f + ZOOM_STEP : 1.0f - ZOOM_STEP;
                }
                this.zoomScale = scale;
                updateMatrix();
            }

            canvas.drawBitmap(photo, this.matrix, null);

            // the calibration points, each icon with its bottom centre on the point
            HashMap markers = ImageLocationPickerActivity.cache;
            if (markers != null) {
                for (Object entry : markers.entrySet()) {
                    Map.Entry marker = (Map.Entry) entry;
                    Bitmap icon = (Bitmap) marker.getKey();
                    PointF position = (PointF) marker.getValue();
                    float x = position.x * this.matrixValues[0] + this.matrixValues[2];
                    float y = position.y * this.matrixValues[4] + this.matrixValues[5];
                    canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
                }
            }
        } catch (Exception e) {
            Logger.logError("ImageLocationPickerOverlay", "onDraw()", e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored until the first draw has recorded the view size.
        if (this.viewWidth != 0 && this.viewHeight != 0) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.downX = x;
                    this.downY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.dragX = x - this.downX;
                    this.dragY = y - this.downY;
                    updateMatrix();
                    // each move applies only the delta since the previous event
                    this.downX = x;
                    this.downY = y;
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * The photo position (in photo pixels) under the view centre: the inverse of the current
     * transform applied to the centre of the view.
     */
    public PointF getCenterCoord() {
        float cx = this.viewWidth / 2f;
        float cy = this.viewHeight / 2f;
        return new PointF((cx - this.matrixValues[2]) / this.matrixValues[0],
                (cy - this.matrixValues[5]) / this.matrixValues[4]);
    }

    /**
     * Applies the pending drag and {@link #zoomScale} to the transform, keeping the photo over the
     * view centre, stores the new centre in {@link #savedCenter} and redraws.
     */
    public void updateMatrix() {
        Bitmap photo = photo();
        // Before the first draw there is no matrix yet; the pending values wait for it.
        if (photo == null || this.matrix == null) {
            return;
        }
        synchronized (this.lock) {
            try {
                float elementWidth = photo.getWidth() * this.matrixValues[0];
                float elementHeight = photo.getHeight() * this.matrixValues[4];
                float scaledWidth = photo.getWidth() * (this.zoomScale + this.matrixValues[0] - 1);
                float scaledHeight = photo.getHeight() * (this.zoomScale + this.matrixValues[4] - 1);

                float x = this.matrixValues[2] + this.dragX - (scaledWidth - elementWidth) / 2f;
                float y = this.matrixValues[5] + this.dragY - (scaledHeight - elementHeight) / 2f;
                float xEnd = x + scaledWidth;
                float yEnd = y + scaledHeight;

                // a drag may not move the photo's edge past the view centre
                if (x > this.viewWidth / 2f && this.dragX != 0) {
                    this.dragX -= x - this.viewWidth / 2f;
                }
                if (xEnd < this.viewWidth / 2f && this.dragX != 0) {
                    this.dragX += this.viewWidth / 2f - xEnd;
                }
                if (y > this.viewHeight / 2f && this.dragY != 0) {
                    this.dragY -= y - this.viewHeight / 2f;
                }
                if (yEnd < this.viewHeight / 2f && this.dragY != 0) {
                    this.dragY += this.viewHeight / 2f - yEnd;
                }

                this.matrix.postTranslate(this.dragX, this.dragY);
                // scales about the view centre, after the translation
                this.matrix.postScale(this.zoomScale, this.zoomScale, this.viewWidth / 2f, this.viewHeight / 2f);
                this.matrix.getValues(this.matrixValues);

                // each pending drag or zoom is applied once
                this.dragX = 0;
                this.dragY = 0;
                this.zoomScale = 1.0f;

                savedCenter = getCenterCoord();
                postInvalidate();
            } catch (Exception e) {
                Logger.logError("ImageLocationPickerOverlay", "updateMatrix()", e);
            }
        }
    }
}
