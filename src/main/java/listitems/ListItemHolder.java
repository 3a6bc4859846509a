package listitems;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenia.android.library.androidCore.ui.listTools.ListItemView;

import weltatra.android.locus.R;

/**
 * Holder of one list row. The row view is either a ListItemView itself (standard style) or a
 * layout holding one with id list_item_view (card style, view_list_item_card).
 */
public final class ListItemHolder extends RecyclerView.ViewHolder {
    /** The row's item view. */
    public final ListItemView view;

    public ListItemHolder(View itemView) {
        super(itemView);
        this.view = itemView instanceof ListItemView
                ? (ListItemView) itemView
                : (ListItemView) itemView.findViewById(R.id.list_item_view);
    }
}
