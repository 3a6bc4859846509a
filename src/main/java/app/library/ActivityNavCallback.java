/*
 * Adapts the search-side rendering methods of MyLibraryActivity to a two-argument composable
 * callback. The search state, the listener and the flags are fixed at construction. Each invoke
 * picks one method from caseId and calls it with the Composer it receives. The result is always
 * Unit2.INSTANCE.
 */
package app.library;

import app.browse.ActionLevel;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import app.values.Unit2;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

import kotlin.jvm.functions.Function2;

public final class ActivityNavCallback implements Function2 {
    public final int caseId;
    public final MyLibraryActivity activity;
    public final SearchState owner;
    public final ActionLevel listener;
    public final int flags;

    public ActivityNavCallback(MyLibraryActivity activity, SearchState owner, ActionLevel listener, int i, int i2) {
        this.caseId = i2;
        this.activity = activity;
        this.owner = owner;
        this.listener = listener;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit2 unit = Unit2.INSTANCE;
        int i2 = this.flags;
        ActionLevel actionLevel = this.listener;
        SearchState searchState = this.owner;
        MyLibraryActivity myLibraryActivity = this.activity;
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        UUID uuid = MyLibraryActivity.folderUuid;
        // Cases 1, 2 and 3 all call showContentForMode with identical arguments. Case 0 renders
        // the search content, and any value outside 0 to 3 renders the search results. Every
        // branch passes the captured flags with bit 0 set through
        // ComposerUtils.updateChangedFlags.
        switch (this.caseId) {
            case 0:
                myLibraryActivity.renderSearchContent(searchState, actionLevel, composer, ComposerUtils.updateChangedFlags(i2 | 1));
                return unit;
            case 1:
                myLibraryActivity.showContentForMode(searchState, actionLevel, composer, ComposerUtils.updateChangedFlags(i2 | 1));
                return unit;
            case 2:
                myLibraryActivity.showContentForMode(searchState, actionLevel, composer, ComposerUtils.updateChangedFlags(i2 | 1));
                return unit;
            case 3:
                myLibraryActivity.showContentForMode(searchState, actionLevel, composer, ComposerUtils.updateChangedFlags(i2 | 1));
                return unit;
            default:
                myLibraryActivity.renderSearchResults(searchState, actionLevel, composer, ComposerUtils.updateChangedFlags(i2 | 1));
                return unit;
        }
    }
}
