package app.filters

import app.data2.DataFilterEntity
import app.json.JsonFactory
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.android.library.dbData.domain.model.filter.FilterContainer

/**
 * The stored filter as the domain filter: its filter column holds the FilterContainer as JSON
 * (written by FolderRepository.upsertFilter with the same Moshi adapter). A JSON null gives an
 * empty container.
 */
fun DataFilterEntity.toDataFilter(): DataFilter {
    val container = JsonFactory.create()
        .adapter(FilterContainer::class.java)
        .fromJson(filterData)
    return DataFilter(
        id = id,
        name = name,
        filter = container ?: FilterContainer()
    )
}
