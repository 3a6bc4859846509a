/*
 * Circular image button that clips its image to a circle and fills it with a background color.
 * While pressed or checked, it draws a translucent ring whose radius an ObjectAnimator animates
 * through animationProgress. Style attributes set clickability, checkability, colors and stroke
 * width in init. setPressed and setChecked start the ring animation, and every progress change
 * invalidates so that onDraw re-reads the progress. onSizeChanged derives the outer and inner
 * radii that onDraw depends on, so drawing uses the last reported size.
 */
package com.dradenia.android.library.androidCore.ui.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

import app.animation.TaskRunnable;

import app.context.DisplayUtils;

import app.graphics.ThemeColors;

import weltatra.android.locus.R;

import ui.overlay.AlphaPatternDrawable;

import app.widget.CheckedChangeListener;

public class CircleButton extends AppCompatImageView implements Checkable {

    /**
     * Fill color used when the button is neither pressed nor checked; onDraw copies this or
     * pressColor into bgPaint on every frame.
     */
    public int bgColor = 0xff000000;
    public int pressColor;
    public int strokeWidth;

    public boolean checkable;
    public boolean checked;
    public boolean checkUpdating;

    public boolean allowAlphaPattern;
    public AlphaPatternDrawable alphaPatternDrawable;

    public Paint fillPaint;
    public Paint bgPaint;
    public Paint strokePaint;
    public Path circlePath;

    public int radius;
    public int innerRadius;
    public ObjectAnimator animator;
    public float animationProgress;

    public CircleButton(Context context) {
        super(context);
        init(context, null);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        int colorPressDefault = DEFAULT_INT;
        int colorBgDefault = DEFAULT_INT;

        // load button properties
        boolean checkable = false;
        boolean clickable = false;
        int colorBg = DEFAULT_INT;
        int colorPress = DEFAULT_INT;
        // The accent theme color becomes the press color both when no attributes are given and
        // when the style omits that attribute.
        colorPress = colorPressDefault = ThemeColors.colorAccent;
        // The default stroke width is 4 dp converted to pixels, for example 12 px at a display
        // density of 3.
        this.strokeWidth  = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        if (attrs != null) {
            // Attribute indices follow R.styleable.CircleButton: clickable defaults to true,
            // checkable to false, and a missing background color stays 0, which onDraw treats as
            // no fill.
            final TypedArray sa = context.obtainStyledAttributes(attrs, R.styleable.CircleButton);
            checkable = sa.getBoolean(1, false);
            clickable = sa.getBoolean(0, true);
            colorBg = sa.getColor(2, colorBgDefault);
            colorPress = sa.getColor(3, colorPressDefault);
            strokeWidth  = (int) sa.getDimension(4, strokeWidth);
            sa.recycle();
        }

        // initialize paints
        circlePath = new Path();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The stroke width is applied to the paint only here, so it must already include any
        // styled value read above.
        strokePaint.setStrokeWidth(strokeWidth);

        // set default properties
        setFocusable(true);
        setClickable(clickable);
        setCheckable(checkable);
        setChecked(false);
        setColorBg(colorBg);
        setColorPress(colorPress);
        setAllowAlphaPattern(false);

        // initialize animator variables
        this.animator = ObjectAnimator.ofFloat(this, "animationProgress", 0.0f, 0.0f);
    }

    @Override
    public void setPressed(boolean visible) {
        super.setPressed(visible);

        if (animator != null) {
            if (visible) {
                // start animation
                animator.setFloatValues(getAnimationProgress(), strokeWidth);
                int time = getResources().getInteger(android.R.integer.config_shortAnimTime);
                animator.setDuration(time);

                // (re)start animation
                animator.setRepeatCount(0);
                animator.start();

            } else {
                // stop animation
                animator.setFloatValues(strokeWidth, 0.0f);
                int time = getResources().getInteger(android.R.integer.config_shortAnimTime);
                animator.setDuration(time);
                animator.setRepeatCount(0);
                animator.start();
            }
        }
    }

    public float getAnimationProgress() {
        return animationProgress;
    }

    public void setAnimationProgress(float progress) {
        animationProgress = progress;
        invalidate();
    }

    public void setAllowAlphaPattern(boolean allowAlphaPattern) {
        this.allowAlphaPattern = allowAlphaPattern;
    }

