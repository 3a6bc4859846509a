/*
 * Runs a filter change for FilterEditorViewModel as a coroutine body. Kind 0 removes the filter
 * through the filters DAO provider, and any other kind upserts it through FolderRepository. Both
 * kinds then reload viewModel.filters from getAllFilters, post a DataFilterChangedEvent on the
 * default EventBus and call the optional callback, in different orders. invoke builds a fresh copy
 * through create and runs its body at once on the calling thread.
 */
package app.filter.ui;

import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;

import java.util.ArrayList;

import app.data.DatabaseQueryAction;
import app.data.FallbackProviderHolder;
import app.db.FolderRepository;
import app.filter3.DataFilterChangedEvent;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class FilterSaveAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final int kind;

    public final FilterEditorViewModel viewModel;

    public final DataFilter filter;

    /**
     * May be null; it is passed unchanged to the event and to upsertFilter.
     */
    public final Long folderId;

    /**
     * Optional; it receives -1 after a removal and the stored id after an upsert.
     */
    public final kotlin.jvm.functions.Function1 callback;

    public FilterSaveAction(FilterEditorViewModel viewModel, DataFilter filter, Long folderId, kotlin.jvm.functions.Function1 callback, kotlin.coroutines.Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.viewModel = viewModel;
        this.filter = filter;
        this.folderId = folderId;
        this.callback = callback;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new FilterSaveAction(this.viewModel, this.filter, this.folderId, this.callback, continuation, 0);
            default:
                return new FilterSaveAction(this.viewModel, this.filter, this.folderId, this.callback, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        CoroutineScope scope = (CoroutineScope) obj;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj2;
        switch (this.kind) {
            case 0:
                ((FilterSaveAction) create(scope, continuation)).invokeSuspend(unit);
                return unit;
            default:
                ((FilterSaveAction) create(scope, continuation)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        kotlin.jvm.functions.Function1 callback = this.callback;
        Long folderId = this.folderId;
        DataFilter filter = this.filter;
        FilterEditorViewModel viewModel = this.viewModel;
        // kind 0 deletes the filter, any other kind stores it
        switch (this.kind) {
            case 0: {
                // Rethrows the failure if the coroutine was resumed with one, before any database
                // work.
                ResultKt.throwOnFailure(obj);
                FolderRepository folderRepository = viewModel.repository;
                long id = filter.getId();
                // The same filter.getId() value is also put into the event below.
                hp0.f_2.W(((FallbackProviderHolder) folderRepository.filtersDao.getValue()).provider, false, true, new DatabaseQueryAction(id, 2));
                MutableStateFlow filtersState = viewModel.filters;
                ArrayList allFilters = folderRepository.getAllFilters();
                filtersState.getClass();
                // The list is refreshed before the event is posted, so subscribers that read
                // viewModel.filters see the new list.
                filtersState.setValue(allFilters);
                org.greenrobot.eventbus.EventBus.getDefault().post(new DataFilterChangedEvent(filter.getId(), folderId));
                if (callback != null) {
                    callback.invoke(new Long(-1L));
                }
                return unit;
            }
            default: {
                ResultKt.throwOnFailure(obj);
                FolderRepository folderRepository = viewModel.repository;
                // Returns the id the filter is stored under; that id, not filter.getId(), is what
                // the event and callback receive.
                long upsertFilter = folderRepository.upsertFilter(filter, folderId);
                org.greenrobot.eventbus.EventBus.getDefault().post(new DataFilterChangedEvent(upsertFilter, folderId));
                if (callback != null) {
                    // Here the callback runs before viewModel.filters is reloaded, so if it reads
                    // that state it still sees the previous list.
                    callback.invoke(new Long(upsertFilter));
                }
                MutableStateFlow filtersState = viewModel.filters;
                ArrayList allFilters = folderRepository.getAllFilters();
                filtersState.getClass();
                filtersState.setValue(allFilters);
                return unit;
            }
        }
    }
}
