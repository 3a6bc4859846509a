package app.util15

import android.content.Context
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import com.dradenia.locus.basic.features.liveTracking.custom.LiveTrackingCustomService

/**
 * Custom (URL) live tracking that is already running.
 */
object CustomTrackingHelper {

    /**
     * Applies the (edited) [item] to the custom tracking that already runs for it, without
     * restarting the service: the running session keeps its message sequence and pending count,
     * and later updates are sent with the new settings. Nothing happens when no tracking runs for
     * this item.
     */
    @JvmStatic
    fun reloadTrackingItem(context: Context, item: LiveTrackingItem) {
        synchronized(LiveTrackingCustomService.lock) {
            if (!LiveTrackingCustomService.isSameItem(item)) {
                return
            }
            val running = LiveTrackingCustomService.currentItem
            if (running != null && running !== item) {
                item.sequence = running.sequence
                item.pendingCount = running.pendingCount
            }
            LiveTrackingCustomService.currentItem = item
        }
    }

    /**
     * Same as [reloadTrackingItem]: the profile screen applies its saved settings to the running
     * tracking this way.
     */
    @JvmStatic
    fun applyTrackingItem(context: Context, item: LiveTrackingItem) {
        reloadTrackingItem(context, item)
    }
}
