package app.dispatch5

import app.activity2.ListItem
import app.files2.FileUtils
import app.locus.util2.LocusUtils
import app.quickadd.PointDraft
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File

/**
 * The quick add point definitions: [PointDraft] items, in panel order, in
 * "data/config/quick_add_point.lb" under the root directory (the file the settings backup takes).
 * Layout: an int count, then each draft as [PointDraft.writeTo] writes it (version 1, id, title,
 * folder id, icon, name, description).
 */
object QuickPointStorage {

    private const val QUICK_ADD_POINT_FILE = "data/config/quick_add_point.lb"

    private fun configFile(): File = File(LocusUtils.getRootDirectory(), QUICK_ADD_POINT_FILE)

    /**
     * The stored drafts. A missing or empty file gives an empty list; on a read error the drafts
     * read before it are kept.
     */
    @JvmStatic
    fun loadPoints(): ArrayList<ListItem> {
        val result = ArrayList<ListItem>()
        val bytes = FileUtils.loadBytes3(-1, configFile())
        if (bytes == null || bytes.isEmpty()) {
            return result
        }
        try {
            DataInputStream(ByteArrayInputStream(bytes)).use { dis ->
                val count = dis.readInt()
                for (i in 0 until count) {
                    // version of the stored item
                    dis.readInt()
                    val draft = PointDraft()
                    draft.time = dis.readLong()
                    draft.text = dis.readUTF()
                    draft.folderId = dis.readLong()
                    draft.icon = dis.readUTF()
                    draft.name = dis.readUTF()
                    draft.description = dis.readUTF()
                    result.add(draft)
                }
            }
        } catch (e: Exception) {
            logError("loadPoints()", e)
        }
        return result
    }

    /**
     * Stores the drafts among [items] in their order, replacing the whole file; other items are
     * skipped. On a write error the previous file stays.
     */
    @JvmStatic
    fun savePoints(items: List<ListItem>) {
        try {
            val drafts = items.filterIsInstance<PointDraft>()
            val baos = ByteArrayOutputStream()
            DataOutputStream(baos).use { dos ->
                dos.writeInt(drafts.size)
                for (draft in drafts) {
                    draft.writeTo(dos)
                }
            }
            FileUtils.saveBytes3(baos.toByteArray(), configFile(), false)
        } catch (e: Exception) {
            logError("savePoints()", e)
        }
    }

    /** [loadPoints] under the name the quick add point editor uses. */
    @JvmStatic
    fun loadItems(): List<PointDraft> = loadPoints().filterIsInstance<PointDraft>()

    private fun logError(message: String, e: Exception) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 6) {
            (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), message, e)
        }
    }
}
