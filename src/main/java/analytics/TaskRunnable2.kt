package analytics

import actions.TrackActionContext
import app.track5.RecordingController
import app.track5.TrackRecordProfile
import app.ui.infopanel.InfoPanel
import com.dradenia.locus.basic.features.elmeVio.ElmeVioActivity
import com.dradenia.locus.features.trackRecord.TrackRecordingService

/**
 * Runnable bound to [target]; [kind] picks what it does with it.
 */
class TaskRunnable2(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            // The info panel's scheduled refresh: redraws the info of the mode now shown. Modes
            // follow the events that request them (1 location, 2 GPS state, 3 map content,
            // 5 guidance); the update methods reschedule themselves where their info changes.
            11 -> (target as InfoPanel).apply {
                when (pref.getValue()) {
                    1 -> updateCoordinates()
                    2 -> updateGpsInfo()
                    3 -> updateMapInfo()
                    4 -> updateSunInfo()
                    5 -> updateGuideInfo()
                    6 -> updateBatteryInfo()
                    7 -> updateRecordingInfo()
                    else -> updateCoordinates()
                }
            }
            // After a track split the editor's track is replaced by its parts: close the editor.
            16 -> (target as ElmeVioActivity).finish()
            // The recording service's worker: while recording runs, refreshes the notification
            // text (updateNotification rebuilds it at most once per 15 s).
            22 -> {
                val service = target as TrackRecordingService
                try {
                    while (RecordingController.isRecording) {
                        service.updateNotification(
                            TrackRecordingService.statusText().toString(), false, false
                        )
                        Thread.sleep(1000L)
                    }
                } catch (e: InterruptedException) {
                    // stopped with the service
                }
            }
            // End of the auto-start countdown: the profile is set, as without a countdown.
            23 -> RecordingController.setProfile(target as TrackRecordProfile)
            // After the track is deleted, its panel closes.
            26 -> (target as TrackActionContext).close(false)
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
