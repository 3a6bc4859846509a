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
 *
 * Cases 20 (StateUpdateConsumer's language-install state) and 24 (ExportController's finished
 * export) are posted by sites whose screens this program doesn't hold (the split-install session
 * state and DataExportActivity), so they throw "case N not written".
 */
class TaskDispatcher(private val target: Any?, private val case: Int) : () -> Any?, Action {

    override fun invoke() {
        when (case) {
            16 -> (target as StoreFragmentBase).onSearchDismissed()
            25 -> (target as LiveTrackingCustomService).handleCurrentLocation(true)
            else -> throw IllegalStateException("case $case not written")
        }
    }
}
