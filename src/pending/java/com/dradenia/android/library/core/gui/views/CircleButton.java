package com.dradenia.android.library.core.gui.views;

import widgets.CheckAnimationRunnable;
import app.widget.CheckedChangeListener;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

import o.ThemeColors;

import ui.overlay.AlphaPatternDrawable;

import weltatra.android.locus.core.utils.DisplayUtils;

import weltatra.android.locus.R;

/**
 * Customized circle button
 */
public class CircleButton extends AppCompatImageView implements Checkable {

    /** If button is checkable, this is flag, that holds, if button is checked or not */
    public boolean checked;

    /** If button is marked as "checkable" */
    public boolean checkable;

    /** Drawable that holds alpha pattern for PNG images */
    public AlphaPatternDrawable alphaPattern;

    /** Paint for background painting */
    public Paint bgPaint;

    /** Color of background */
    public int colorBg = Color.BLACK;

    /** Last measured radius of button */
    public int radius;

    /** Path used to clip drawing into a circle */
    public Path path;

    /** Inner radius (minus stroke of ring) */
    public int innerRadius;
    /** Stroke width */
    public int strokeWidth;

    /** Ring paint for press event */
    public Paint ringPaint;

    /** Color of ring for press event */
    public int pressColor;

    /** Fill circle paint for selected state */
    public Paint fillPaint;

    /** Animation object */
    public ObjectAnimator animator;

    /** Progress of animation */
    public float animationProgress;

    /** If alpha pattern should be drawn under the image */
    public boolean allowAlphaPattern;

    /** Guard against re-entrant calls of setChecked */
    public boolean checkInProgress;


    /**
     * Basic constructor
     */
    public CircleButton(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * Basic constructor
     */
    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Basic constructor
     */
    public CircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Internal initialization of view
     */
    public final void initView(Context context, AttributeSet attrs) {
        // initial colors
        int defColorBg = Color.TRANSPARENT;
        // Defaults apply when no layout attributes are given or an attribute is missing:
        // transparent background and the theme accent for the press ring.
        int defColorPr = ThemeColors.colorAccent();

        // default stroke width
        strokeWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());

        // check if UI is modified by layout attributes
        boolean isChekable = false;
        boolean isClickable = false;
        int colorBg = defColorBg;
        int colorPr = defColorPr;
        if (attrs != null) {
            // Indexes 0 to 4 follow the order of ViewAttrs.circleButton. Clickable defaults to
            // true from XML but stays false when the view is built without attributes.
            TypedArray a = context.obtainStyledAttributes(
                    attrs, R.styleable.CircleButton);

            // import checkable parameter
            isChekable = a.getBoolean(1, false);
            isClickable = a.getBoolean(0, true);

            // init colors
            colorBg = a.getColor(2, defColorBg);
            colorPr = a.getColor(3, defColorPr);

            // init stroke width
            strokeWidth = (int) a.getDimension(4, strokeWidth);

            // close TypedArray instance
            a.recycle();
        }

        // init drawing tools
        path = new Path();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        // init view
        setFocusable(true);
        setClickable(isClickable);
        // setChecked does nothing unless the button is checkable, so setCheckable must run first.
        setCheckable(isChekable);
        setChecked(false);

        // set colors and flags
        setColorBg(colorBg);
        // These setters write into bgPaint and ringPaint, so they must run after the paints are
        // created above.
        setColorPress(colorPr);
        setAllowAlphaPattern(false);

        // create animator for press event paining
        animator = ObjectAnimator.ofFloat(this, "animationProgress", 0, 0);
    }

    /**
     * Get current animation progress
     */
    public float getAnimationProgress() {
        return animationProgress;
    }

    /**
     * Set current animation progress and invalidate view
     */
    public void setAnimationProgress(float value) {
        // The animator finds this setter and getAnimationProgress by the property name
        // "animationProgress", so renaming either breaks the animation.
        animationProgress = value;
        invalidate();
    }

    public int getColorBg() {
        return colorBg;
    }

