package app.db2

/**
 * Number of items (points or tracks, by the database) stored in the folder [folderId], as
 * DataImportViewModel asks before a flush import into a folder that is not empty.
 */
fun BaseItemsDatabase.countInFolder(folderId: Long): Int = getItemIdsByFolder(folderId).size
