package app.backup4

import app.backup5.BackupHandler
import kotlinx.coroutines.runBlocking
import java.io.File

/**
 * Representative class for item to backup in list.
 */
class ItemToBackup(root: File, val item: BackupHandler) {

    /** Exact size on disk **/
    val size: Long = runBlocking { item.computeData(root) }

    /** Flag if item is selected or not **/
    var selected: Boolean = false

    /**
     * Equality and hash use only the handler, so size and selected are ignored in sets and
     * lookups.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ItemToBackup) {
            return false
        }
        return item == other.item
    }

    override fun hashCode(): Int {
        return item.hashCode()
    }

    override fun toString(): String {
        return "ItemToBackup(item=$item)"
    }
}
