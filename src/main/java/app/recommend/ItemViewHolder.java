package app.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import weltatra.android.locus.R;

/**
 * Views of one row of RecommendAppAdapter (layout view_list_adapter_items), looked up once when
 * the row is inflated and kept as the row's tag: the app icon, its title and description, and the
 * optional action and extra views that the adapter hides for these rows.
 */
public final class ItemViewHolder {

    public final ImageView icon;

    public final TextView title;

    /** May be absent from the layout (null). */
    public final TextView description;

    /** Optional (null when the layout has none). */
    public final View actionView;

    /** Optional (null when the layout has none). */
    public final View extraView;

    public ItemViewHolder(View view) {
        icon = (ImageView) view.findViewById(R.id.image_view_icon);
        title = (TextView) view.findViewById(R.id.text_view_title);
        description = (TextView) view.findViewById(R.id.text_view_description);
        actionView = view.findViewById(R.id.image_button_action);
        extraView = view.findViewById(R.id.frame_layout_extra);
    }
}
