package com.dradenia.locus.gui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.Map;

import app.activity2.ValueChangeListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Horizontal bar with two thumbs that select a range between an absolute minimum and maximum.
 * Values snap to multiples of the step counted from the minimum. The labels map values to texts
 * drawn under the bar at their positions (an empty text draws only a tick). Selected values are
 * returned in the number type of the minimum given to the constructor (Integer, Long, Float,
 * Double...).
 * <p>
 * The change listener is told when the user releases a thumb after moving it; setting the selected
 * values from code does not call it.
 */
public class RangeSeekBar extends View {

    /** Listener of the new minimum and maximum. */
    public interface OnRangeSeekBarChangeListener {
        void onValuesChanged(Number minValue, Number maxValue);
    }

    private final Number absoluteMin;
    private final double minD;
    private final double maxD;
    private final double stepD;
    private final Map<? extends Number, String> labels;

    // selected values inside [minD, maxD], already snapped to the step
    private double selMin;
    private double selMax;

    private boolean minThumbDraggable = true;

    private Function3<? super RangeSeekBar, ? super Number, ? super Number, Unit> listener;

    private final float density;
    private final float thumbRadius;
    private final float lineHeight;
    private final float padding;
    private final float labelGap;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint disabledThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // thumb being dragged: 0 none, 1 minimum, 2 maximum
    private int dragged = 0;
    private boolean movedSinceDown = false;

    public RangeSeekBar(Number absoluteMin, Number absoluteMax, Number step,
            Map<? extends Number, String> labels, Context context) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.minD = absoluteMin.doubleValue();
        this.maxD = absoluteMax.doubleValue();
        this.stepD = step.doubleValue();
        this.labels = labels;
        this.selMin = minD;
        this.selMax = maxD;

        density = getResources().getDisplayMetrics().density;
        thumbRadius = 10f * density;
        lineHeight = 4f * density;
        padding = thumbRadius + 4f * density;
        labelGap = 6f * density;

