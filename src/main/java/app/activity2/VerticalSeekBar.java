/*
 * Turns the stock seek bar vertical. It swaps width and height when measuring and sizing, rotates
 * the canvas for the base drawing, and maps touch y to progress with the maximum at the top. It
 * also draws a grey track inset by lineInset and holds the delay timer that SeekChangeListener
 * replaces.
 */
package app.activity2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.Timer;

import app.base.BaseApplication;
import app.context.DisplayUtils;

/**
 * Wrapper to handle vertical value slider for map elements.
 */
public final class VerticalSeekBar extends AppCompatSeekBar {

    public final SliderLayer owner;
    public Timer delayTimer;
    public Paint trackPaint;
    public float lineInset = 0f;

    public VerticalSeekBar(SliderLayer owner, BaseApplication context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base class measures with swapped specs, and the result is swapped back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapped sizes make the base class lay out its track and thumb as a horizontal bar.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public final void onDraw(Canvas c) {
        // prepare paint
        if (trackPaint == null) {
            trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            trackPaint.setColor(Color.LTGRAY);
            trackPaint.setStyle(Paint.Style.STROKE);
            trackPaint.setStrokeWidth(DisplayUtils.getDpPixels2(2f));
        }

        // draw background track line
        c.drawLine(getWidth() / 2f, lineInset, getWidth() / 2f, getHeight() - lineInset, trackPaint);

        // rotate canvas
        c.save();
        // Rotating by -90 degrees and shifting by the height turns left-to-right drawing into
        // bottom-to-top.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
        c.restore();
    }

    /**
     * Standard touch event just with inverted X and Y axis.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                // Example: max 15, height 300, touch y 100 gives 15 - 5 = 10. The bottom edge
                // gives 0 and the top edge gives max.
                int i = getMax() - (int) (getMax() * event.getY() / getHeight());
                setProgress(i);
                break;
        }
        return true;
    }

    /**
     * Ensure to redraw after assigning a value.
     */
    @Override
    public final synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Rerunning size handling places the thumb again for the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
