/*
 * Draws the calibrator's map bitmap through a scale-and-translate Matrix, lets the user pan by
 * dragging and zoom in steps, and draws marker bitmaps at image positions. It reads initialPoint
 * and markers from ImageLocationPicker's static fields. The matrix is built on the first draw that
 * finds a calibrator, and touches are ignored until then. updateMatrix applies the pending drag
 * and scale, copies the result into matrixValues, and resets them. getCenterCoord and the marker
 * placement both depend on matrixValues.
 */
package com.dradenia.locus.features.onBoardCalib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Set;

import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ViewUtils;

/**
 * Overlay with image on custom map.
 */
public class ImageLocationPickerOverlay extends View {
	
	private ImageLocationPicker picker;
	
	private OnBoardMapCalibrator calibrator;
	private float downX;
	private float downY;
	private float dragX;
	private float dragY;
	private int viewWidth;
	private int viewHeight;
	private float scale = 1.0f;
	/**
	 * zoomIn adds this step to the pending factor and zoomOut subtracts it, so each press
	 * multiplies the displayed size by 1.2 or 0.8.
	 */
	private static float zoomStep = 0.2f;
	
	private boolean initialized = false;
	
	protected float[] matrixValues;
	protected Matrix matrix;	
	/**
	 * Serializes the body of updateMatrix.
	 */
	private Object lock = new Object();
	
