package app.imports

import app.context.AppContextHolder
import app.importer.FileImporter
import app.mapimport.DisplayMode
import app.mapimport.ViewMode

/**
 * Import of files posted to the main thread. Case 1: imports the downloaded data files [paths]
 * through the current activity's import session; without an activity each file is imported on
 * its own, visible and centred.
 */
class ImportFilesAction(
    private val kind: Int,
    private val paths: List<String>,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            1 -> {
                if (paths.isEmpty()) {
                    return
                }
                val activity = AppContextHolder.currentActivity?.takeIf { !it.isFinishing }
                if (activity != null) {
                    FileImporter.importFiles(activity, "", paths.toTypedArray())
                } else {
                    for (path in paths) {
                        FileImporter.importFileWithStyle(path, DisplayMode.SIMPLE, false, ViewMode.VIEW_AND_CENTER)
                    }
                }
            }
            else -> throw IllegalArgumentException("ImportFilesAction: unknown case $kind")
        }
    }
}
