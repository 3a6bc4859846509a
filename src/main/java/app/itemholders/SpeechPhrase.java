package app.itemholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenia.android.library.androidCore.ui.listTools.ListItemView;

import weltatra.android.locus.R;

/**
 * Holder of a map-source row with an overview (layout view_liv_with_overview_01), as
 * MapSourceAdapter binds it: the source's overview image, the row of its map-type hints, the row
 * of its country hints and the list item with title, texts and the menu button.
 */
public final class SpeechPhrase extends RecyclerView.ViewHolder {

    /** The source's overview image (loadSourceImage). */
    public final ImageView iconView;

    /** Hints of the source's map types (bindSourceIcons). */
    public final LinearLayout typesLayout;

    /** Hints of the countries the source covers (bindSourceIcons). */
    public final LinearLayout countriesLayout;

    /** Title, texts and menu button of the row. */
    public final ListItemView listItem;

    public SpeechPhrase(View view) {
        super(view);
        iconView = view.findViewById(R.id.image_view_main);
        typesLayout = view.findViewById(R.id.linear_layout_01);
        countriesLayout = view.findViewById(R.id.linear_layout_02);
        listItem = view.findViewById(R.id.list_item_view);
    }
}
