package maputils

import android.text.format.Formatter
import app.context.AppContextHolder
import app.context.ResourceUtils
import weltatra.android.locus.R
import java.io.File

/**
 * Messages about the storage the app keeps its data on.
 */
object StorageMessages {

    /**
     * Warning that the storage of the directory at [path] is nearly full: "Not enough disk space"
     * with the directory and the space still free on it.
     */
    @JvmStatic
    fun lowSpaceMessage(path: String): String {
        val free = Formatter.formatShortFileSize(AppContextHolder.app, File(path).usableSpace)
        return ResourceUtils.getStringFormat(arrayOf<Any>(path, free), R.string.not_enough_disk_space_x)
    }
}
