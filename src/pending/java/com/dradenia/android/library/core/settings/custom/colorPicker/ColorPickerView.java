/*
 * Interactive HSV picker: a saturation/value square beside a vertical hue bar, both edited by
 * touch or trackball. onSizeChanged lays out the content, square and bar rectangles, and onMeasure
 * sizes the view so the square stays square unless the tag is "landscape". hue, saturation and
 * value are the shared state: the touch and trackball handlers write them, and onDraw reads them
 * to paint the gradients, the thumb and the hue indicator. Each change reports the color, combined
 * with alpha, to listener and triggers a redraw. Layout must run before drawing or touch handling,
 * since both use the rectangles.
 */
package com.dradenia.android.library.core.settings.custom.colorPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import util.DensityUtils;

import fonts.FontCache;

class ColorPickerView extends View {

	/**
	 * Size of border as pixel.
	 */
	public final float borderWidth;

	/**
	 * Width of hue bar.
	 */
	public final float hueBarWidth;

	/**
	 * Size of area between saturation/value square and hue bar.
	 */
	public final float gap = DensityUtils.dpToPx(10);

	/**
	 * Size of circle.
	 */
	public final float thumbRadius = DensityUtils.dpToPx(5);

	/**
	 * Overhang of the hue indicator over the hue bar.
	 */
	public final float indicatorOverhang = DensityUtils.dpToPx(5);

	/**
	 * Density.
	 */
	public float density = 1f;

	// current color
	public int alpha = 0xff;
	/**
	 * Hue runs from 0 to 360, and saturation and value from 0 to 1; the defaults give black, with
	 * the indicator at the top of the hue bar.
	 */
	public float hue = 360f;
	public float saturation = 0;
	public float value = 0;
	public final int frameColor = 0xFF6E6E6E;
	
	// drag
	public int dragTarget = 0;
	/**
	 * Where the current touch went down, or null when no touch is active. handleTouch picks the
	 * region from this point, not from the latest position, so a drag that leaves its region keeps
	 * editing it. dragTarget records that region, 0 for the square and 1 for the bar, for the
	 * trackball.
	 */
	public Point touchPoint = null;

	// padding
	public final float padding;

	// view bounds
	public RectF contentRect;
	
	// sat val square
	public RectF satValRect;
	/**
	 * The value and saturation gradients are rebuilt on each draw, because the saturation end
	 * color follows the hue.
	 */
	public LinearGradient valueGradient;
	public LinearGradient saturationGradient;
	public final Paint gradientPaint;
	public final Paint thumbPaint;

	// hue bar
	public RectF hueRect;
	/**
	 * Cached hue gradient; onSizeChanged resets it to null so that onDraw rebuilds it for the new
	 * bar height.
	 */
	public LinearGradient hueGradient;
	public final Paint huePaint;
	public final Paint hueIndicatorPaint;

	// text
	public final Paint textPaint;

	// frame
	public final Paint framePaint;
	
	// listener
	public OnColorChangedListener listener;

