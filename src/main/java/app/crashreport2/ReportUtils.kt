package app.crashreport2

import app.icons.CustomFileFilter
import app.locus.util2.LocusUtils
import java.io.File

/**
 * Reads the crash-report files of the app's log directory and sends them.
 */
object ReportUtils {

    /** Filter kind of [CustomFileFilter] that accepts crash-report files. */
    private const val FILTER_REPORT_FILES = 3

    /** Filter kind of [CustomFileFilter] that accepts out-of-memory heap dumps. */
    private const val FILTER_HEAP_DUMPS = 2

    /**
     * The log directory under the app's data root.
     */
    @JvmStatic
    fun logsDirectory(): File = File(LocusUtils.rootPath, "logs/")

    /**
     * Summary of what a report would hold: the crash-report files of the log directory, their
     * total size, whether a heap dump is among them, and the current network status.
     */
    @JvmStatic
    fun getIssuesFromDirectory(): ReportSummary {
        val dir = logsDirectory()
        val files = dir.listFiles(CustomFileFilter(FILTER_REPORT_FILES)).orEmpty()
        val hasHeapDump = !dir.listFiles(CustomFileFilter(FILTER_HEAP_DUMPS)).isNullOrEmpty()
        return ReportSummary(files.size, files.sumOf { it.length() }, hasHeapDump, SyncViewModel.getNetStatus())
    }

    /**
     * Uploads the crash-report files of [reportDir] with [message] as the comment. Nothing is sent
     * when [canUpload] says the network is not usable now; the result then is a failure.
     */
    suspend fun sendReport(
        reportDir: File,
        type: ReportType,
        message: String?,
        canUpload: () -> Boolean,
    ): ReportResult {
        if (!canUpload()) {
            return FailedState(IllegalStateException("Network not available for the report upload"))
        }
        return ReportUploader(reportDir, type, message ?: "") { }.upload()
    }
}
