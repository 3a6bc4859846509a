/*
 * Wraps the final ReportResult as the upload state that the screen renders as a result panel.
 */
package app.crashreport2

data class DoneState(val result: ReportResult) : UploadState {

    override fun toString(): String = "Done(result=$result)"
}