    @Override
    public final boolean isChecked() {
        // A non-checkable button always reports unchecked, even if the checked field is true.
        return checkable && checked;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float cx = width / 2f;
        float cy = height / 2f;

        int color = colorBg;

        // draw ring when is button in press state (touch) or checked
        if (isPressed() || isChecked()) {
            // The ring grows outward as progress goes from 0 to strokeWidth, from innerRadius to
            // innerRadius + strokeWidth.
            canvas.drawCircle(cx, cy, innerRadius
                    + getAnimationProgress(), ringPaint);
            color = pressColor;
        }

        // draw circle image
        canvas.save();

        // create clip path
        path.reset();
        // The clip keeps the alpha pattern, background and image inside the circle left free for
        // the ring.
        path.addCircle(cx, cy, radius - strokeWidth, Path.Direction.CW);
        canvas.clipPath(path);

        // draw alpha pattern under the image if allowed
        if (allowAlphaPattern) {
            if (alphaPattern == null) {
                // The pattern is created once, on first draw, and its bounds cover the view size
                // at that moment.
                int size = (int) DisplayUtils.dpToPx(5f);
                alphaPattern = new AlphaPatternDrawable(size);
                alphaPattern.setBounds(
                        Math.round(0),
                        Math.round(0),
                        Math.round(getWidth()),
                        Math.round(getHeight()));
            }
            alphaPattern.draw(canvas);
        }


        // set new paint color
        bgPaint.setColor(color);

        // fill circle to transparent background
        if (bgPaint.getColor() != Color.TRANSPARENT) {
            // A transparent background is not filled, so the alpha pattern stays visible.
            canvas.drawCircle(cx, cy, radius - strokeWidth, bgPaint);
        }

        // scale image to "better fit" for circle form
        float scale1 = (radius - strokeWidth) * 1f / radius - getAnimationProgress() / strokeWidth / 10f;
        canvas.scale(scale1, scale1, cx, cy);

        // draw image itself
        super.onDraw(canvas);

        // Undoes the clip and scale so they don't carry over to later drawing.
        canvas.restore();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        // compute radii
        radius = Math.min(w, h) / 2;
        // The shorter side sets the radius so the circle fits. Example: 100 x 120 px with
        // strokeWidth 12 gives radius 50 and innerRadius 50 - 12 - 6 = 32.
        innerRadius = radius - strokeWidth - strokeWidth / 2;
    }

    @Override
    public final boolean performClick() {
        // Toggling before super.performClick lets click listeners see the new checked state.
        toggle();
        return super.performClick();
    }

    public void setAllowAlphaPattern(boolean allowAlphaPattern) {
        this.allowAlphaPattern = allowAlphaPattern;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    @Override
    public void setChecked(boolean checked) {
        // check if is CheckBox checkable
        if (checkable) {

            // check if value has changed
            if (this.checked != checked) {
                // set new value
                this.checked = checked;
                // refresh
                refreshDrawableState();

                // guard against re-entrant calls
                if (!checkInProgress) {
                    // The guard only covers nested calls made while this block runs; the delayed
                    // runnable runs after it is cleared.
                    checkInProgress = true;

                    // fill for checked state
                    if (this.checked) {
                        fillPaint.setColor(ThemeColors.colorAccent());
                    } else {
                        fillPaint.setColor(Color.TRANSPARENT);
                    }

                    // prepare animator
                    if (animator != null) {
                        int time;

                        // show valid animation
                        if (this.checked) {
                            // using delay so user can recognize selected point
                            new Handler(Looper.getMainLooper()).postDelayed(
                                    new CheckAnimationRunnable(this, 0), 250);

                        } else {
                            // create animation
                            animator.setFloatValues(strokeWidth, 0);
                            // Unchecking shrinks the ring from strokeWidth to 0 over the platform
                            // short animation time.
                            time = getResources().getInteger(android.R.integer.config_shortAnimTime);
                            animator.setDuration(time);
                            animator.setRepeatCount(0);
                            animator.start();
                        }
                    }

                    checkInProgress = false;
                    // invalidate the view
                    postInvalidate();
                }
            }
        }
    }

    public void setColorBg(int color) {
        this.colorBg = color;
        bgPaint.setColor(color);
        invalidate();
    }

    public void setColorPress(int color) {
        this.pressColor = color;
        ringPaint.setColor(color);
        // Alpha 75 of 255 (about 29%) replaces the alpha of the given color, so the ring is always
        // translucent.
        ringPaint.setAlpha(75);
        invalidate();
    }

    /**
     * Listener is currently ignored.
     *
     * @param checkedChangeListener
     *                 the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(CheckedChangeListener checkedChangeListener) {

    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        // detect if animator is ready
        if (animator == null) {
            // Calls made before initView creates the animator only change the pressed state.
            return;
        }

        // animate event
        if (pressed) {
            // Pressing starts from the current progress, so a press during the release animation
            // continues from where it was. Release always restarts from strokeWidth.
            animator.setFloatValues(getAnimationProgress(), strokeWidth);
            int time = getResources().getInteger(android.R.integer.config_shortAnimTime);
            animator.setDuration(time);
            animator.setRepeatCount(0);
            animator.start();
        } else {
            // create animation
            animator.setFloatValues(strokeWidth, 0);
            int time = getResources().getInteger(android.R.integer.config_shortAnimTime);
            animator.setDuration(time);
            animator.setRepeatCount(0);
            animator.start();
        }
    }

    @Override
    public final void toggle() {
        // Uses the raw field; when the button is not checkable, setChecked ignores the call.
        setChecked(!checked);
    }
}
