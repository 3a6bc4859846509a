/*
 * Holds the views of one store section row: a title, a more button and a nested list, all looked
 * up once when the holder is created.
 */
package app.store.ui;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenia.android.library.androidCore.ui.views.SubHeader;

import weltatra.android.locus.R;

import app.maps.internal.BaseViewHolder;

public final class StoreSectionHolder extends BaseViewHolder {
    public final SubHeader subHeader;
    public final Button moreButton;
    public final RecyclerView recyclerView;

    /** Title row of the section ({@link #subHeader}). */
    public final SubHeader getTitleView() {
        return subHeader;
    }

    /** Button that opens the whole collection of the section ({@link #moreButton}). */
    public final Button getActionView() {
        return moreButton;
    }

    public StoreSectionHolder(View view) {
        super(view);
        this.subHeader = (SubHeader) view.findViewById(R.id.subheader_title);
        this.moreButton = (Button) view.findViewById(R.id.button_more);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_list);
        // The nested list's size does not follow its adapter's content, and it passes no nested
        // scrolling to its parent, so the outer list does the scrolling.
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setNestedScrollingEnabled(false);
    }
}
