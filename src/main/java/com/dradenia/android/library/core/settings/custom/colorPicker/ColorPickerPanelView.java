/*
 * Draws a color swatch: a border rectangle, an alpha pattern inside it, and the current color
 * painted over that pattern so translucent colors let the pattern show through. onSizeChanged
 * computes all three rectangles from the view size and padding, and onDraw paints them in that
 * order. setColor and setBorderColor store a value and request a redraw.
 */
package com.dradenia.android.library.core.settings.custom.colorPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.context.DisplayUtils;

import ui.overlay.AlphaPatternDrawable;

public class ColorPickerPanelView extends View {

    /**
     * Inset between the border rectangle and the color rectangle; the border is drawn only while
     * this is positive.
     */
    public static final float borderWidth = DisplayUtils.getDpPixels(1);

    public RectF mBorder;
    public RectF mColorRect;
    public AlphaPatternDrawable mAlphaPattern;

    /**
     * Opaque ARGB defaults: a dark gray border and a black fill.
     */
    public int mBorderColor = 0xff303030;
    public int mColor = 0xff000000;

    public final Paint mBorderPaint = new Paint();
    public final Paint mColorPaint = new Paint();

    /**
     * Constructor
     */
    public ColorPickerPanelView(Context context) {
        this(context, null);
    }

    /**
     * Constructor
     */
    public ColorPickerPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor
     */
    public ColorPickerPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Get int color.
     *
     * @return color.
     */
    public int getColor() {
        return mColor;
    }

    /**
     * Get border color.
     *
     * @return border color.
     */
    public int getBorderColor() {
        return mBorderColor;
    }

    /**
     * Draw view.
     *
     * @param canvas {@link Canvas}
     */
    @Override
    public final void onDraw(Canvas canvas) {
        // A disabled panel paints both border and fill light gray, hiding the stored colors
        // without changing them.
        if (isEnabled()) {
            mBorderPaint.setColor(mBorderColor);
            mColorPaint.setColor(mColor);
        } else {
            mBorderPaint.setColor(Color.LTGRAY);
            mColorPaint.setColor(Color.LTGRAY);
        }

        if (borderWidth > 0) {
            // The border goes first and the color rectangle, inset by borderWidth, covers its
            // middle, so only a borderWidth-wide ring of the border stays visible.
            canvas.drawRect(mBorder, mBorderPaint);
        }
        if (mAlphaPattern != null) {
            mAlphaPattern.draw(canvas);
        }
        canvas.drawRect(mColorRect, mColorPaint);
    }

    /**
     * Measure view.
     *
     * @param widthMeasureSpec {@link MeasureSpec}
     * @param heightMeasureSpec {@link MeasureSpec}
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered size whatever the spec mode, so the parent's size or limit decides the
        // panel's size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Size of view was changed.
     *
     * @param w int
     * @param h int
     * @param oldw int
     * @param oldh int
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangles are rebuilt on every size change and onDraw reads them, so drawing relies
        // on a size change having happened first.
        mBorder = new RectF();
        mBorder.left = getPaddingLeft();
        mBorder.right = w - getPaddingRight();
        mBorder.top = getPaddingTop();
        mBorder.bottom = h - getPaddingBottom();

        // Inset edges are truncated to whole pixels; for example, a left edge of 4 plus a border
        // of 2.6 gives 6.
        mColorRect = new RectF((int) (mBorder.left + borderWidth),
                (int) (mBorder.top + borderWidth),
                (int) (mBorder.right - borderWidth),
                (int) (mBorder.bottom - borderWidth));

        // The pattern covers exactly the color rectangle, with its bounds rounded to integers.
        mAlphaPattern = new AlphaPatternDrawable((int) DisplayUtils.getDpPixels(5));
        mAlphaPattern.setBounds(Math.round(mColorRect.left),
                Math.round(mColorRect.top),
                Math.round(mColorRect.right),
                Math.round(mColorRect.bottom));
    }

    /**
     * Set color to view.
     *
     * @param color color to use
     */
    public void setColor(int color) {
        // invalidate schedules onDraw so the new color appears.
        mColor = color;
        invalidate();
    }

    /**
     * Set border color to view.
     *
     * @param color color to use
     */
    public void setBorderColor(int color) {
        mBorderColor = color;
        invalidate();
    }
}
