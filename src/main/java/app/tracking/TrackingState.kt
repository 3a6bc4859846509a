package app.tracking

import com.dradenia.locus.basic.features.liveTracking.custom.LiveTrackingCustomService

/** State of the custom live tracking (LiveTrackingCustomService). */
object TrackingState {

    /** True while the custom live tracking has an item to track. */
    @JvmStatic
    fun isActive(): Boolean =
        synchronized(LiveTrackingCustomService.lock) { LiveTrackingCustomService.currentItem != null }
}