	/**
	 * Constructor
	 */
	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);

		this.borderWidth = DensityUtils.dpToPx(1);
		this.hueBarWidth = DensityUtils.dpToPx(30);
		// result unused
		DensityUtils.dpToPx(20);

		// apply fonts
		FontCache.applyTo(this);

		// init view
		density = getContext().getResources().getDisplayMetrics().density;
		// Padding is 1.5 times the largest of thumb radius, indicator overhang and border width,
		// so the thumb circle and the hue indicator, both drawn past the rectangles, stay inside
		// the view.
		padding = Math.max(Math.max(thumbRadius, indicatorOverhang), borderWidth) * 1.5f;

		gradientPaint = new Paint();
		thumbPaint = new Paint();
		huePaint = new Paint();
		hueIndicatorPaint = new Paint();
		// unused paint
		new Paint();
		textPaint = new Paint();
		framePaint = new Paint();

		// sat val thumb
		Paint.Style style = Paint.Style.STROKE;
		thumbPaint.setStyle(style);
		// Stroke widths scale with the screen density read just above.
		thumbPaint.setStrokeWidth(2 * density);
		thumbPaint.setAntiAlias(true);

		// hue indicator
		hueIndicatorPaint.setColor(0xff1c1c1c);
		hueIndicatorPaint.setStyle(style);
		hueIndicatorPaint.setStrokeWidth(2 * density);
		hueIndicatorPaint.setAntiAlias(true);

		textPaint.setColor(0xff1c1c1c);
		textPaint.setTextSize(14 * density);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setFakeBoldText(true);

		setFocusable(true);
		setFocusableInTouchMode(true);
	}
	
	/**
	 * Maps the event position to hue, or to saturation and value, choosing the region from
	 * touchPoint; returns true only when a value was updated.
	 */
	public final boolean handleTouch(MotionEvent event) {
		if (touchPoint == null) {
			return false;
		}
		
		int pointerX = touchPoint.x;
		int pointerY = touchPoint.y;
		
		if (hueRect.contains(pointerX, pointerY)) {
			dragTarget = 1;
			
			float y = event.getY();
			RectF r = hueRect;			
            
            final float h = r.height();
            float pos;

            // Positions above or below the bar clamp to its ends.
            if (y < r.top) {
                pos = 0f;
            } else if (y > r.bottom) {
                pos = h;
            } else  {
                pos = y - r.top;
            }

            // The top maps to 360 and the bottom to 0; for example, a bar height of 200 and a pos
            // of 50 give 360 - 90 = 270.
            hue = 360.f - pos * 360.f / h;

            return true;			
		} else if (satValRect.contains(pointerX, pointerY)) {
			dragTarget = 0;
			
			float x = event.getX();
			float y = event.getY();
			RectF r = satValRect;
						
			final float w = r.width();
            final float h = r.height();

            float x0;

            if (x < r.left) {
                x0 = 0f;
            } else if (x > r.right) {
                x0 = w;
            } else {
                x0 = x - r.left;
            }

            float y0;

            if (y < r.top) {
                y0 = 0f;
            } else if (y > r.bottom) {
                y0 = h;
            } else {
                y0 = y - r.top;
            }

            // For example, in a 200 by 200 square, an x0 of 50 and a y0 of 150 give saturation
            // 0.25 and value 0.25; moving right raises saturation and moving up raises value.
            float s = 1f / w * x0;
            float v = 1f - 1f / h * y0;
            
            // save updated values
			float[] tmpSatVal = {s, v};
			this.saturation = tmpSatVal[0];
			this.value = tmpSatVal[1];
						
			return true;
		}		
		
		return false;
	}
	
	@Override
	public final void onDraw(Canvas canvas) {
		int color;

		// Nothing is drawn until the content area has a positive size.
		if (contentRect.width() <= 0 || contentRect.height() <= 0) {
			return;
		}

		// sat val
		RectF r = satValRect;

		if (borderWidth > 0) {

			framePaint.setColor(frameColor);
			// The frame rectangle extends borderWidth past the square on every side, and the
			// gradient then covers its middle, leaving a border ring.
			canvas.drawRect(r.left - borderWidth, r.top - borderWidth, r.right
					+ borderWidth, r.bottom + borderWidth, framePaint);
		}

		int rgb = Color.HSVToColor(new float[] { hue, 1.f, 1.f });

		// top X bottom
		valueGradient = new LinearGradient(r.left, r.top, r.left, r.bottom,
				0xffffffff, 0xff000000, Shader.TileMode.CLAMP);

		// left X right
		saturationGradient = new LinearGradient(r.left, r.top, r.right, r.top,
				0xffffffff, rgb, Shader.TileMode.CLAMP);

		// Multiplying a white-to-black vertical gradient by a white-to-hue horizontal one yields
		// the HSV square: white at top-left, the pure hue at top-right, black along the bottom.
		ComposeShader shader = new ComposeShader(valueGradient,
				saturationGradient, PorterDuff.Mode.MULTIPLY);

		gradientPaint.setShader(shader);
		canvas.drawRect(r, gradientPaint);

		// cursor
		float pX = (float) (this.saturation * r.width() + r.left);
		float pY = (float) ((1.f - this.value) * r.height() + r.top);

		Point p = new Point();
		p.x = (int) pX;
		p.y = (int) pY;

		color = 0xff000000;

		thumbPaint.setColor(color);
		// Two concentric strokes, black inside and light gray outside, keep the thumb visible on
		// both light and dark areas.
		canvas.drawCircle(p.x, p.y, thumbRadius - 1f * density, thumbPaint);

		color = 0xffdddddd;

		thumbPaint.setColor(color);
		canvas.drawCircle(p.x, p.y, thumbRadius, thumbPaint);

		r = hueRect;
		
		if (borderWidth > 0) {
			framePaint.setColor(frameColor);
			canvas.drawRect(r.left - borderWidth, r.top - borderWidth, r.right + borderWidth, 
					r.bottom + borderWidth, this.framePaint);
		}
		
		Shader shader2 = hueGradient;
		Paint p2 = huePaint;
		
		// The hue gradient is built on the first draw after each size change, and cached in
		// hueGradient.
		if (shader2 == null) {
			
			float x0 = r.left;
			float y0 = r.top;
			float y1 = r.bottom;

			int colors[] = new int[361];

			int count = 0;

			// The array is filled in reverse, so colors[0] is hue 360 and colors[360] is hue 0,
			// matching the top-to-bottom mapping of handleTouch; with null positions the 361
			// colors are spread evenly.
			for (int i = colors.length - 1; i >= 0; i--, count++) {
				colors[count] = Color.HSVToColor(new float[] { i, 1f, 1f });
			}

			hueGradient = new LinearGradient(x0, y0, x0, y1, colors, null,
					Shader.TileMode.CLAMP);
			p2.setShader(hueGradient);
		}

		canvas.drawRect(r, p2);
		
		// hue indicator
		float f = 4f * density;
		
		r = hueRect;

		float hueValue = hue;
        final float h = r.height();
		// Inverse of the touch mapping: hue 270 on a 200-pixel bar gives 200 - 150 = 50 below the
		// top.
		float pY1 = (h - hueValue * h / 360.f) + r.top;
		float pX1 = r.left;

		Point p1 = new Point();
		p1.y = (int) pY1;
		p1.x = (int) pX1;

		RectF r1 = new RectF();
		// The indicator is 4 density units tall and extends indicatorOverhang past the bar on each
		// side.
		r1.left = r.left - indicatorOverhang;
		r1.right = r.right + indicatorOverhang;
		r1.top = p1.y - f / 2;
		r1.bottom = p1.y + f / 2;

		canvas.drawRoundRect(r1, 2, 2, hueIndicatorPaint);	
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;

		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// AT_MOST and EXACTLY both take the offered size; an unspecified width gets 200 density
		// units plus room for the gap and the hue bar.
		switch (widthMode) {
		case MeasureSpec.AT_MOST:
		case MeasureSpec.EXACTLY:
			width = widthSize;
			break;
		default:
			width = (int) (200 * density);
            width = (int) (width + hueBarWidth + gap);
			break;
		}
		switch (heightMode) {
		case MeasureSpec.AT_MOST:
		case MeasureSpec.EXACTLY:
			height = heightSize;
			break;
		default:
			height = (int) (200 * density);
			break;
		}

		// width left for the square next to the hue bar
		int squareSize = (int) (width - gap - hueBarWidth);

		// Shrinks one side so the square is square. With 500 wide, 400 high and a gap plus bar of
		// 80, the square would be 420, which is above 400, so the width becomes 480. The
		// "landscape" tag always takes the width branch.
		if (squareSize <= height && !"landscape".equals(getTag())) {
			height = squareSize;
		} else {
			width = (int) (height + gap + hueBarWidth);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

        contentRect = new RectF();
		contentRect.left = getPaddingLeft() + padding;
		contentRect.top = getPaddingTop() + padding;
		// The content area is the view minus its own padding and the extra padding on each side.
		contentRect.right = w - padding - getPaddingRight();
		contentRect.bottom = h - padding - getPaddingBottom();

		// sat val
        satValRect = new RectF();
        float left = contentRect.left + borderWidth;
        float top = contentRect.top + borderWidth;
        float bottom = (contentRect.height() - 2 * borderWidth) + top;
        // The square's width leaves room for the gap, the hue bar and a border on each side of
        // both, so the bar's right edge ends borderWidth inside contentRect.right.
        float right = (contentRect.width() - borderWidth - gap - hueBarWidth - borderWidth) + left;
		satValRect.left = left;
		satValRect.top = top;
		satValRect.bottom = bottom;
		satValRect.right = right;

		// hue bar
		hueGradient = null;
		hueRect = new RectF();
		hueRect.left = satValRect.right + gap;
		hueRect.top = contentRect.top + borderWidth;
		hueRect.right = hueRect.left + hueBarWidth;
		hueRect.bottom = satValRect.bottom;		
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		
		boolean update = false;
		
		switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down event records the start point, which fixes the region for the whole
                // gesture.
                touchPoint = new Point((int) event.getX(), (int) event.getY());
                update = handleTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                // touchPoint is cleared before handleTouch, so the release itself changes no value
                // and ends the gesture.
                touchPoint = null;
                update = handleTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                update = handleTouch(event);
                break;                
        }
		
		// Any update reports the color with the current alpha and redraws; otherwise the base
		// class handles the event.
		if (update) {
			if (listener != null) {
				listener.onColorChanged(Color.HSVToColor(alpha, new float[] { hue,
						saturation, value }));
			}
			invalidate();
			return true;
		}
		
		return super.onTouchEvent(event);
	}
	
	@Override
	public final boolean onTrackballEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		boolean update = false;

		switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Trackball movement edits whichever region the last touch chose. Target 0 shifts
                // saturation by x/50 and value by -y/50, clamped to 0..1; for example, an x of 5
                // adds 0.1. Target 1 subtracts 10 times y from hue, clamped to 0..360.
                switch (dragTarget) {
                    case 0:
                        float[] tmpSatVal = {this.saturation, this.value};
                        tmpSatVal[0] = tmpSatVal[0] + x / 50.f;
                        tmpSatVal[1] = tmpSatVal[1] - y / 50.f;

                        if (tmpSatVal[0] < 0) {
                            tmpSatVal[0] = 0;
                        } else if (tmpSatVal[0] > 1) {
                            tmpSatVal[0] = 1;
                        }

                        if (tmpSatVal[1] < 0) {
                            tmpSatVal[1] = 0;
                        } else if (tmpSatVal[1] > 1) {
                            tmpSatVal[1] = 1;
                        }

                        // read value back to class
						this.saturation = tmpSatVal[0];
						this.value = tmpSatVal[1];

						update = true;
						break;
                    case 1:
                        float hueValue = this.hue;
                        hueValue = hueValue - y * 10f;
                        if (hueValue < 0f) {
                            hueValue = 0f;
                        } else if (hueValue > 360f) {
                            hueValue = 360f;
                        }
                        this.hue = hueValue;

                        update = true;
                        break;
                    default:
                        // Any other target leaves the event to the base class.
                        return super.onTrackballEvent(event);
                }
                break;
        }
        if (update) {
            if (listener != null) {
                listener.onColorChanged(Color.HSVToColor(alpha, new float[] { hue,
						saturation, value }));
            }
			invalidate();
			return true;
		}		
		return	super.onTrackballEvent(event);
	}

}
