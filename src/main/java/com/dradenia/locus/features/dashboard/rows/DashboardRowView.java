/*
 * A LinearLayout child that shows one DashboardRow. The row sets the view's height, either fixed
 * in dp or as a weighted share of the parent's space, and onDraw paints the row's color. setItem
 * swaps in a row and reapplies the layout params; changes made directly to the row's fields take
 * effect only after applyLayoutParams is called.
 */
package com.dradenia.locus.features.dashboard.rows;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.ui4.ViewUtils;

import app.context.DisplayUtils;

import app.dashboard5.DashboardBinder;
import dashboard.SizeMode;

public class DashboardRowView extends LinearLayout {

    public DashboardRow row;

    /**
     * Simplified constructor.
     */
    public DashboardRowView(Context context) {
        this(context, null);
    }

    /**
     * Default constructor.
     */
    public DashboardRowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // transparent background
        ViewUtils.postAction(this);
        // A background drawable, even a transparent one, lets the view group draw itself so onDraw
        // runs, and a fully transparent ColorDrawable lets onDraw paint the row's own color.
        setBackgroundColor(Color.TRANSPARENT);

        row = new DashboardRow();
        applyLayoutParams();
    }

    public final void applyLayoutParams() {
        LayoutParams params;
        if (row.sizeMode == SizeMode.ABSOLUTE) {
            params = new LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) DisplayUtils.getDpPixels2(row.heightDp));
        } else {
            // Height 0 with a weight lets the parent LinearLayout share its leftover height among
            // rows in proportion to their weights.
            params = new LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    row.weight);
        }
        setLayoutParams(params);
    }

    public DashboardRow getItem() {
        return row;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (!(getBackground() instanceof ColorDrawable)
                || getBackground().getAlpha() == 0) {
            canvas.drawColor(row.backgroundColor);
        }

        if (isInEditMode()) {
            // Subtracting one pixel keeps the outline's right and bottom edges inside the view's
            // bounds.
            float w = this.getWidth() - 1;
            float h = this.getHeight() - 1;
            canvas.drawRect(0, 0, w, h, DashboardBinder.strokePaint);
        }
    }

    public void setItem(DashboardRow row) {
        this.row = row;
        applyLayoutParams();
    }
}
