package app.database

/*
 * The database events that the My Library screen listens to, under the names it uses.
 */

/**
 * An item row was created, updated or deleted in one of the item databases (posted by
 * BaseItemsDatabase and WaypointTable).
 */
typealias DatabaseChangedEvent = app.db2.ContentHolder2

/** A folder was created, updated or deleted (posted by FolderRepository). */
typealias DatabaseUpdatedEvent = app.events.FolderChangedEvent

/**
 * A failure of the folder and item databases. The program posts none; the My Library screen
 * subscribes to it.
 */
class DatabaseErrorEvent
