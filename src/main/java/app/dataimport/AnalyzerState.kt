package app.dataimport

import app.importer.DataImportAnalyzer
import app.resource.FileItem

/**
 * State of ongoing import analysis. If [askForConfirm] is set to true, analyzer waits with
 * performing import action till user confirms using received result.
 */
data class AnalyzerState(
    val state: FileItem,
    val askForConfirm: Boolean = false
) : ImporterState() {

    /**
     * Prints as Analyzer(...) instead of the generated AnalyzerState(...) form, keeping both
     * fields visible.
     */
    override fun toString(): String {
        return "Analyzer(state=$state, askForConfirm=$askForConfirm)"
    }
}
