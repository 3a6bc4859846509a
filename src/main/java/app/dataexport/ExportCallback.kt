/*
 * Runs when the share or result content closes and reports successful completion to the exporter's
 * handler, for every mode value.
 */
package app.dataexport

import app.error.ErrorInfo

class ExportCallback(val owner: DataExporter, val mode: Int) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> owner.exportHandler.onExportDone(ErrorInfo.ok(), true)
            else -> {
                owner.exportHandler.onExportDone(ErrorInfo.ok(), true)
            }
        }
    }
}
