package com.dradenia.locus.features.dashboard.items;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ui4.ViewUtils;

import app.context.DisplayUtils;

import dashboard.SizeMode;

/**
 * Basic abstract dashboard view.
 */

public abstract class ADashboardItemView<T extends ADashboardItem> extends FrameLayout {

    /**
     * Currently assigned dashboard item.
     */
    public T item;

    // is view already initialized
    public boolean initialized = false;

    // title of current view
    public String title;

    // is item for paid version only
    public boolean paidVersionOnly;

    public ADashboardItemView(Context context) {
        this(context, null);
    }

    /**
     * setDefaults is abstract and called from the constructor, so subclass field initializers have
     * not run yet. Title and paid flag are reset first so setDefaults may override them.
     */
    public ADashboardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips its own drawing by default; clearing that flag lets subclass onDraw
        // run.
        setWillNotDraw(false);
        ViewUtils.postAction(this);

        // clean variables
        setTitle("");
        setPaidVersionOnly(false);
        setDefaults(attrs);
    }


    /**
     * Set additional initialization parameters.
     * @param attrs attributes
     */
    public abstract void setDefaults(AttributeSet attrs);

    /**
     * Method to set all necessary data for item view.
     * @param item item
     */
    public void setItem(T item) {
        setItem(item, true, false);
    }

    /**
     * Method to set all necessary data for item view.
     *
     * @param item view item
     * @param applyLayoutParams if true, layout params will be set
     * @param force true when the item type is kept
     */
    public abstract void setItem(ADashboardItem item, boolean applyLayoutParams, boolean force);

    /**
     * Called only when item need to be set, but layout params should be
     * untouched.
     * @param item designed item data holder
     */
    public void setItemKeepLayout(T item) {
        setItem(item, false, false);
    }

    /**
     * Called only when item need to be set, and to keep type intact.
     * @param item designed item data holder
     */
    public void setItemKeepType(T item) {
        setItem(item, true, true);
    }

    /**
     * Get current item.
     * @return current item
     */
    @SuppressWarnings("unchecked")
    public T getItem() {
        // Unchecked cast: setItem accepts any ADashboardItem, so a mismatched subtype fails only
        // where the result is used.
        return (T) item;
    }

    /**
     * The item is null until setItem runs, so this throws before then, as does setItemType.
     */
    public int getItemType() {
        return item.type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Set new item type.
     * @param type item type
     */
    public void setItemType(int type) {
        item.type = type;
    }

    /**
     * Set title for dashboard item view.
     * @param title title of the view
     */
    public void setTitle(String title) {
        // Null is stored as an empty string, so getTitle never returns null.
        this.title = title != null ? title : "";
    }

    /**
     * Set true if this item is for paid version only.
     *
     * @param paid is paid Version
     */
    public void setPaidVersionOnly(boolean paid) {
        this.paidVersionOnly = paid;
    }

    /**
     * Apply layout values of current item to this view.
     */
    public final void applyLayoutParams() {
        // remember current layout values
        LinearLayout.LayoutParams lp;
        // Values of zero or less are passed unchanged, so -1 (MATCH_PARENT) and -2 (WRAP_CONTENT)
        // survive. Positive values are dp converted, for example 50 dp at density 2.0 gives 100
        // px.
        float lpValueWidth = item.widthValue <= 0
                ? (int) item.widthValue
                : (int) DisplayUtils.getDpPixels2(item.widthValue);
        float lpValueHeight = item.heightValue <= 0
                ? (int) item.heightValue
                : (int) DisplayUtils.getDpPixels2(item.heightValue);
        // set width of this item
        if (item.widthUnit == SizeMode.WEIGHT) {
            lp = new LinearLayout.LayoutParams(
                    0, (int) lpValueHeight, item.widthWeight);
        } else if (item.heightUnit == SizeMode.WEIGHT) {
            lp = new LinearLayout.LayoutParams(
                    (int) lpValueWidth, 0, item.heightWeight);
        } else {
            lp = new LinearLayout.LayoutParams(
                    (int) lpValueWidth, (int) lpValueHeight);
        }

        // set margins
        int margin = (int) DisplayUtils.getDpPixelsChecked(item.margin);
        // The same margin is applied to all four sides.
        lp.setMargins(margin,margin, margin, margin);

        // apply values
        setLayoutParams(lp);
    }
}
