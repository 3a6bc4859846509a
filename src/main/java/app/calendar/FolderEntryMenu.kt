package app.calendar

import entries.FileEntry
import entries.FolderEntry

/*
 * The folder entry of the map items tree as DispatchFunction kind 15 (the folder's popup menu:
 * "Hide all", "Delete") reads it.
 */

/** The files of this folder and its sub-folders that are shown on the map ("Hide all" hides them). */
internal fun FolderEntry.loadEntries(): ArrayList<FileEntry> = getVisibleItems()

/**
 * What the folder holds: its scanned folders and files, or, before it is scanned, the names on the
 * storage (a folder with anything in it is not deleted).
 */
internal val FolderEntry.entries: List<Any>
    get() = items ?: folder?.list()?.toList() ?: file.document.listFiles().toList()

/** The folder's name as the delete dialog shows it. */
internal fun FolderEntry.getName(): String = file.document.name ?: folder?.name ?: ""

