package app.library

import app.filter3.DataFilterChangedEvent
import app.state.StateHolder
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity
import org.greenrobot.eventbus.EventBus

/**
 * Apply new filter options on selection
 */
class FilterMoveAction(
    val activity: MyLibraryActivity,
    val filter: DataFilter,
    val folderId: Long,
    val busyFlag: StateHolder<Boolean>
) : () -> Unit {

    /**
     * id 0 saves the filter as a new record. The event carries the folder ID, so a screen showing
     * that folder refreshes.
     */
    override fun invoke() {
        // clean old filter (if exists)
        val db = activity.viewModel.folderRepository
        // The folder's existing filter is deleted first, so it keeps only one.
        db.getDataFilterById(folderId)?.let { f ->
            db.filterDao.deleteById(f.id)
        }

        // save new filter
        val filterId = db.upsertFilter(
            filter = filter.copy(id = 0L),
            filterProviderId = folderId
        )

        // notify about changed filter
        EventBus.getDefault().post(
            DataFilterChangedEvent(
                filterId = filterId,
                folderId = folderId
            )
        )

        // remove busy flag
        busyFlag.value = false
    }
}
