package app.compose;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;
import kotlin.collections.CollectionsKt;
import app.folder.AddContentFragment;
import androidx.compose.foundation.pager.PagerState;
import kotlinx.coroutines.CoroutineScope;
import app.library.MyLibraryViewModel;
import app.notification.TaskContinuation;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import android.os.Bundle;
import app.geocaching2.GeocachingUtils;
import kotlin.Unit;

/**
 * Kinds 1, 2, 3 and the coroutine default of {@link ActionRunnable}, which no file builds (the
 * start builds kinds 0 and 4 to 9), with the constructor of kind 1. Moved here with their lines
 * unchanged (their imports with them); this file stays out of the build.
 */
final class ActionRunnableUnbuiltCases {
    public final int kind;
    public final int value;
    public final Object first;
    public final Object second;

    public ActionRunnable(int value, List items, RoutePlannerActivity activity) {
        this.kind = 1;
        this.value = value;
        this.first = items;
        this.second = activity;
    }

    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        int value = this.value;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 1:
                List list = (List) first;
                RoutePlannerActivity routePlannerActivity = (RoutePlannerActivity) second;
                int flags = RoutePlannerActivity.$stable;
                // At the last index the search dialog opens instead of selecting past the end.
                // Otherwise the following item is selected, for example value 2 of 5 selects 3.
                if (value == list.size() - 1) {
                    routePlannerActivity.showSearchDialog();
                    break;
                } else {
                    routePlannerActivity.getViewModel().selectItem(value + 1);
                    break;
                }
            case 2:
                MyLibraryActivity myLibraryActivity = (MyLibraryActivity) first;
                List folderItems = (List) second;
                UUID uuid = MyLibraryActivity.folderUuid;
                MyLibraryViewModel viewModel = myLibraryActivity.getViewModel();
                Iterable subset = CollectionsKt.take(folderItems, value);
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(subset, 10));
                // The UUIDs keep the iteration order of the subset.
                Iterator it = subset.iterator();
                while (it.hasNext()) {
                    arrayList.add(((FolderItem) it.next()).getItemUuid());
                }
                viewModel.enableMultiSelect2(arrayList);
                break;
            case 3:
                MyLibraryActivity libraryActivity = (MyLibraryActivity) first;
                Folder folder = (Folder) second;
                UUID libraryUuid = MyLibraryActivity.folderUuid;
                AddContentFragment folderFragment = new AddContentFragment();
                Bundle arguments = new Bundle();
                arguments.putLong("folderId", folder.getId());
                // value becomes the fragment's currentDepth argument, stored next to folderId.
                arguments.putInt("currentDepth", value);
                folderFragment.N0(arguments);
                GeocachingUtils.showFragment(folderFragment, libraryActivity);
                break;
            default:
                // This runs for every kind that has no case of its own.
                kotlinx.coroutines.BuildersKt.launch((CoroutineScope) first, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new TaskContinuation((PagerState) second, value, 4));
                break;
        }
        return unit;
    }
}
