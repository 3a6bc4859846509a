package jf

import app.context.AppContextHolder
import app.locus.util2.LocusUtils
import java.io.File

/**
 * Switches that follow from where the app keeps its data.
 */
object AppFlags {

    /**
     * Whether the notice about disappearing data applies: the app's root directory lies in the
     * app's own storage (its Android/data/<package> folder on a volume, or its internal data),
     * which Android deletes together with the app. The start sequence then shows the notice
     * (notify_disappearing_data_extra_01 to 03) once.
     */
    @JvmStatic
    val dataLossNotice: Boolean
        get() {
            val root = LocusUtils.getRootDirectoryPath() ?: return false
            val rootDir = File(root).absoluteFile
            val app = AppContextHolder.app
            val appDirs = ArrayList<File>()
            // The package folder above each volume's files folder (Android/data/<package>).
            app.getExternalFilesDirs(null).filterNotNull().mapNotNullTo(appDirs) { it.parentFile }
            app.filesDir.parentFile?.let { appDirs.add(it) }
            return appDirs.any { dir -> isInside(rootDir, dir.absoluteFile) }
        }

    private fun isInside(file: File, dir: File): Boolean {
        var current: File? = file
        while (current != null) {
            if (current == dir) return true
            current = current.parentFile
        }
        return false
    }
}
