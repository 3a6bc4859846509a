package trackrecord

import app.track5.RecordingListener
import com.dradenia.locus.features.trackRecord.TrackRecordingService

/**
 * Registration of the listeners that the track recorder tells of each recording state change
 * (the recorder walks [TrackRecordingService.listeners] and calls
 * [RecordingListener.onStateChanged]). Listeners leave through
 * `TrackRecordingService.listeners.remove(listener)`.
 */
object TrackRecordingListeners {

    /** Adds [listener] once: a listener that is already registered is not added again. */
    @JvmStatic
    fun register(listener: RecordingListener) {
        val listeners = TrackRecordingService.listeners
        synchronized(listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }
}
