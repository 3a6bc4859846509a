/*
 * Holds one entry inside a group: its id, texts, icon, attached data, highlight and checkbox
 * state, and the listeners the fragment assigns. inflate drops any previous view references,
 * inflates a new row and fills it through refreshView. ensureViews finds the child views the first
 * time they are needed. bindListeners and updateRightItem keep the listeners and the right-side
 * control (tools button, checkbox or none) in step with the fields. Entries sort by title,
 * ignoring case.
 */
package com.dradenia.locus.gui.custom.dual;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.HtmlFormatter;
import weltatra.android.locus.core.gui.extension.ImprovedTextView;

public final class ItemSub implements Comparable {
    /**
     * Matched against the saved last-detail key to choose and highlight the shown entry.
     */
    public final String id;
    public String title;
    public CharSequence infoText;
    public String description;
    public Bitmap icon;
    public Object data;
    public Object extraData;
    /**
     * A highlighted entry gets a highlighted title in refreshView and a blue arrow in
     * refreshHighlight.
     */
    public boolean highlighted;
    protected ImageButton iconButton;
    protected View rightBorder;
    public View.OnClickListener onClickListener;
    protected View.OnLongClickListener onLongClickListener;
    protected View.OnClickListener onIconClickListener;
    public View.OnClickListener onToolsClickListener;
    protected CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    /**
     * When false, refreshView removes the content padding and hides the right border.
     */
    public boolean rightBorderVisible;
    private View itemView;
    private RelativeLayout contentLayout;
    private ImprovedTextView topText;
    private ImprovedTextView topRightText;
    private ImprovedTextView bottomText;
    private View separator;
    private ImageButton rightButton;
    private CheckBox checkBox;
    /**
     * Starts as TOOLS, but bindListeners lowers it to NONE when no tools listener is set.
     */
    private RightItem rightItem;
    /**
     * Mirrors the checkbox and is restored onto it each time the listeners are bound, so the state
     * survives re-inflation.
     */
    private boolean checked;
    /**
     * Controls whether the icon button is clickable and which background it gets.
     */
    private boolean iconEnabled;

    /**
     * Compares lower-cased titles, so "apple" sorts before "Banana".
     */
    public final int compareTo(Object obj) {
        ItemSub other = (ItemSub) obj;
        return title.toLowerCase().compareTo(other.title.toLowerCase());
    }

    public ItemSub(String id, String title, String description, Object data) {
        this.id = id;
        this.title = title;
        infoText = null;
        this.description = description;
        this.data = data;
        extraData = null;
        highlighted = false;

        onClickListener = null;
        onLongClickListener = null;
        onIconClickListener = null;
        onToolsClickListener = null;
        onCheckedChangeListener = null;
        rightBorderVisible = true;
        rightItem = RightItem.TOOLS;
        checked = false;
        iconEnabled = false;
    }

    /**
     * When the views already exist, the change applies at once. Otherwise it is only stored, and
     * refreshView applies it after the next inflate.
     */
    public final void setRightItem(RightItem rightItem) {
        this.rightItem = rightItem;
        if (ensureViews()) {
            bindListeners();
            updateRightItem();
        }
    }

    /**
     * Clears the row background to transparent; it does nothing before inflation.
     */
    public final void clearHighlight() {
        if (itemView != null)
            itemView.setBackgroundColor(0);
    }

    public final View getView() {
        return itemView;
    }

    /**
     * Clearing rightBorder as well makes the next ensureViews call look up every child again.
     */
    public final void releaseViews() {
        itemView = null;
        contentLayout = null;
        iconButton = null;
        topText = null;
        topRightText = null;
        bottomText = null;
        separator = null;
        rightButton = null;
        checkBox = null;
        rightBorder = null;
    }

