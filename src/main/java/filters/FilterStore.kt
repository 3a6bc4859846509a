package filters

import app.dao.getDataFiltersDao
import app.data2.DataFilterEntity
import com.dradenia.android.library.dbData.data.repository.GeoDataDatabase
import credentials.EmailCredentials
import org.koin.mp.KoinPlatform

/**
 * The stored data filters (table data_filter of the folder database), loaded as records that can
 * be changed and saved back: a folder's filter as [EmailCredentials], whose [EmailCredentials.dbId]
 * may be changed to re-key it; a filter of no folder as its plain [DataFilterEntity].
 */
object FilterStore {

    fun loadAll(): List<Any> {
        val dao = KoinPlatform.getKoin().get<GeoDataDatabase>().getDataFiltersDao()
        return dao.getAllFilters().map { if (it.folderId != null) EmailCredentials(it) else it }
    }

    /**
     * Writes [items] back; a record whose dbId changed moves to a row under its new id, unless that
     * id holds a filter of another folder.
     */
    fun saveAll(items: List<Any>) {
        val dao = KoinPlatform.getKoin().get<GeoDataDatabase>().getDataFiltersDao()
        val stored = dao.getAllFilters().associateBy { it.id }
        for (item in items) {
            when (item) {
                is EmailCredentials -> {
                    val holder = stored[item.dbId]
                    if (item.dbId != item.entity.id && (holder == null || holder.folderId == item.entity.folderId)) {
                        dao.deleteDataFilter(item.entity.id)
                        // a row of the same folder still under the new id is the one replaced
                        if (holder != null) {
                            dao.deleteDataFilter(item.dbId)
                        }
                        dao.setDataFilter(item.entity.copy(id = item.dbId))
                    } else {
                        // the new id is another filter's: the record stays under its own id
                        dao.setDataFilter(item.entity)
                    }
                }
                is DataFilterEntity -> dao.setDataFilter(item)
            }
        }
    }
}
