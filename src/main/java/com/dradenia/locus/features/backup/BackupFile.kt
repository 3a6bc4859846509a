package com.dradenia.locus.features.backup

import app.archive.ArchiveExtractor
import app.backup5.AnalysisFileContent
import app.backup5.BackupHandler
import app.context.AppContextHolder
import app.file.StorageFile
import app.base.BaseApplication
import app.runtime.AppBase
import locus.api.objects.Storable as ObjectBase
import java.io.IOException
import app.util5.ObjectReader
import app.util5.ObjectWriter
import archive.iterateEntries
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logE
import util.ThrowHelpers

/**
 * Helper class used for showing backup file.
 * @property file Reference to file (including URI).
 * @property itemHasBackup List matching presence of backups from application items.
 * @property itemFlags Flags helping with filling details.
 */
class BackupFile : ObjectBase() {

    @JvmField
    var file: StorageFile? = null
    var info: BackupInfoFile? = null
    @JvmField
    var itemHasBackup = BooleanArray(0)
    var itemFlags = BooleanArray(0)

    /** Same as [itemHasBackup]: per settings item, whether the file holds its backup. */
    val itemsEnabled: BooleanArray
        get() = itemHasBackup

    /** Same as [itemHasBackup]. */
    val included: BooleanArray
        get() = itemHasBackup

    /** Same as [itemFlags]: per settings item, whether it is to be restored. */
    val enabled: BooleanArray
        get() = itemFlags

    /**
     * Make a basic file scan and fill critical objects for currently found file in the storage.
     * The main goal is to find out if we have any backups (application items) in the file.
     * @param skipScan Initialize only references and basic variables.
     * @return <code>TRUE</code> if backup content is non-empty.
     */
    fun analyze2(skipScan: Boolean): Boolean {
        Logger.d("analyze($skipScan)")

        // if file is not zip file, we can't work with it
        val storageFile = file?.takeIf {
            ArchiveExtractor.isArchive(it)
        } ?: return false

        // initialize array which detects whether data is able to restore
        val items = (AppContextHolder.app as AppBase).getSettings2().items
        // Both arrays are sized to the settings items, so index N in either array refers to the
        // item at index N, the same index that indexOfItem returns.
        itemHasBackup = BooleanArray(items.size)
        itemFlags = BooleanArray(items.size).apply { fill(false) }

        // make analyze of archive structure
        try {
            // Reading every entry is how the archive is checked for readability; any failure,
            // including a null stream, returns false.
            StorageFile.openInput(storageFile)!!.iterateEntries {
                // Every entry sets the first flag, so it stays false only for an archive with no
                // entries.
                itemFlags[0] = true
            }
        } catch (e: Exception) {
            logE("analyze($skipScan), file: ${storageFile.getPath2()}", e)
            return false
        }

        // use info file, if it was loaded
        info?.let {
            // initialize based on items presence
            var hasAnyData = false
            // With an info file loaded, each item is matched by its reqSpace against the stored
            // hashes, and the content scan below never runs.
            items.forEachIndexed { index, i ->
                itemHasBackup[index] = it.backupItems.contains(i.requiredSpace)
                if (itemHasBackup[index]) {
                    hasAnyData = true
                }
            }

            Logger.d("analyze(), info: $it, hasBackups: $hasAnyData")
            return hasAnyData
        }

        // if only basic scan is requested, skip other gathering
        if (skipScan) {
            // A basic scan without an info file always reports no backups, even for a valid
            // archive.
            return false
        }

        // make analyze of content in file
        var fileNames: List<String> = emptyList()
        if (ArchiveExtractor.isArchive(storageFile)) {
            StorageFile.openInput(storageFile)?.let { stream ->
                val names = ArrayList<String>()
                fileNames = names
                // A second pass over the archive collects all entry names for content matching.
                stream.iterateEntries { entry ->
                    names.add(entry.name)
                }
            }
        }
        if (fileNames.isNotEmpty()) {
            // prepare only non-empty content
            val content = AnalysisFileContent(fileNames)

            // check if current backup has some of application items
            logD("analyze(), handling ${fileNames.size} items, only dirs: ${content.fileNames.size}")
            logD("  dirs: ${content.fileNames.joinToString()}")
            items.forEachIndexed { index, i ->
                Logger.d("  analyze(), checking ${i.description}")
                itemHasBackup[index] = i.matchesContent(content)
                Logger.d("  analyze(), done, has: ${itemHasBackup[index]}")
            }

            // True when at least one application item matched the archive content.
            return itemHasBackup.any { it }
        }

        return false
    }

    // OBJECT METHODS

    /** Reads the state saved by getAsBytes; Java callers (BackupManagerViewModel) catch IOException. */
    @Throws(IOException::class)
    override fun read(data: ByteArray) {
        super.read(data)
    }

    override fun getVersion(): Int {
        return 0
    }

    /**
     * Field order must mirror writeObject: file flag and path, then length and flags for each
     * array. The version is ignored, and info is not stored, so it is null after reading.
     */
    override fun readObject(version: Int, input: ObjectReader) {
        // base values
        file = if (input.readBoolean()) StorageFile(input.readString()) else null

        // backup status
        itemHasBackup = BooleanArray(input.readInt()).apply {
            forEachIndexed { index, _ ->
                this[index] = input.readBoolean()
            }
        }

        // backup flags
        itemFlags = BooleanArray(input.readInt()).apply {
            forEachIndexed { index, _ ->
                this[index] = input.readBoolean()
            }
        }
    }

    override fun writeObject(output: ObjectWriter) {
        // base values
        file?.let {
            output.writeByte(1)
            // The URI string is what the StorageFile(String) constructor receives in readObject.
            output.writeString(it.uri.toString())
        } ?: output.writeByte(0)

        // backup status
        if (itemHasBackup.isEmpty()) {
            // An empty array is written as length 0 alone, which reads back as an empty array.
            output.writeInt(0)
        } else {
            output.writeInt(itemHasBackup.size)
            itemHasBackup.forEach {
                output.writeByte(if (it) 1 else 0)
            }
        }

        // backup flags
        if (itemFlags.isEmpty()) {
            output.writeInt(0)
        } else {
            output.writeInt(itemFlags.size)
            itemFlags.forEach {
                output.writeByte(if (it) 1 else 0)
            }
        }
    }

    companion object {

        /**
         * Search for index of certain item in list of settings items.
         * @param item item to look for
         */
        /** Same as [indexOfItem]. */
        @JvmStatic
        fun getItemIndex(item: BackupHandler): Int = indexOfItem(item)

        /** Same as [indexOfItem]. */
        @JvmStatic
        fun indexOf(item: BackupHandler): Int = indexOfItem(item)

        @JvmStatic
        fun indexOfItem(item: BackupHandler): Int {
            val items = (AppContextHolder.app as AppBase).getSettings2().items
            // Items are compared by identity, not equality.
            items.forEachIndexed { index, i ->
                if (i === item) {
                    return index
                }
            }
            ThrowHelpers.illegalArgument("Cannot find requested 'item'")
            // A missing item returns 0, which matches the first item.
            return 0
        }
    }
}
