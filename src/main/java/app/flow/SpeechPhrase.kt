package app.flow

import androidx.work.WorkInfo
import app.bravalio.UploadBravaLioPhotos
import app.guide.GuidanceFlows
import app.sensor.SensorManager2
import kotlinx.coroutines.flow.FlowCollector

/**
 * One mapping collector of [SwitchingFlow]; [kind] selects what each upstream value becomes:
 * - 4: a guidance event (GuidanceFlows.sharedFlow, QuickActionViewModel's menu) becomes whether
 *   the route is being recomputed now, the value the menu's extra items depend on;
 * - 9: the id of the active GNSS source (SensorViewModel's selected sensor) becomes the only
 *   visible sensor created with that id, or null when none or several match;
 * - 12: the work infos of the BravaLio photo uploads (UploadBravaLioPhotos.observeUploadWork)
 *   become those of the current batch, not yet processed.
 */
class SpeechPhrase(private val downstream: FlowCollector<Any?>, private val kind: Int) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            4 -> downstream.emit(GuidanceFlows.isRecomputing())
            9 -> {
                val activeGnss = (value as Number).toLong()
                // A second match gives null, the same rule as the view model's initial value.
                val matching = SensorManager2.getVisibleSensors().filter { it.createdAt == activeGnss }
                downstream.emit(matching.singleOrNull())
            }
            12 -> {
                @Suppress("UNCHECKED_CAST")
                val infos = value as List<WorkInfo>
                downstream.emit(with(UploadBravaLioPhotos()) { infos.getUnprocessedItems() })
            }
            else -> throw IllegalStateException("SpeechPhrase: unknown case $kind")
        }
    }
}
