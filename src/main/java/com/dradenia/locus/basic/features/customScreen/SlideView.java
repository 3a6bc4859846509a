package com.dradenia.locus.basic.features.customScreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Objects;

import weltatra.android.locus.R;

import app.notify2.SqliteHelper;

import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.toast.MessageType;

import pointer.PointerUtils;

/**
 * View that is drawn for sensors with infinite scale
 *  eg. odometer
 */
public class SlideView extends View {
    public boolean ready = false;
    /**
     * Start position of the first image
     * and minimal value
     */
    public float startPosition = 0.f, minValue = 0.f;
    /**
     * End position of the image and maximal value
     */
    public float endPosition = 360.f, maxValue = 360.f;
    /**
     * Actual value
     */
    public float actualValue;
    /**
     * True if the end position is lower than the start position
     */
    public boolean reverse;
    public float slideWidth;
    /**
     * True: actual value is not limited and the image repeats to fill the view
     * False: actual value is limited to range between minValue and maxValue
     */
    public boolean loop = false;
    /**
     * A drawable object which represents the content area of the View.
     */
    public Drawable image = null;

    /**
     * Basic constructor
     */
    public SlideView(Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set the image to be drawn
     */
    public void setImage(Drawable drawable) {
        image = drawable;
    }

    public void setData(float slideWidth, float startPosition, float minValue, float endPosition, float maxValue, boolean loop) {
        // Equal positions are rejected with a warning toast and nothing changes; a view never set
        // up stays not ready and draws nothing.
        if (startPosition == endPosition) {
            String message = PointerUtils.concatTwoFloats("SlideView - startPosition (", startPosition, ") cannot be equal to endPosition (", endPosition, ") !!!");
            ToastBuilder toast = new ToastBuilder(MessageType.TOP_BG_COLOR, ToastDuration.MEDIUM);
            toast.text = message;
            toast.setMessageIcon(R.drawable.ic_warning);
            toast.show(0L);
            return;
        }
        this.slideWidth = slideWidth;
        this.reverse = endPosition < startPosition;
        this.startPosition = startPosition;
        this.minValue = minValue;
        this.endPosition = endPosition;
        this.maxValue = maxValue;
        this.loop = loop;
        this.ready = true;
    }

    /**
     * Set the actual value within the set range
     * between minValue and maxValue
     */
    public void setActualValue(float value) {
        // Values set before setData are dropped.
        if (!this.ready) {
            return;
        }
        if (this.loop) {
            this.actualValue = value;
            return;
        }
        // Clamped to [minValue, maxValue] unless loop is on, where any value is kept.
        this.actualValue = value < this.minValue ? this.minValue : value > this.maxValue ? this.maxValue : value;
    }

    /**
     * Implement this to do your drawing.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        if (this.ready) {
            try {
                float width;
                float drawnWidth;
                // A slideWidth of 0 or less means the view width. It is resolved on the first draw
                // and kept from then on.
                if (this.slideWidth == -1.0f || this.slideWidth <= 0.0f) {
                    this.slideWidth = (float) getWidth();
                }
                // Normalised to 0..1, with out-of-range values wrapped into that range. With
                // range 0 to 100, a value of 130 gives 0.3, and 250 gives 0.5.
                float actValue = (this.actualValue - this.minValue) / (this.maxValue - this.minValue);
                if (actValue > 1.0f) {
                    actValue -= (float) Math.ceil(actValue) - 1.0f;
                }
                if (actValue < 0.0f) {
                    actValue -= (float) Math.floor(actValue);
                }
                // endPosition -1 or -2 stands for the view width. reverse was still computed from
                // the raw value in setData.
                if (this.endPosition == -2.0f || this.endPosition == -1.0f) {
                    width = (float) getWidth();
                } else {
                    width = this.endPosition;
                }
                if (this.reverse) {
                    drawnWidth = SqliteHelper.lerp(this.startPosition, width, actValue, width);
                } else {
                    drawnWidth = SqliteHelper.lerp(width, this.startPosition, actValue, this.startPosition);
                }
                drawSlide(canvas, drawnWidth);
                // In loop mode, copies one slideWidth apart are drawn, stepping from drawnWidth
                // toward 0 until a copy passes it.
                if (this.loop) {
                    float actualWidth = drawnWidth;
                    while (true) {
                        if (actualWidth <= 0.0f) {
                            actualWidth += this.slideWidth;
                            drawSlide(canvas, actualWidth);
                            if (actualWidth > 0.0f) {
                                return;
                            }
                        } else {
                            actualWidth -= this.slideWidth;
                            drawSlide(canvas, actualWidth);
                            if (actualWidth < 0.0f) {
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Objects.toString(canvas);
            }
        }
    }

    /**
     * startPosition is the x translation of this copy; the image is stretched to slideWidth and
     * the padded height.
     */
    public final void drawSlide(Canvas canvas, float startPosition) {
        canvas.save();
        canvas.translate(startPosition, 0.0f);
        this.image.setBounds(0, getPaddingTop(), (int) this.slideWidth, getHeight() - getPaddingBottom());
        this.image.draw(canvas);
        canvas.restore();
    }
}
