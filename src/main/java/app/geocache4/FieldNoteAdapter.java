/*
 * List adapter that draws each field-note row by passing the item's payload to IntentApiHelper's
 * field-note view setup, with long clicks routed through a MultiTypeHandler bound to the owning
 * LogsManagerFragment.
 */
package app.geocache4;

import app.handlers.MultiTypeHandler;
import app.listing.ListItemAdapter;
import app.listing.ListItemParams;
import app.locus.intents.IntentApiHelper;

import com.dradenia.android.library.androidCore.ui.listTools.ListItemView;
import com.dradenia.locus.basic.geocaching.gui.LogsManagerFragment;

import java.util.ArrayList;

import locus.api.android.features.geocaching.fieldNotes.FieldNote;

public final class FieldNoteAdapter
        extends ListItemAdapter {

    public final ArrayList<ListItemParams> items;

    public FieldNoteAdapter(LogsManagerFragment fragment, ArrayList items) {
        super(fragment.getContext(), items);
        // Keeps its own reference to the list it was given.
        this.items = items;
        this.longClickListener = new MultiTypeHandler(29, this, fragment);
    }

    @Override
    public final void configureItem(ListItemView view, ListItemParams item, int i) {
        view.getClass();
        Object obj = item.payload;
        // Each item's payload must be a non-null FieldNote: null throws here and any other type
        // fails the cast.
        obj.getClass();
        IntentApiHelper.setupFieldNoteView((FieldNote) obj, view, false);
    }
}
