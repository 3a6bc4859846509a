/*
 * Finds and holds the views of one child row layout, so DualExpandableListAdapter can bind them
 * without searching again. One holder is created for each inflated view and stored in that view's
 * tag.
 */
package app.nortarex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import weltatra.android.locus.R;

/**
 * View holder used in dual expandable list adapter.
 */
public final class DualItemViewHolder {

    public final LinearLayout root;
    public final ImageButton leftButton;
    public final ViewGroup textContainer;
    public final TextView textTop;
    public final TextView textTopRight;
    public final TextView textBottom;
    public final View separator;
    public final ImageButton rightButton;
    public final View rightBorder;

    public DualItemViewHolder(DualExpandableListAdapter adapter, View view) {
        // The inflated root must be a LinearLayout, or this cast throws.
        root = (LinearLayout) view;

        // CHANGE LEFT PADDING WHEN NECESSARY
        if (adapter.hasLeftPadding) {
            // The adapter flag is read only here, so it affects only rows inflated after it is
            // set; otherwise the stub keeps its layout width.
            View stubView = root.findViewById(R.id.view_padding_left);
            stubView.getLayoutParams().width = adapter.context.getResources().getDimensionPixelSize(R.dimen.component_padding);
        }

        // LEFT SIDE LAYOUT
        leftButton = view.findViewById(R.id.image_button_left);
        textContainer = view.findViewById(R.id.view_group_text_view_double_lined);
        // The text views are searched for inside the text container, not the whole row.
        textTop = textContainer.findViewById(R.id.text_view_top);
        textTopRight = textContainer.findViewById(R.id.text_view_top_right);
        textBottom = textContainer.findViewById(R.id.text_view_bottom);
        separator = view.findViewById(R.id.view_separator_01);

        // RIGHT SIDE LAYOUT
        rightButton = view.findViewById(R.id.image_button_right);
        rightBorder = view.findViewById(R.id.view_right_border);
    }
}
