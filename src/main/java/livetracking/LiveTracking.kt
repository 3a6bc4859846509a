package livetracking

import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import geometry.model.LiveTrackingStore

/**
 * The user's live tracking definitions: the shared [LiveTrackingStore] with its items typed.
 */
class LiveTracking private constructor(private val store: LiveTrackingStore) {

    /** The stored live tracking items, in the store's order. */
    val items: List<LiveTrackingItem>
        get() = store.items.filterIsInstance<LiveTrackingItem>()

    companion object {
        @JvmStatic
        fun getInstance(): LiveTracking = LiveTracking(LiveTrackingStore.getLiveTracking())
    }
}
