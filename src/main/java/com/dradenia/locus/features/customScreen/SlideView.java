/*
 * Draws a drawable shifted horizontally, mapping a value in a min–max range onto a pixel span from
 * a start to an end position. When looping, extra copies spaced slideWidth apart are drawn beside
 * it. Nothing is accepted or drawn until startSliding succeeds, because setActualValue and onDraw
 * both check the started flag.
 */
package com.dradenia.locus.features.customScreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dradenia.locus.utils.Logger;

public class SlideView extends View {

	/** whether sliding parameters are set */
	private boolean started = false;
	/** image to draw */
	private Drawable image;
	/** values */
	private float startPosition, minPosition, endPosition, maxPosition, actualPosition, slideWidth;
	/** reverse state */
	private boolean reverse, loop;
	
	public SlideView(Context context) {
		super(context);
		initDefaults();
	}
	
	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDefaults();
	}
	
	private void initDefaults() {
		startPosition = 0f;
		minPosition = 0f;
		endPosition = 360f;
		maxPosition = 360f;
		loop = false;
	}
	
	/**
	 * Set new image to draw
	 */
	public void setImage(Drawable image) {
		this.image = image;
	}
	
	/**
	 * Set start parameters
	 */
	public final void startSliding(float slideWidth, float startPosition, float minPosition, float endPosition,
			float maxPosition, boolean loop) {
		// A zero-length span is rejected with a log entry, and the started flag and earlier
		// parameters are left unchanged.
		if (startPosition == endPosition) {
			CustomScreenUtils.logError("SlideView - startPosition (" + startPosition + ") cannot be equal to endPosition (" + endPosition + ") !!!");
			return;
		}
		
		// set parameters
		this.slideWidth = slideWidth;
		// Reverse means the end lies left of the start.
		reverse = endPosition < startPosition ? true : false;
		this.startPosition = startPosition;
		this.minPosition = minPosition;
		this.endPosition = endPosition;
		this.maxPosition = maxPosition;
		this.loop = loop;
		
		// start sliding
		started = true;
	}
	
	/**
	 * Set actual value
	 */
	public void setActualValue(float value) {
		// Values that arrive before startSliding are dropped, not buffered.
		if (started) {
			if (!loop) {
				// Without looping the value is clamped, so with range 0..360 a value of 400 is
				// stored as 360. With looping it is kept raw and wrapped later in onDraw.
				if (value < minPosition) {
					actualPosition = minPosition;
				} else if (value > maxPosition) {
					actualPosition = maxPosition;
				} else {
					actualPosition = value;
				}
			} else {
				actualPosition = value;
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		// discard draw if not started
		if (!started)
			return;
		
		// A non-positive slideWidth is replaced by the view width on the first draw and keeps that
		// width afterwards.
		try {
			// check if width of bitmap is set
			if (slideWidth == -1f || slideWidth <= 0f)
				slideWidth = getWidth();

			// at first some precompute stuff
			float position = (actualPosition - minPosition) / (maxPosition - minPosition);
			// Wraps the fraction by one step only, so 1.25 becomes 0.25 but 2.5 stays 1.5.
			if (position > 1f)
				position--;
			if (position < 0f)
				position++;
			float width = endPosition;
			// An end position of -1 or -2 means the view width, and the direction is recomputed
			// against the start.
			if (width == -2f || width == -1f) {
				width = getWidth();
				reverse = width < startPosition;
			}
			// Forward: start 0, width 300 and fraction 0.5 give 150. Reverse maps fraction 0 to
			// the end and 1 to the start: start 300, end 100 and fraction 0.25 give 150.
			if (!reverse)
				position = (width - startPosition) * position + startPosition;
			else
				position = width + (position * (startPosition - width));
			
			// draw objects
			// draw default object
			drawAt(canvas, position);
			// draw object if needed
			if (loop) {
				// Copies step toward x = 0 until one has crossed it. Starting at 150 with
				// slideWidth 100 draws at 50 and then at -50. A start at 0 or below steps right
				// instead.
				while(true) {
					if (position > 0) {
						position -= slideWidth;
						drawAt(canvas, position);
						if (position < 0)
							break;
					} else {
						position += slideWidth;
						drawAt(canvas, position);
						if (position > 0)
							break;
					}
				}
			}
		} catch (Exception e) {
			Logger.logE("SlideView", "onDraw(" + canvas + ")");
		}
	}
	
	/**
	 * Translates the canvas to startX and draws the image slideWidth wide across the padded
	 * height. Left padding is not applied.
	 */
	private void drawAt(Canvas canvas, float startX) {
		canvas.save();
		canvas.translate(startX, 0f);
		image.setBounds(0, getPaddingTop(), (int) slideWidth, getHeight() - getPaddingBottom());
		image.draw(canvas);
		canvas.restore();
	}
}
