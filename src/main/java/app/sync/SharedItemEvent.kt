package app.sync

/**
 * The event the item databases post after a row was created, updated or deleted
 * (BaseItemsDatabase posts [app.db2.ContentHolder2]; its dataType 2 is the tracks table), under
 * the name the shared-items cache subscribes to it by.
 */
typealias SharedItemEvent = app.db2.ContentHolder2
