/*
 * Coroutine body that rebuilds a folder page's content and publishes it as a new
 * FolderContentState. It takes the data filter stored under 1025, or builds a new one, and reads
 * three lists from the content source. It keeps only the points and tracks that filter matches,
 * then sorts them with the first list by the page metadata. The selection from the content held
 * before the reload is carried over through intersectSelection, and the published state has
 * isLoading cleared.
 */
package app.library;

import com.dradenia.android.library.dbData.domain.model.FolderContent;
import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi;
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.util.ArrayList;
import java.util.List;

import app.browse.FolderSorter;
import app.locus.util3.AppUtils;
import app.logging.LogBuilder;

public final class FolderContentLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlin.jvm.functions.Function0 $contentSource;
    public final FolderContentState $state;
    public final MyLibraryViewModel $viewModel;
    public Object result;

    public FolderContentLoader(FolderContentState folderContentState, MyLibraryViewModel myLibraryViewModel, kotlin.jvm.functions.Function0 contentSource, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$state = folderContentState;
        this.$viewModel = myLibraryViewModel;
        this.$contentSource = contentSource;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each run gets a fresh instance with the same captured state, view model and source; the
        // coroutine scope arrives as obj and is kept in result for invokeSuspend to read.
        FolderContentLoader folderContentLoader = new FolderContentLoader(this.$state, this.$viewModel, this.$contentSource, continuation);
        folderContentLoader.result = obj;
        return folderContentLoader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FolderContentLoader folderContentLoader = (FolderContentLoader) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        // The body has no suspension point, so it runs to completion inside this call and invoke
        // returns Unit whatever it produced.
        folderContentLoader.invokeSuspend(unit2);
        return unit2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.result;
        AppUtils.throwIfError(obj);
        // Content from before the reload, used below for its selection and for the log line.
        FolderContent folderContent = this.$state.content;
        DataFilter dataFilter = this.$viewModel.folderRepository.getDataFilter(1025L);
        if (dataFilter == null) {
            // Without a stored filter a new DataFilter for 1025 is used, so the match step below
            // still has a filter.
            dataFilter = new DataFilter(1025L, null, null, 6, null);
        }
        // The first list goes to sorting unfiltered; the second and third are cast item by item to
        // points and tracks, so other item types there throw ClassCastException.
        kotlin.Triple triple = (kotlin.Triple) this.$contentSource.invoke();
        List list = (List) triple.getFirst();
        List list2 = (List) triple.getSecond();
        List list3 = (List) triple.getThird();
        FolderMetaUi metaUi = this.$state.metaUi;
        ArrayList arrayList = new ArrayList();
        for (Object obj2 : list2) {
            FolderItem.Point point = (FolderItem.Point) obj2;
            if (dataFilter.getFilter().match(point.getPoint())) {
                arrayList.add(obj2);
            }
        }
        ArrayList arrayList2 = new ArrayList();
        for (Object obj3 : list3) {
            FolderItem.Track track = (FolderItem.Track) obj3;
            if (dataFilter.getFilter().match(track.getTrack())) {
                arrayList2.add(obj3);
            }
        }
        ArrayList sortItemsAuto = FolderSorter.sortItemsAuto(metaUi, list, arrayList, arrayList2, null, 112);
        FolderContent folderContent2 = new FolderContent(sortItemsAuto, dataFilter, false, null, 12, null);
        LogCategory logCategory = LogCategory.CORE;
        // The debug line is built only when the core category's minimum level is 3 or lower; with
        // no Logger instance set, LoggerDefault is used in its place.
        if (logCategory.minPriority.level <= 3) {
            ILogger instance = Logger.instance;
            ILogger iLogger = instance == null ? LoggerDefault.INSTANCE : instance;
            String tag = Logger.buildTag(logCategory, null);
            boolean isActive = un0.j_2.i(coroutineScope);
            int size = folderContent2.getItems().size();
            boolean selectionMode = folderContent.getSelectionMode();
            LogBuilder.logDebug(new StringBuilder("onCustomModeSetupChanged(), done, active: ").append(isActive).append(", res: ")
                    .append(size).append(", previousSelection: "), selectionMode, iLogger, tag, null);
        }
        // When this check on the coroutine scope fails, nothing is published and the view model
        // keeps its current state.
        if (un0.j_2.i(coroutineScope)) {
            kotlinx.coroutines.flow.MutableStateFlow stateFlow = this.$viewModel.state;
            // Mask 13 keeps metaUi, sets isLoading to false and takes the new content with the
            // earlier selection intersected in; title and filter stay those of the captured state.
            FolderContentState folderContentState = FolderContentState.copy(this.$state, false, null, MyLibraryViewModel.intersectSelection(folderContent2, folderContent), 13);
            stateFlow.getClass();
            stateFlow.setValue(folderContentState);
        }
        return kotlin.Unit.INSTANCE;
    }
}
