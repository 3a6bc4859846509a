package app.storeitems

import app.dao.getDataFiltersDao
import app.db.FolderRepository
import app.widgets.ImageColorAdjuster
import com.dradenia.android.library.dbData.data.repository.GeoDataDatabase
import org.koin.mp.KoinPlatform

/**
 * The start-up check of the folders' data filters (InitDatabaseTask), on the folder database of
 * [repository]: `StoreItemsHelper(repository).checkFilters(progress)`.
 */
fun StoreItemsHelper(repository: FolderRepository): FolderFiltersCheck = FolderFiltersCheck(repository)

/**
 * A folder keeps one filter (FilterMoveAction deletes the folder's old filter before it stores the
 * new one), and the library reads a folder's filter both by its folder (`getDataFilter(folderId)`)
 * and by an id equal to the folder's id (`getDataFilterById(folder.id)`). A filter saved as a new
 * row gets a row id of its own, so the second look-up misses it. This check finds, for each folder
 * that has filters (a folder, or the lists 1024 and 1025 that keep their filter under their own
 * id as folder), the filter to keep (the newest row), deletes the folder's other filters, and
 * reports the id each kept filter must take. [repository] is the folder database checked; its
 * filters are read and written through the database's data filters DAO.
 */
class FolderFiltersCheck(private val repository: FolderRepository) {

    /**
     * [changed] when anything was or has to be changed; [idChanges] are (current id, id to take)
     * of the filters to re-key, which the caller applies through filters.FilterStore.
     */
    class Result(val changed: Boolean, val idChanges: List<Pair<Long, Long>>?)

    fun checkFilters(progress: ImageColorAdjuster): Result {
        val dao = KoinPlatform.getKoin().get<GeoDataDatabase>().getDataFiltersDao()
        val rows = dao.getAllFilters()
        var changed = false
        val idChanges = ArrayList<Pair<Long, Long>>()
        val byFolder = rows.filter { it.folderId != null }.groupBy { it.folderId!! }
        for ((folderId, filters) in byFolder) {
            val keep = filters.maxBy { it.id }
            for (filter in filters) {
                if (filter.id != keep.id) {
                    dao.deleteDataFilter(filter.id)
                    changed = true
                }
            }
            if (keep.id != folderId) {
                // re-keyed only when the id is free: a row under it that is not this folder's is
                // another filter, and stays
                val holder = rows.firstOrNull { it.id == folderId }
                if (holder == null || holder.folderId == folderId) {
                    idChanges.add(Pair(keep.id, folderId))
                    changed = true
                }
            }
        }
        return Result(changed, idChanges.takeIf { it.isNotEmpty() })
    }
}
