package credentials

import app.data2.DataFilterEntity

/**
 * A stored data filter of a folder, as filters.FilterStore loads it: [dbId] is the row id it is
 * saved under, which the start-up check may change (see FolderFiltersCheck).
 */
class EmailCredentials(val entity: DataFilterEntity) {
    var dbId: Long = entity.id
}