    /**
     * rightBorder marks a finished lookup. The method returns false when there is no row, or when
     * the row lacks the border view; in that case the lookup is repeated on the next call.
     */
    private boolean ensureViews() {
        boolean ready;
        if (itemView == null) {
            ready = false;
        } else {
            if (rightBorder == null) {
                contentLayout = (RelativeLayout) itemView.findViewById(R.id.relative_layout_content);
                iconButton = (ImageButton) itemView.findViewById(R.id.image_button_left);
                topText = (ImprovedTextView) itemView.findViewById(R.id.text_view_top);
                topRightText = (ImprovedTextView) itemView.findViewById(R.id.text_view_top_right);
                bottomText = (ImprovedTextView) itemView.findViewById(R.id.text_view_bottom);
                separator = itemView.findViewById(R.id.view_separator_01);
                rightButton = (ImageButton) itemView.findViewById(R.id.image_button_right);
                checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_right);
                rightBorder = itemView.findViewById(R.id.view_right_border);
            }
            ready = rightBorder != null;
        }
        return ready;
    }

    /**
     * Does nothing until inflate has given the entry a row. A missing icon leaves the button
     * invisible but still taking up space.
     */
    public final void refreshView() {
        if (ensureViews()) {
            iconButton.setEnabled(iconEnabled);
            if (icon != null) {
                iconButton.setVisibility(View.VISIBLE);
                iconButton.setImageBitmap(icon);
            } else {
                iconButton.setVisibility(View.INVISIBLE);
            }
            boolean highlight = highlighted;
            if (ensureViews()) {
                topText.setTextColor(Color.BLACK);
                if (highlight)
                    topText.setText(Html.fromHtml(HtmlFormatter.highlight(title, true)));
                else
                    topText.setText(Html.fromHtml(title));
            }
            if (infoText != null && infoText.length() != 0) {
                topRightText.setVisibility(View.VISIBLE);
                topRightText.setText(infoText);
            } else {
                topRightText.setVisibility(View.GONE);
            }
            ItemRoot.bindTexts(topText, bottomText, description);
            rightButton.setImageResource(R.drawable.ic_tools_alt);
            bindListeners();
            // Tags every clickable child with this entry, so the entry can be read back from
            // whichever view is clicked.
            iconButton.setTag(this);
            contentLayout.setTag(this);
            rightButton.setTag(this);
            checkBox.setTag(this);
            if (!rightBorderVisible) {
                contentLayout.setPadding(0, 0, 0, 0);
                rightBorder.setVisibility(View.GONE);
            }
            updateRightItem();
        }
    }

    /**
     * Null listener fields clear any listener set earlier. The icon button is clickable only when
     * iconEnabled is set.
     */
    private void bindListeners() {
        contentLayout.setOnClickListener(onClickListener);
        contentLayout.setOnLongClickListener(onLongClickListener);
        iconButton.setOnClickListener(onIconClickListener);
        iconButton.setClickable(iconEnabled);
        if (iconEnabled)
            iconButton.setBackgroundResource(R.drawable.item_background_holo_light);
        else
            iconButton.setBackgroundResource(R.drawable.var_empty_48);
        // A tools button without a listener would do nothing, so the right item falls back to
        // NONE.
        if (onToolsClickListener != null)
            rightButton.setOnClickListener(onToolsClickListener);
        else if (rightItem == RightItem.TOOLS)
            rightItem = RightItem.NONE;
        // listener is detached so restoring the state does not fire it
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked);
        // The wrapper records the new state before passing it to the assigned listener, if there
        // is one.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked = isChecked;
                if (onCheckedChangeListener != null)
                    onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
            }
        });
    }

    /**
     * Hides every right control first, then shows the one chosen. The separator appears only next
     * to the tools button.
     */
    private void updateRightItem() {
        rightButton.setVisibility(View.GONE);
        checkBox.setVisibility(View.GONE);
        separator.setVisibility(View.GONE);
        if (rightItem == RightItem.TOOLS) {
            rightButton.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
        } else if (rightItem == RightItem.CHECKBOX) {
            checkBox.setVisibility(View.VISIBLE);
        }
        contentLayout.invalidate();
    }

    /**
     * References from a previous row are dropped first, so ensureViews looks up the children in
     * the new row.
     */
    public static void inflate(ItemSub itemSub, LayoutInflater inflater) {
        itemSub.releaseViews();
        itemSub.itemView = inflater.inflate(R.layout.dual_screen_list_item_secondary, null);
        itemSub.refreshView();
    }

    public enum RightItem {

        NONE, TOOLS, CHECKBOX
    }
}
