package app.filter.ui;

import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;

import java.util.ArrayList;

import app.data.DatabaseQueryAction;
import app.data.FallbackProviderHolder;
import app.db.FolderRepository;
import app.filter3.DataFilterChangedEvent;
import app.locus.util3.a2_2;
import un0.c0_2;
import xn0.v1_2;

/**
 * Coroutine body that either deletes the filter or stores it for the given folder, then refreshes
 * the shared filter list and posts a change event.
 */
public final class FilterSaveAction extends kk0.j_2 implements uk0.n_2 {

    public final int kind;

    public final FilterEditorViewModel viewModel;

    public final DataFilter filter;

    public final Long folderId;

    public final uk0.k_2 callback;

    public FilterSaveAction(FilterEditorViewModel viewModel, DataFilter filter, Long folderId, uk0.k_2 callback, ik0.c_2 continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.viewModel = viewModel;
        this.filter = filter;
        this.folderId = folderId;
        this.callback = callback;
    }

    @Override
    public final ik0.c_2 create(Object obj, ik0.c_2 continuation) {
        // The copy keeps the same kind, so it runs the same branch; any kind other than 0 becomes
        // 1.
        switch (this.kind) {
            case 0:
                return new FilterSaveAction(this.viewModel, this.filter, this.folderId, this.callback, continuation, 0);
            default:
                return new FilterSaveAction(this.viewModel, this.filter, this.folderId, this.callback, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ek0.z_2 unit = ek0.z_2.a;
        c0_2 scope = (c0_2) obj;
        ik0.c_2 continuation = (ik0.c_2) obj2;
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
        ek0.z_2 unit = ek0.z_2.a;
        uk0.k_2 callback = this.callback;
        Long folderId = this.folderId;
        DataFilter filter = this.filter;
        FilterEditorViewModel viewModel = this.viewModel;
        // kind 0 deletes the filter, any other kind stores it
        switch (this.kind) {
            case 0: {
                a2_2.P(obj);
                FolderRepository folderRepository = viewModel.repository;
                long id = filter.getId();
                hp0.f_2.W(((FallbackProviderHolder) folderRepository.filtersDao.getValue()).provider, false, true, new DatabaseQueryAction(id, 2));
                v1_2 filtersState = viewModel.filters;
                // The list is reloaded after the delete, so observers get it without the removed
                // filter.
                ArrayList allFilters = folderRepository.getAllFilters();
                filtersState.getClass();
                filtersState.n(null, allFilters);
                // The event carries the removed filter's own id, because no new id exists after a
                // delete.
                up0.d_2.b().g(new DataFilterChangedEvent(filter.getId(), folderId));
                if (callback != null) {
                    // A callback always receives -1 after a delete and the stored id after a save.
                    callback.invoke(new Long(-1L));
                }
                return unit;
            }
            default: {
                a2_2.P(obj);
                FolderRepository folderRepository = viewModel.repository;
                // The id returned here, not filter.getId(), is used from now on, so a newly stored
                // filter reports the id it was given.
                long upsertFilter = folderRepository.upsertFilter(filter, folderId);
                up0.d_2.b().g(new DataFilterChangedEvent(upsertFilter, folderId));
                // Unlike the delete branch, the callback runs before the filter list is reloaded.
                if (callback != null) {
                    callback.invoke(new Long(upsertFilter));
                }
                v1_2 filtersState = viewModel.filters;
                ArrayList allFilters = folderRepository.getAllFilters();
                filtersState.getClass();
                filtersState.n(null, allFilters);
                return unit;
            }
        }
    }
}
