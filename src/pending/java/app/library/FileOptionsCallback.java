/*
 * Single-argument callback bound to a SearchState and the library activity. caseId 0 fills a
 * search list with four quick filter items. Cases 1 and 2, and every other value, each toggle one
 * boolean of the search state. They build a copy of the state and hand it to the view model's
 * applySearchState, so the captured state itself is never changed.
 */
package app.library;

import app.browse.LastPointsFilter;
import app.browse.LastRecordedTracksFilter;
import app.browse.NearestPointsFilter;
import app.browse.NearestTracksFilter;
import app.browse.SearchModifier;
import app.notification.ComposeListItemLambda;
import app.notification.SwitchFunction;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import app.searchpager.SearchListBuilder;
import app.ui2.LambdaDispatcher;
import app.values.Unit2;
import camera.CaseInvoker;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

import kotlin.jvm.functions.Function1;

public final class FileOptionsCallback implements Function1 {
    public final int caseId;
    public final MyLibraryActivity activity;
    public final SearchState owner;

    public FileOptionsCallback(MyLibraryActivity myLibraryActivity, SearchState searchState, int i) {
        this.caseId = i;
        this.activity = myLibraryActivity;
        this.owner = searchState;
    }

    /**
     * This constructor always selects case 0, the list-building branch.
     */
    public FileOptionsCallback(SearchState searchState, MyLibraryActivity myLibraryActivity) {
        this.caseId = 0;
        this.owner = searchState;
        this.activity = myLibraryActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.caseId;
        Unit2 unit = Unit2.INSTANCE;
        MyLibraryActivity myLibraryActivity = this.activity;
        switch (i) {
            case 0:
                SearchListBuilder searchListBuilder = (SearchListBuilder) obj;
                UUID uuid = MyLibraryActivity.folderUuid;
                // The item count of 4 passed to items below matches this array's length. Each
                // array entry becomes one list row, with its key, type and content derived from
                // the same array.
                SearchModifier[] searchModifierArr = {NearestPointsFilter.INSTANCE, NearestTracksFilter.INSTANCE, LastRecordedTracksFilter.INSTANCE, LastPointsFilter.LAST_POINTS};
                CaseInvoker caseInvoker = new CaseInvoker(22);
                SwitchFunction switchFunction = new SwitchFunction(28, caseInvoker, searchModifierArr);
                LambdaDispatcher lambdaDispatcher = new LambdaDispatcher(searchModifierArr, 17);
                ComposeListItemLambda composeListItemLambda = new ComposeListItemLambda(4, searchModifierArr, this.owner, myLibraryActivity);
                // The row content is wrapped through ComposableLambdaFactory.instance, so each row
                // can read the owner state and the activity when it renders.
                searchListBuilder.items(4, switchFunction, lambdaDispatcher, ComposableLambdaFactory.instance(composeListItemLambda, true, -1781742563));
                return unit;
            case 1:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                UUID uuid2 = MyLibraryActivity.folderUuid;
                // Cases 1, 2 and default differ in which argument slot carries the incoming
                // boolean and in the mask. The masks 239, 223 and 191 are 255 with one bit
                // cleared: 16, 32 and 64 respectively. The remaining arguments are placeholder
                // values.
                myLibraryActivity.getViewModel().applySearchState(SearchState.copy(this.owner, false, null, null, booleanValue, false, false, null, 239));
                return unit;
            case 2:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                UUID uuid3 = MyLibraryActivity.folderUuid;
                myLibraryActivity.getViewModel().applySearchState(SearchState.copy(this.owner, false, null, null, false, booleanValue2, false, null, 223));
                return unit;
            default:
                boolean booleanValue3 = ((Boolean) obj).booleanValue();
                UUID uuid4 = MyLibraryActivity.folderUuid;
                myLibraryActivity.getViewModel().applySearchState(SearchState.copy(this.owner, false, null, null, false, false, booleanValue3, null, 191));
                return unit;
        }
    }
}
