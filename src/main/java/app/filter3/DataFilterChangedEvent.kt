package app.filter3

/**
 * Posted on the EventBus when a data filter was saved, moved or deleted: [filterId] is the filter's
 * id (the stored id after a save, the removed filter's own id after a delete) and [folderId] the
 * folder the filter belongs to, or null for a filter tied to no folder. The library screen reloads
 * the shown folder or search when it is concerned.
 */
data class DataFilterChangedEvent(
    @JvmField val filterId: Long,
    @JvmField val folderId: Long?,
)