        int accent = accentColor(context);
        linePaint.setColor(Color.GRAY);
        rangePaint.setColor(accent);
        disabledThumbPaint.setColor(Color.GRAY);
        labelPaint.setColor(Color.GRAY);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f,
                getResources().getDisplayMetrics()));
    }

    public Number getSelectedMinValue() {
        return toNumber(selMin);
    }

    public void setSelectedMinValue(Number value) {
        selMin = Math.min(snap(value.doubleValue()), selMax);
        invalidate();
    }

    public Number getSelectedMaxValue() {
        return toNumber(selMax);
    }

    public void setSelectedMaxValue(Number value) {
        selMax = Math.max(snap(value.doubleValue()), selMin);
        invalidate();
    }

    /** With false the minimum thumb stays where it is; only the maximum can be moved. */
    public void setMinThumbDraggable(boolean draggable) {
        minThumbDraggable = draggable;
        invalidate();
    }

    /** Listener getting this bar and the new minimum and maximum. */
    public void setOnRangeSeekBarChangeListener(
            Function3<? super RangeSeekBar, ? super Number, ? super Number, Unit> listener) {
        this.listener = listener;
    }

    public void setOnRangeSeekBarChangeListener(final ValueChangeListener listener) {
        this.listener = listener == null ? null : (bar, min, max) -> {
            listener.onChange(min, max);
            return Unit.INSTANCE;
        };
    }

    public void setOnRangeSeekBarChangeListener(final OnRangeSeekBarChangeListener listener) {
        this.listener = listener == null ? null : (bar, min, max) -> {
            listener.onValuesChanged(min, max);
            return Unit.INSTANCE;
        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (200 * density) : MeasureSpec.getSize(widthMeasureSpec);
        float labelsHeight = labels == null || labels.isEmpty() ? 0f : labelGap + labelPaint.getTextSize();
        int wanted = Math.round(2 * padding + labelsHeight);
        int height;
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                height = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(wanted, MeasureSpec.getSize(heightMeasureSpec));
                break;
            default:
                height = wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = padding;
        float left = padding;
        float right = getWidth() - padding;

        // whole bar, then the selected part over it
        canvas.drawRect(left, cy - lineHeight / 2, right, cy + lineHeight / 2, linePaint);
        canvas.drawRect(valueToX(selMin), cy - lineHeight / 2, valueToX(selMax), cy + lineHeight / 2, rangePaint);

        // labels under the bar at their values
        if (labels != null) {
            for (Map.Entry<? extends Number, String> entry : labels.entrySet()) {
                float x = valueToX(entry.getKey().doubleValue());
                canvas.drawRect(x - density / 2, cy + lineHeight, x + density / 2, cy + lineHeight + 3 * density, linePaint);
                String text = entry.getValue();
                if (text != null && !text.isEmpty()) {
                    canvas.drawText(text, x, cy + thumbRadius + labelGap + labelPaint.getTextSize() * 0.8f, labelPaint);
                }
            }
        }

        canvas.drawCircle(valueToX(selMin), cy, thumbRadius, minThumbDraggable ? rangePaint : disabledThumbPaint);
        canvas.drawCircle(valueToX(selMax), cy, thumbRadius, rangePaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = pickThumb(event.getX());
                movedSinceDown = false;
                if (dragged == 0) {
                    return false;
                }
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged != 0) {
                    moveThumb(event.getX());
                }
                return dragged != 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged != 0) {
                    moveThumb(event.getX());
                    dragged = 0;
                    setPressed(false);
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    if (movedSinceDown && listener != null) {
                        listener.invoke(this, getSelectedMinValue(), getSelectedMaxValue());
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        performClick();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The thumb under the touch (the nearer one when both are in reach), or 0. */
    private int pickThumb(float x) {
        float reach = thumbRadius * 2;
        float dMin = Math.abs(x - valueToX(selMin));
        float dMax = Math.abs(x - valueToX(selMax));
        boolean minOk = minThumbDraggable && dMin <= reach;
        boolean maxOk = dMax <= reach;
        if (minOk && maxOk) {
            // thumbs on top of each other: moving left takes the minimum
            return dMin < dMax || (dMin == dMax && x < valueToX(selMin)) ? 1 : 2;
        }
        return minOk ? 1 : maxOk ? 2 : 0;
    }

    private void moveThumb(float x) {
        double value = snap(xToValue(x));
        double before = dragged == 1 ? selMin : selMax;
        if (dragged == 1) {
            selMin = Math.min(value, selMax);
        } else {
            selMax = Math.max(value, selMin);
        }
        if ((dragged == 1 ? selMin : selMax) != before) {
            movedSinceDown = true;
            invalidate();
        }
    }

    private float valueToX(double value) {
        double range = maxD - minD;
        double norm = range == 0.0 ? 0.0 : (value - minD) / range;
        return (float) (padding + norm * (getWidth() - 2 * padding));
    }

    private double xToValue(float x) {
        float usable = getWidth() - 2 * padding;
        if (usable <= 0f) {
            return minD;
        }
        double norm = Math.max(0.0, Math.min(1.0, (x - padding) / usable));
        return minD + norm * (maxD - minD);
    }

    /** Nearest multiple of the step counted from the minimum, inside the bar's range. */
    private double snap(double value) {
        double clamped = Math.max(minD, Math.min(maxD, value));
        if (stepD <= 0.0) {
            return clamped;
        }
        long steps = Math.round((clamped - minD) / stepD);
        return Math.max(minD, Math.min(maxD, minD + steps * stepD));
    }

    private Number toNumber(double value) {
        if (absoluteMin instanceof Integer) {
            return (int) Math.round(value);
        } else if (absoluteMin instanceof Long) {
            return Math.round(value);
        } else if (absoluteMin instanceof Short) {
            return (short) Math.round(value);
        } else if (absoluteMin instanceof Byte) {
            return (byte) Math.round(value);
        } else if (absoluteMin instanceof Float) {
            return (float) value;
        }
        return value;
    }

    private static int accentColor(Context context) {
        TypedValue tv = new TypedValue();
        int fallback = Color.rgb(0x33, 0x99, 0xFF);
        if (!context.getTheme().resolveAttribute(android.R.attr.colorAccent, tv, true)) {
            return fallback;
        }
        if (tv.resourceId != 0) {
            return context.getColor(tv.resourceId);
        }
        if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return tv.data;
        }
        return fallback;
    }
}
