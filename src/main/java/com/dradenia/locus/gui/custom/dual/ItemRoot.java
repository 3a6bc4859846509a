/*
 * Holds one top-level group of the two-pane list: its sort position, title, description, icon, sub
 * items, expansion state and display mode, and builds the group's row. compareTo orders groups by
 * order and then by title. bindRoot inflates the row, and bindTexts, which ItemSub also uses, lays
 * out a title above an optional description line.
 */
package com.dradenia.locus.gui.custom.dual;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.ListHeader;
import weltatra.android.locus.core.utils.DisplayUtils;

public final class ItemRoot implements Comparable {
    public String id;
    public int order;
    public String title;
    public String description;
    public Bitmap icon;
    /**
     * Holds ItemSub objects; callers cast each element when reading it.
     */
    public ArrayList subItems;
    /**
     * Set to true by DualScreenFragment.fillRoot once the sub items have been added.
     */
    public boolean expanded;
    /**
     * Chooses how buildItemList shows the group: as its own row, as a header, or with only its sub
     * items.
     */
    public DisplayMode displayMode;
    /**
     * Null until bindRoot runs; each call replaces it with a newly inflated row.
     */
    public LinearLayout view;

    /**
     * The title and description go through Html.fromHtml, so they may carry markup. The click
     * listener is attached to the content area only when one is given.
     */
    protected static void bindRoot(ItemRoot root, LayoutInflater inflater,
                                   View.OnClickListener onClickListener) {
        root.view = (LinearLayout) inflater.inflate(R.layout.dual_screen_list_item_primary, null);
        RelativeLayout layout = (RelativeLayout) root.view.findViewById(R.id.relative_layout_content);
        TextView topText = (TextView) layout.findViewById(R.id.text_view_top);
        topText.setTextColor(Color.BLACK);
        topText.setText(Html.fromHtml(root.title));
        bindTexts(topText, (TextView) layout.findViewById(R.id.text_view_bottom), root.description);
        ((ImageView) layout.findViewById(R.id.image_view_left)).setImageBitmap(root.icon);
        if (onClickListener != null)
            layout.setOnClickListener(onClickListener);
    }

    /**
     * A lower order sorts first. For example, 3 against 5 gives -2. Equal orders fall back to a
     * case-sensitive title comparison.
     */
    public final int compareTo(Object obj) {
        ItemRoot other;
        other = (ItemRoot) obj;
        if (order != other.order)
            return order - other.order;
        return title.compareTo(other.title);
    }

    public ItemRoot(String id, int order, String title, Bitmap icon) {
        this.id = id;
        this.order = order;
        this.title = title;
        // An empty description makes bindTexts hide the bottom line.
        description = "";
        this.icon = icon;
        expanded = false;
        subItems = new ArrayList();
        displayMode = DisplayMode.NORMAL;
    }

    protected final View createHeaderView(Context context) {
        return new ListHeader(context, title);
    }

    /**
     * A null or empty text hides the bottom view and drops the top padding. Any other text gives
     * the top view 4 dp of top padding and fills the bottom view. The layout rule added at the end
     * is switched on only in the single-line case.
     */
    protected static void bindTexts(TextView topText, TextView bottomText, String text) {
        bottomText.setTextColor(Color.BLACK);
        boolean centerVertical = false;
        if (text == null || text.length() == 0) {
            centerVertical = true;
            topText.setPadding(0, 0, 0, 0);
            bottomText.setVisibility(View.GONE);
        } else {
            topText.setPadding(0, (int) DisplayUtils.dpToPx(4), 0, 0);
            bottomText.setText(Html.fromHtml(text));
        }

        ((RelativeLayout.LayoutParams) topText.getLayoutParams()).addRule(15, centerVertical ? 1 : 0);

    }

    public enum DisplayMode {

        NORMAL, HIDDEN, HEADER;
    }

}
