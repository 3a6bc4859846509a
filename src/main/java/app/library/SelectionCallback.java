/*
 * Click handler that toggles an item's membership in a selection through
 * MyLibraryActivity.updateSelection. It passes the captured set, the activity, the item's uuid and
 * the inverse of negate.
 */
package app.library;

import java.util.Set;

import app.track6.GeocachePointItem;
import app.track6.ItemContainer;
import app.track6.TrackItem;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

public final class SelectionCallback implements kotlin.jvm.functions.Function1 {

    /**
     * 0 expects a GeocachePointItem and any other value a TrackItem; an argument of the other type
     * fails the cast with ClassCastException.
     */
    public final int caseIndex;
    public final boolean negate;
    public final Set selectedUuids;
    public final MyLibraryActivity activity;

    public SelectionCallback(boolean negate, Set selectedUuids, MyLibraryActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.negate = negate;
        this.selectedUuids = selectedUuids;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object it) {
        int caseIndex = this.caseIndex;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        boolean negate = this.negate;
        MyLibraryActivity activity = this.activity;
        Set selectedUuids = this.selectedUuids;
        switch (caseIndex) {
            case 0: {
                ItemContainer itemContainer = (GeocachePointItem) it;
                // FolderListContent builds case 0 with negate set to whether the item is already
                // selected, so the flag passed here is the opposite state.
                MyLibraryActivity.updateSelection(selectedUuids, activity, itemContainer.uuid, !negate);
                return unit;
            }
            default: {
                ItemContainer itemContainer = (TrackItem) it;
                MyLibraryActivity.updateSelection(selectedUuids, activity, itemContainer.uuid, !negate);
                return unit;
            }
        }
    }
}
