/*
 * Runnable that asks LiveTrackApi for the room list, with callbacks that carry the notify flag
 * given at construction.
 */
package app.livetracking;

import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService;
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem;

import app.livetrack.LiveTrackCallbacks;
import app.livetrack2.LiveTrackApi;

public final class TrackingNotifyRunnable implements Runnable {
    public final boolean $notify;

    /**
     * Only the flag is kept, and the service argument is not stored.
     */
    public TrackingNotifyRunnable(LiveTrackingDradeniaService liveTrackingDradeniaService, boolean z) {
        this.$notify = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LiveTrackingItem liveTrackingItem = LiveTrackingDradeniaService.currentItem;
        LiveTrackApi.requestRooms(new LiveTrackCallbacks(this.$notify));
    }
}
