package holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenia.android.library.androidCore.ui.listTools.ListItemView;

import app.listing.ListStyle;
import listitems.ListItemHolder;
import weltatra.android.locus.R;

/**
 * Creates the holders of list rows for a list style.
 */
public final class ListItemHolders {

    private ListItemHolders() {
    }

    /**
     * STANDARD rows are a bare ListItemView as wide as the list; CARDS rows inflate the card
     * layout (not attached to parent).
     */
    public static ListItemHolder createListItemHolder(LayoutInflater inflater, ViewGroup parent, ListStyle style) {
        View view;
        if (style == ListStyle.CARDS) {
            view = inflater.inflate(R.layout.view_list_item_card, parent, false);
        } else {
            view = new ListItemView(inflater.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new ListItemHolder(view);
    }
}
