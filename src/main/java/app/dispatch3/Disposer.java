/*
 * DisposableEffectResult whose dispose step is picked by kind. Kind 6 saves the My Library
 * browsing position into static fields of MyLibraryActivity when the effect leaves composition, so
 * the values outlive it. The folder comes from the page held in a MutableState, and the first
 * visible index and offset come from a LazyListState.
 */
package app.dispatch3;


import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;





import app.library.BrowseState;
import app.library.PageOptions;


import androidx.compose.foundation.lazy.LazyListState;



import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.DisposableEffectResult;

import java.util.UUID;




public final class Disposer implements DisposableEffectResult {
    /**
     * Selects the dispose branch; owner and item hold different types for each kind.
     */
    public final int kind;
    public final Object owner;
    public final Object item;

    public Disposer(int i, Object obj, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.item = obj2;
    }

    @Override
    public final void dispose() {
        int kind = this.kind;
        Object obj = this.owner;
        Object obj2 = this.item;

        switch (kind) {
            case 6:
                LazyListState searchResultItemState = (LazyListState) obj2;
                // For kind 6, owner is the state that holds the current PageOptions and item is
                // the list's scroll state.
                State stateHolder = (MutableState) obj;

                UUID uuid = MyLibraryActivity.folderUuid;

                PageOptions state = (PageOptions) stateHolder.getValue();
                BrowseState selectionState = null;
                // Only a BrowseState carries a folder; any other page leaves the saved position
                // untouched.
                if (state instanceof BrowseState)
                {
                    selectionState = (BrowseState) state;
                }

                if (selectionState != null) {
                    MyLibraryActivity.folderUuid = selectionState.getFolder().getUuid();
                    // itemCounterA gets the first visible item index and itemCounterB its pixel
                    // offset. For example, index 12 with offset 40 means the list sits 40 px into
                    // item 12.
                    MyLibraryActivity.itemCounterA = searchResultItemState.getFirstVisibleItemIndex();
                    MyLibraryActivity.itemCounterB = searchResultItemState.getFirstVisibleItemScrollOffset();
                }
                return;
            default:
                // Kinds 0-5 and 7-12 and the start-up task kind stand, lines unchanged, in DisposerUnbuiltCases:
                // no built site constructs them (the one built site, SwitchLambdaBuiltCases, builds kind 6).
                throw new IllegalStateException("Disposer kind " + kind + " stands in DisposerUnbuiltCases");
        }
    }
}
