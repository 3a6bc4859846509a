/*
 * Draws a drawable rotated about the view centre, shifted by an offset, with the angle mapped
 * linearly from a value in a min–max range onto an angle span. setAngles fixes the span and its
 * direction, setActualValue supplies the value, and onDraw recomputes the angle on every draw. If
 * no image is set, drawing throws inside the try block and only a log line results.
 */
package com.dradenia.locus.features.customScreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dradenia.locus.utils.Logger;

public class RotateView extends View {

	/** image to draw */
	private Drawable image;
	/** offset of center point */
	private int offsetX, offsetY;
	/** angles and value range */
	private float fromAngle, minValue, toAngle, maxValue, actualValue;
	/** direction of rotation */
	private boolean clockwise;
	
	public RotateView(Context context) {
		super(context);
		initDefaults();
	}
	
	public RotateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDefaults();
	}
	
	private void initDefaults() {
		fromAngle = 0f;
		minValue = 0f;
		toAngle = 360f;
		maxValue = 360f;
		clockwise = false;
	}
		
	/**
	 * Set new offset
	 */
	public final void setOffset(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	
	/**
	 * Set new image to draw
	 */
	public void setImage(Drawable image) {
		this.image = image;
	}
	
	/**
	 * Set angles
	 */
	public final void setAngles(float fromAngle, float minValue, float toAngle, float maxValue) {
		// Equal angles would give a zero span, so the call is ignored and the previous angles,
		// range and direction stay in effect.
		if (fromAngle == toAngle)
			return;
		
		// set clockwise
		clockwise = toAngle < fromAngle ? true : false;
		
		// set angles
		this.fromAngle = fromAngle;
		// Wraps a negative start once, so -90 becomes 270.
		if (this.fromAngle < 0)
			this.fromAngle += 360f;
		this.toAngle = toAngle;
		// For a counter-clockwise span the end is moved past the wrapped start. For example, from
		// -90 and to 90 gives clockwise false, then fromAngle 270 and toAngle 450, a 180 degree
		// sweep.
		if (!clockwise && this.toAngle < this.fromAngle)
			this.toAngle += 360f;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}
	
	/**
	 * Set actual value
	 */
	public void setActualValue(float value) {
		actualValue = value;
	}

	@Override
	public void onDraw(Canvas canvas) {
		try {
			int w = getWidth();
			int h = getHeight();

			// at first some precompute stuff
			float degrees = 0f;			
			// The fraction of the range covered by the value: 90 in 0..360 gives 0.25. It is not
			// clamped, so values outside the range extrapolate past the span.
			float coeff = (float) (actualValue - minValue) / (float) (maxValue - minValue);
			// In clockwise mode the minimum value maps to toAngle and the maximum to fromAngle.
			// With from 90 and to 0, a fraction of 0.25 gives 22.5 degrees.
			if (clockwise)
				degrees = toAngle + (coeff * (fromAngle - toAngle));
			else
				degrees = fromAngle + (coeff * (toAngle - fromAngle));
			// The save and restore pair keeps the rotation from affecting anything drawn on this
			// canvas later.
			canvas.save();
			canvas.rotate(degrees, w / 2 + offsetX, h / 2 + offsetY);
			// The image is stretched to the padded area and is not rotated about its own size.
			image.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
			image.draw(canvas);
			canvas.restore();
		} catch (Exception e) {
			Logger.logE("RotateView", "onDraw(" + canvas + ")");
		}
	}
}
