package app.geocache.waypoints

/**
 * What the field notes manager does with its checked notes: the items of its action button's menu
 * (app.filemanager2.ActionClickListener 11, ids 0-4), in the order that TaggedDispatcher 3
 * switches on by ordinal.
 */
enum class LogAction(val id: Int) {
    MARK_AS_LOGGED(0),
    LOG_YOUR_VISIT(1),
    UPLOAD(2),
    EXPORT_TO_FILE(3),
    LOG_TRACKABLES(4);

    companion object {
        /** The actions by the id of their menu item. */
        @JvmField
        val byId: Map<Int, LogAction> = entries.associateBy { it.id }
    }
}
