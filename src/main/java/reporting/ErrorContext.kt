package reporting

import app.dataexport.DataExporter
import app.poi.manager.PoiDatabaseManager

/**
 * Details of a failure handed to the crash report (app.report.CrashReporter.report): the text is
 * built only when the report is written. [kind] selects what [captured] is and how it is described.
 */
class ErrorContext(private val captured: Any?, private val kind: Int) : () -> String {

    override fun invoke(): String = when (kind) {
        // DataExporter.doExportPrivate(): the export that failed, with the content it was given.
        17 -> {
            val exporter = captured as DataExporter
            "doExportPrivate(), content: ${exporter.task}, format: ${exporter.options.exportFormat}"
        }
        // PoiMapUpdater's getPoints(): the POI databases whose points were being loaded.
        22 -> {
            val manager = captured as PoiDatabaseManager
            "getPoints(), databases: ${manager.databases.map { it.file.name }}"
        }
        else -> throw IllegalArgumentException("ErrorContext: unknown kind $kind")
    }
}