    public void setColorBg(int color) {
        bgColor = color;
        bgPaint.setColor(color);
        invalidate();
    }

    public void setColorPress(int color) {
        pressColor = color;
        strokePaint.setColor(color);
        // TODO - constant?
        strokePaint.setAlpha(75);
        invalidate();
    }

    public int getColorBg() {
        return bgColor;
    }

    @Override
    public final boolean performClick() {
        // Toggling before super.performClick lets click listeners read the new checked state.
        toggle();
        return super.performClick();
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    @Override
    public final boolean isChecked() {
        // A button that is not checkable always reports unchecked, even if the checked field is
        // true.
        return checkable && checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Changes are ignored when the button is not checkable or the state is unchanged.
        if (checkable && this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();

            // no need to update checked state
            if (checkUpdating) {
                return;
            }
            checkUpdating = true;

            // update paints according to state
            if (this.checked) {
                fillPaint.setColor(ThemeColors.colorAccent);
            } else {
                fillPaint.setColor(0);
            }

            // assign animations
            if (animator != null) {
                if (this.checked) {
                    // wait for ripple animation to finish
                    new Handler(Looper.getMainLooper())
                            .postDelayed(new TaskRunnable(this, 22), 250L);
                } else {
                    // start animation
                    animator.setFloatValues(strokeWidth, 0.0f);
                    int time = getResources().getInteger(android.R.integer.config_shortAnimTime);
                    animator.setDuration(time);
                    animator.setRepeatCount(0);
                    animator.start();
                }
            }
            checkUpdating = false;
            postInvalidate();
        }
    }

    @Override
    public final void toggle() {
        setChecked(!checked);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With w=100, h=80 and strokeWidth=12, radius is 40 and innerRadius is 40-12-6=22.
        this.radius = Math.min(w, h) / 2;
        this.innerRadius = radius - strokeWidth - strokeWidth / 2;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float cx = getWidth() / 2.0f;
        float cy = getHeight() / 2.0f;
        int currColor = bgColor;
        // draw potentially enlarged ripple before bitmap scaling
        if (isPressed() || isChecked()) {
            // The ring's radius is innerRadius plus the animated progress, growing from 22 up to
            // 34 px in the example above.
            float r = innerRadius + getAnimationProgress();
            canvas.drawCircle(cx, cy, r, strokePaint);
            currColor = pressColor;
        }

        // start clip canvas
        canvas.save();
        // assign clip path
        circlePath.reset();
        // The clip and the fill both use radius minus strokeWidth, 28 px in the example, which
        // leaves the outer band free for the ring.
        circlePath.addCircle(cx, cy, radius - strokeWidth, Path.Direction.CW);
        canvas.clipPath(circlePath);

        // initialize alpha pattern drawable, if allowed
        if (allowAlphaPattern) {
            if (alphaPatternDrawable == null) {
                // The pattern drawable is created only on the first draw that allows it, and its
                // bounds come from the view size at that moment.
                alphaPatternDrawable = new AlphaPatternDrawable(
                        (int) DisplayUtils.getDpPixels2(5.0f));
                alphaPatternDrawable.setBounds(Math.round(0.0f),
                        Math.round(0.0f), Math.round(getWidth()), Math.round(getHeight()));
            }
            alphaPatternDrawable.draw(canvas);
        }

        // optionally draw fill color only in visible area
        bgPaint.setColor(currColor);
        // A color value of 0 is fully transparent, so the fill is skipped.
        if (bgPaint.getColor() != 0) {
            canvas.drawCircle(cx, cy, radius - strokeWidth, bgPaint);
        }

        // calculate animation progress
        float scaleFactor = ((radius - strokeWidth) * 1.0f / radius);
        // The icon scales down to the clip radius and shrinks further as progress grows: 28/40
        // gives 0.7, and at progress 12 it drops by 12/12/10 to 0.6.
        scaleFactor = scaleFactor - (getAnimationProgress() / (strokeWidth) / 10);

        // scale actual icon
        canvas.scale(scaleFactor, scaleFactor, cx, cy);
        // draw real ImageView content
        super.onDraw(canvas);

        // remove clipping
        canvas.restore();
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
    }

    /**
     * Zero starting value for the color defaults in init, before themed or styled values replace
     * it.
     */
    public static final int DEFAULT_INT = 0;

}
