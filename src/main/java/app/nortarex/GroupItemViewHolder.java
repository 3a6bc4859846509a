/*
 * Finds and holds the views of one group row layout, including the SubHeader used by subheader
 * groups. DualExpandableListAdapter stores one holder in each inflated group view's tag and
 * recognises recycled rows by it.
 */
package app.nortarex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenia.android.library.androidCore.ui.views.SubHeader;

import weltatra.android.locus.R;

/**
 * View holder used in dual expandable list adapter.
 */
public final class GroupItemViewHolder {

    public final LinearLayout root;
    public final ImageButton leftButton;
    public final ViewGroup textContainer;
    public final TextView textTop;
    public final TextView textTopRight;
    public final TextView textBottom;
    public final View rightBorder;
    public final SubHeader subHeader;

    public GroupItemViewHolder(View view) {
        // The layout root must be a LinearLayout, or this cast throws.
        root = (LinearLayout) view;

        // LEFT SIDE LAYOUT
        leftButton = root.findViewById(R.id.image_button_left);
        textContainer = root.findViewById(R.id.view_group_text_view_double_lined);
        // The three text views are searched for inside the text container rather than the whole
        // row.
        textTop = (TextView) textContainer.findViewById(R.id.text_view_top);
        textTopRight = (TextView) textContainer.findViewById(R.id.text_view_top_right);
        textBottom = (TextView) textContainer.findViewById(R.id.text_view_bottom);

        // RIGHT SIDE LAYOUT
        rightBorder = root.findViewById(R.id.view_right_border);

        // SPECIAL SUBHEADER ITEM LAYOUT
        subHeader = root.findViewById(R.id.subheader_item_root);
    }
}
