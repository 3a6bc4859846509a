/*
 * Coroutine body that applies new folder metadata and republishes the folder content in sorted
 * order. It stores the meta in the repository and splits the content items into folders, points
 * and tracks. FolderSorter.sortItemsAuto then merges those lists using the meta and the tracks
 * database, and the result is wrapped in a new FolderContent with the current data filter. Finally
 * the view model's state flow receives a copy of the previous BrowseState with the new meta and a
 * selection intersected between the sorted and old content.
 */
package app.library;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderContent;
import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi;
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;

import java.util.ArrayList;

import app.db.FolderRepository;
import app.browse.FolderSorter;
import app.util7.AppUtils;

/**
 * invoke builds a fresh copy through create and runs it, so each launch keeps its own
 * continuation.
 */
public final class FolderContentLoader2 extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MyLibraryViewModel viewModel;
    public final Folder folder;
    public final FolderMetaUi meta;
    public final FolderContent content;
    public final BrowseState filterState;

    public FolderContentLoader2(MyLibraryViewModel myLibraryViewModel, Folder folder, FolderMetaUi folderMetaUi, FolderContent folderContent, BrowseState browseState, kotlin.coroutines.Continuation continuation) {
        // Arity 2 matches the (scope, continuation) pair that invoke receives.
        super(2, continuation);
        this.viewModel = myLibraryViewModel;
        this.folder = folder;
        this.meta = folderMetaUi;
        this.content = folderContent;
        this.filterState = browseState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new FolderContentLoader2(this.viewModel, this.folder, this.meta, this.content, this.filterState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FolderContentLoader2) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A coroutine resumed with a failure throws here, before anything is written.
        kotlin.ResultKt.throwOnFailure(obj);
        FolderRepository folderRepository = this.viewModel.folderRepository;
        // The meta is saved before sorting, so the repository already holds it even if a later
        // step throws.
        folderRepository.setFolderMeta(this.folder.getId(), this.meta);
        Iterable<FolderItem> items = this.content.getItems();
        ArrayList arrayList = new ArrayList();
        // Each pass keeps the original relative order of its type. Items that are not a Folder,
        // Point or Track never reach the sorter.
        for (Object item : items) {
            if (item instanceof FolderItem.Folder) {
                arrayList.add(item);
            }
        }
        Iterable<FolderItem> items2 = this.content.getItems();
        ArrayList arrayList2 = new ArrayList();
        for (Object item : items2) {
            if (item instanceof FolderItem.Point) {
                arrayList2.add(item);
            }
        }
        Iterable<FolderItem> items3 = this.content.getItems();
        ArrayList arrayList3 = new ArrayList();
        for (Object item : items3) {
            if (item instanceof FolderItem.Track) {
                arrayList3.add(item);
            }
        }
        ArrayList sortItemsAuto = FolderSorter.sortItemsAuto(this.meta, arrayList, arrayList2, arrayList3, AppUtils.getTracksDatabase(), 48);
        DataFilter dataFilter = this.filterState.dataFilter;
        FolderContent sortedContent = new FolderContent(sortItemsAuto, dataFilter, false, null, 12, null);
        kotlinx.coroutines.flow.MutableStateFlow state = this.viewModel.state;
        // The selection comes from MyLibraryViewModel.intersectSelection over the sorted and
        // original content; the other BrowseState fields are copied from filterState.
        BrowseState browseState = BrowseState.copy$default(this.filterState, false, this.meta, MyLibraryViewModel.intersectSelection(sortedContent, this.content), 54);
        state.getClass();
        // One setValue publishes the meta, content and selection together, so collectors never see
        // only part of the update.
        state.setValue(browseState);
        return kotlin.Unit.INSTANCE;
    }
}
