package app.lorlevik

import android.os.Trace
import app.files2.FileUtils
import java.io.File
import java.util.UUID

/**
 * The list-building and profile-file steps of OfflineRouter, under the name that it calls them by
 * (TrackingCallbacks).
 */
object OfflineRouterTasks {

    /**
     * Runs [block], which adds the source's rows to [tag] (the list scope), inside a trace section
     * named [name], or after the scope's class when no name is given.
     */
    @JvmStatic
    fun beginTrace(tag: Any, name: String?, block: () -> Unit) {
        Trace.beginSection((name ?: tag.javaClass.simpleName).take(127))
        try {
            block()
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Writes a resolved routing profile as "[id].brf" into [dir], one entry a line; OfflineRouter
     * then hands the routing engine the path "[dir]/[id].brf".
     */
    @JvmStatic
    fun writeProfileFile(dir: File, id: UUID, lines: List<String>) {
        FileUtils.ensureDirectory(dir)
        File(dir, "$id.brf").writeText(lines.joinToString("\n"))
    }
}
