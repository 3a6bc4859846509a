package com.dradenia.locus.features.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dradenia.locus.utils.ViewUtils;
import com.dradenia.locus.utils.notify.UtilsNotify;
import weltatra.android.locus.core.utils.DisplayUtils;

/**
 * Specialized view for displaying Dashboard row.
 *
 */
public class DashboardRowView extends LinearLayout {

    /**
     * Current row data.
     */
    private DashboardRowItem item;

    public DashboardRowView(Context context) {
        this(context, null);
    }

    public DashboardRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaults();
    }

    private void setDefaults() {
        ViewUtils.prepareView(this);

        // set background color
        setBackgroundColor(Color.TRANSPARENT);

        // create default item
        item = new DashboardRowItem();
        // item must be set before this, because the layout params are derived from it.
        applyLayoutParams();

        applyLayoutParams();
    }

    /**
     * Applies layout parameters based on the current item to this view.
     */
    private void applyLayoutParams() {
        LinearLayout.LayoutParams layoutParams;
        // An absolute height is converted from dp. Otherwise height 0 with a weight lets the
        // parent LinearLayout share space between rows. Rows always span the full width.
        if (item.sizeType == UtilsDashboard.ObjectSizeType.ABSOLUTE) {
            int height = (int) DisplayUtils.dpToPx(item.heightAbsolute);
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, item.heightWeight);
        }
        setLayoutParams(layoutParams);
    }

    /**
     * Copy data from received source view.
     * @param rowView source row (must not be null)
     */
    public final void copyFrom(DashboardRowView rowView) {
    	try {
    	    // Deep copy, so editing this row never alters the source item. On failure an error is
    	    // shown and the current item stays.
    	    setItem((DashboardRowItem)rowView.item.copyRow());
        } catch (Exception e) {
            UtilsNotify.showError();
            e.printStackTrace();
        }
    }

    /**
     * Get current item data.
     * @return item data
     */
    public DashboardRowItem getItem() {
        return item;
    }

    /**
     * Set new item data to current row.
     * @param row new row data
     */
    public void setItem(DashboardRowItem row) {
        // Stores the reference without copying; later changes to row affect this view directly.
        this.item = row;
        applyLayoutParams();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // check if there is drawing background
        Drawable bg = getBackground();
        // The row colour is painted only when the background is not an opaque ColorDrawable.
        // setDefaults sets a transparent colour, so by default item.backgroundColor is drawn.
        if (!(bg instanceof ColorDrawable) ||
                ((ColorDrawable) bg).getAlpha() == 0){
            canvas.drawColor(item.backgroundColor);
        }

        // debug canvas
        if (DebugFlags.debugMode) {
            canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, UtilsDashboard.paintDebugRow);
        }
    }
}