	public ImageLocationPickerOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewUtils.prepareView(this);
	}

	public ImageLocationPickerOverlay(Context context) {
		super(context);
		ViewUtils.prepareView(this);
	}
	
	
	public void setData(ImageLocationPicker picker) {
		this.picker = picker;
	}
	
	/**
	 * Looks up the calibrator and caches it once it is non-null. While none exists, drawing and
	 * matrix updates do nothing.
	 */
	private boolean hasCalibrator() {
		if (this.calibrator == null) {
			this.calibrator = OnBoardMapCalibrator.hasLoadedFragments();
		} 
		return (this.calibrator != null);
	}
	
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (this.hasCalibrator() == false) {
			return;
		}
		
		try {
			if (this.initialized == false) {
				this.initialized = true;
				this.viewWidth = this.getWidth();
				this.viewHeight = this.getHeight();
	
				float dx = 0, dy = 0;
				if (ImageLocationPicker.initialPoint != null) {
					// Translates so the initial image point lands at the view center. For an
					// 800x600 view and point (1000,500), this gives dx=-600 and dy=-200.
					dx = -1 * ImageLocationPicker.initialPoint.x + this.viewWidth / 2f;
					dy = -1 * ImageLocationPicker.initialPoint.y + this.viewHeight / 2f;
				}
				
				this.matrixValues = new float[9];
				this.matrixValues[0] = 1;
				this.matrixValues[1] = 0;
				this.matrixValues[2] = dx;
				this.matrixValues[3] = 0;
				this.matrixValues[4] = 1;
				this.matrixValues[5] = dy;
				this.matrixValues[6] = 0;
				this.matrixValues[7] = 0;
				this.matrixValues[8] = 1;
				
				this.matrix = new Matrix();
				this.matrix.setValues(matrixValues);
				
				// With no drag and a scale of 1, this only syncs matrixValues and requests a
				// redraw.
				this.updateMatrix();
			}
			
			if (this.calibrator.mapBitmap != null) {
				canvas.drawBitmap(this.calibrator.mapBitmap, this.matrix, null);
			}
			
			// draw position of particular points
			if (ImageLocationPicker.markers != null && ImageLocationPicker.markers.size() != 0) {
				// Keys are marker bitmaps and values are their positions in image pixels.
				Set s = ImageLocationPicker.markers.keySet();
				for (Object obj : s) {
					Bitmap b = (Bitmap)obj;
					PointF pointF = (PointF) ImageLocationPicker.markers.get(b);
					// Maps the image point to view coordinates using only scale and translation,
					// the only transforms this matrix ever receives.
					PointF point = new PointF(pointF.x * this.matrixValues[0] + this.matrixValues[2], 
							pointF.y * this.matrixValues[4] + this.matrixValues[5]);
					// Anchors the marker at its bottom center.
					canvas.drawBitmap(b, point.x - b.getWidth() / 2f, point.y - b.getHeight(), null);
				}
			}
		} catch (Exception e) {
			Logger.logError("ImageLocationPickerOverlay", "onDraw()", e);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are ignored until the first draw records the view size. Returning true consumes
		// the whole gesture either way.
		if (this.viewWidth != 0 && this.viewHeight != 0) {
			float x = event.getX();
			float y = event.getY();
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.downX = x;
				this.downY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// The drag is the change since the previous event, because downX and downY are
				// reset below.
				this.dragX = x - this.downX;
				this.dragY = y - this.downY;
				this.updateMatrix();

				this.downX = x;
				this.downY = y;
				break;
			}
		}
		
		return true;
	}
	
	protected PointF getCenterCoord () {
		PointF center = new PointF(this.viewWidth / 2f, this.viewHeight / 2f);
		// Inverts scale and translation to get the image point under the view center. For example,
		// with scale 2 and x translation -600, a center of 400 maps to (400+600)/2=500.
		return new PointF((center.x - this.matrixValues[2]) / this.matrixValues[0], 
				(center.y - this.matrixValues[5])/ this.matrixValues[4]);
	}
	
	private void updateMatrix() {
		if (!this.hasCalibrator()) {
			return;
		}

		synchronized (this.lock) {
			try {		
				float elementWidth = this.calibrator.mapBitmap.getWidth() * this.matrixValues[0];
				float elementHeight = this.calibrator.mapBitmap.getHeight() * this.matrixValues[4];

				float deltaScaleWidth = this.calibrator.mapBitmap.getWidth() * (this.scale + this.matrixValues[0] - 1);
				float deltaScaleHeight = this.calibrator.mapBitmap.getHeight() * (this.scale + this.matrixValues[4] - 1);
				
				// With the pending scale at 1, deltaScaleWidth equals the displayed width, so x
				// and xEnd are the image's left and right edges after the drag.
				float x = this.matrixValues[2] + this.dragX - (deltaScaleWidth - elementWidth) / 2f;
				float y = this.matrixValues[5] + this.dragY - (deltaScaleHeight - elementHeight) / 2f;
				float xEnd = x + deltaScaleWidth;
				float yEnd =  y + deltaScaleHeight;
				
				// horizontal 
				if (x > this.viewWidth / 2f && this.dragX != 0) {
					dragX -= x - this.viewWidth / 2f;
				}
				if (xEnd < this.viewWidth / 2f && this.dragX != 0) {
					dragX += this.viewWidth / 2f - xEnd;
				}
				
				// vertical
				if (y > this.viewHeight / 2f && this.dragY != 0) {
					dragY -= y - this.viewHeight / 2f;
				}
				if (yEnd < this.viewHeight / 2f && this.dragY != 0) {
					dragY += this.viewHeight / 2f - yEnd;
				}
				
				this.matrix.postTranslate(this.dragX, this.dragY);
				// Scales about the view center, so the image point under the center stays put.
				this.matrix.postScale(scale, scale, this.viewWidth / 2f, this.viewHeight / 2f);
				this.matrix.getValues(this.matrixValues);
				
				// Resetting these ensures the next call applies only new input.
				this.dragX = 0;
				this.dragY = 0;
				this.scale = 1.0f;
				
				this.postInvalidate();
			} catch (Exception e) {
				Logger.logError("ImageLocationPickerOverlay", "onUpdate()", e);
			}
		}
	}
	
	protected final void zoomIn() {
		scale += zoomStep;
		updateMatrix();	
	}
	
	protected final void zoomOut() {
		scale -= zoomStep;
		updateMatrix();	
	}
	
}
