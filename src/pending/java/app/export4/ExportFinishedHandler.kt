/*
 * Callbacks for one track export: progress goes to the action's task, the current activity comes
 * from AppContextHolder, and onExportDone writes the final ErrorInfo into the shared Ref so the
 * caller can read it once the export ends. Results with an error are stored as received; a
 * successful one is replaced by a summary message.
 */
package app.export4

import handlers.StringUtils
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.dataexport.DataExporter
import app.dialog.BaseDrawerActivity
import app.error.ErrorInfo
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.tasksQueue.actions.ActionExportTrack
import kotlin.jvm.internal.Ref
import weltatra.android.locus.R

class ExportFinishedHandler(
    val action: ActionExportTrack,
    val result: Ref.ObjectRef<ErrorInfo>,
    val exporter: DataExporter
) : StringUtils() {

    override fun onProgress(progress: Int) {
        // notify user about progress
        action.task.setProgress("", progress, null)
    }

    override fun getActivity(): BaseDrawerActivity?
        = AppContextHolder.currentActivity

    override fun onExportDone(infoSum: ErrorInfo, isRunning: Boolean) {
        val category = LogCategory.DEFAULT
        // log only when debug level (3) is enabled for the category
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.createTag(category, null),
                "onExportFinished($infoSum, $isRunning)",
                null
            )
        }

        var result = infoSum
        // build summary
        if (!result.hasError()) {
            // name the first output file, or the export format if there is none
            result = if (exporter.outputFiles.isNotEmpty()) {
                val outFile = exporter.outputFiles[0]
                val msg = ResourceUtils.getStringFormat(arrayOf<Any?>(outFile), R.string.export_x_finished)
                ErrorInfo.ok(message = msg)
            } else {
                val format = action.exportParams?.exportFormat?.getName() ?: ""
                val msg =
                    ResourceUtils.getStringFormat(arrayOf<Any?>(format), R.string.export_x_finished)
                ErrorInfo.ok(message = msg)
            }
        }
        // this.result is the shared Ref field, not the local variable of the same name; setting
        // its element is how the value leaves this handler.
        this.result.element = result
    }
}
