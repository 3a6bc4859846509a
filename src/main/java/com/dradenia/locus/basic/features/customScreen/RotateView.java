package com.dradenia.locus.basic.features.customScreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Objects;

import app.notify2.SqliteHelper;

/**
 * View that is drawn for arrow like sensors in custom UI
 *  eg. compass, direction 
 *
 */
public class RotateView extends View {
	/**
	 * A drawable object which represents the content area of the View.
	 */
	public Drawable image = null;
	/**
	 * Offset values in px of the center of the drawn image
	 * in respect to the center of the view
	 */
	public int pivotX, pivotY;
	/**
	 * Fixed angle values used as limits for the drawn image rotation
	 */
	public float startAngle = 0.f, minValue = 0.f;
	public float endAngle = 360.f, maxValue = 360.f;
	/**
	 * Actual value
	 */
	public float actualValue;
	/**
	 * True if the rotation values passed in are from higher to lower
	 */
	public boolean reverse = false;
	
	/**
	 * Basic constructor
	 */
	public RotateView(Context context){
		super(context);		
	}

	public RotateView(Context context, AttributeSet set) {
		super(context, set);
	}
	
	/**
	 * Set the position of the center of the drawn image
	 * relative to the center of the view in pixels
	 */
	public void setImagePivot (int pivX, int pivY) {
		pivotX = pivX;
		pivotY = pivY;
	}
	
	/**
	 * Set the image to be drawn
	 */
	public void setImage(Drawable drawable) {
		image = drawable;
	}
	
	/**
	 * Set the actual value within the set range
	 * between minValue and maxValue
	 */
	public void setActualValue (float value) {
		actualValue = value;
	}
	
	/**
	 * Set the angles and it's limits
	 * The explanation shows a compass: 
	 * startAngle -> red arrow angle when actualValue = maxValue
	 * endAngle -> red arrow angle when actualValue = minValue
	 * even if only the middle of the view is drawn and not the whole .png image with the perimeter
	 * it will still be relevant 
	 */
	public void setAngles (float startAngle, float minValue, float endAngle, float maxValue) {
		// Equal angles are ignored and the previous settings stay, since they would give a zero
		// rotation span.
		if (startAngle != endAngle) {
			reverse = endAngle < startAngle;
			// A negative start is moved up by 360. When not reversed, an end below the start is
			// also moved up by 360; when reversed, the end moves with a negative start. For
			// example, start -90 and end 90 become 270 and 450, start -30 and end -90 330 and 270.
			this.startAngle = (startAngle < 0.f) ? startAngle + 360.f: startAngle;
			this.endAngle =  (reverse ? startAngle < 0.f : endAngle < this.startAngle) ? 
				endAngle + 360.f : endAngle;
			this.minValue = minValue;
			this.maxValue = maxValue;
		}
	}
	
	/**
	 * Implement this to do your drawing.
	 */
	@Override
	public final void onDraw(Canvas canvas) {
		try {
			int width = getWidth();
			int height = getHeight();			
			// The fraction is actualValue minus minValue, divided by the range span. If
			// minValue equals maxValue, the division gives an infinite or NaN angle.
			float actValue = 
				reverse ?
					SqliteHelper.lerp(startAngle, endAngle, ((actualValue - minValue) / (maxValue - minValue)), endAngle) 
					: SqliteHelper.lerp(endAngle, startAngle, ((actualValue - minValue) / (maxValue - minValue)), startAngle);
			canvas.save();
			// Rotates about the view centre shifted by the pivot offsets.
			canvas.rotate(actValue, width / 2 + pivotX, height / 2 + pivotY);
			image.setBounds(getPaddingLeft(), getPaddingTop(),
					width - getPaddingRight(), height - getPaddingBottom());
			image.draw(canvas);
			canvas.restore();
		} catch (Exception e) {
			// Any exception, such as no image set, skips drawing this frame.
			Objects.toString(canvas);
		}
	}	
	
}
