package app.elmevio

import app.store.ui2.StoreFragmentBase
import com.dradenia.locus.basic.features.liveTracking.custom.LiveTrackingCustomService
import lambda.function.Action

/**
 * Deferred actions that the app posts to run later (on the main thread, or once a location provider
 * has stopped), chosen by [case]; [target] is what the posting site hands in:
 * - 16: a location provider (GpsActionRunnable's reset, type 4 and up) has stopped its updates and
 *   starts them again, the same start step that GpsActionRunnable's restart (type 0) runs right
 *   after its stop step.
 * - 25: the custom live-tracking service got its start action: tracking begins with a forced
 *   location event, which also starts the service's send loop (handlePendingEvents reschedules it).
 * - 24: ExportController's finished export (its result closed): the export screen closes.
 *
 * Case 20 (StateUpdateConsumer's language-install state) is posted by a site whose screen this
 * program doesn't hold (the split-install session state), so it throws "case 20 not written".
 */
class TaskDispatcher(private val target: Any?, private val case: Int) : () -> Any?, Action {

    override fun invoke() {
        when (case) {
            16 -> (target as StoreFragmentBase).onSearchDismissed()
            25 -> (target as LiveTrackingCustomService).handleCurrentLocation(true)
            // the export is done and its result closed: the export screen closes too
            24 -> (target as com.dradenia.locus.basic.features.dataExport.DataExportActivity).finish()
            else -> throw IllegalStateException("case $case not written")
        }
    }
}
