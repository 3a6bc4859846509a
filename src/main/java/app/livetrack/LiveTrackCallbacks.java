package app.livetrack;

import app.events2.ItemList2;
import app.livetrack2.EmailCredentials;

import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.api.livetracking.utils.DataContainer;
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService;
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem;

import java.util.Collections;
import java.util.List;

/**
 * Every callback reads the same lengthAware flag (the initial sync's notify flag). It decides
 * whether room ids are published.
 */
public final class LiveTrackCallbacks implements EmailCredentials {
    public boolean lengthAware;

    public LiveTrackCallbacks(boolean lengthAware) {
        this.lengthAware = lengthAware;
    }

    /**
     * From its caller (TrackingNotifyRunnable, the live-tracking service's initial sync, which asks
     * LiveTrackApi.requestRooms with this listener): the room list's answer. Status 1 is success (the
     * rooms are cached by then) and goes to onDataReady, which reads the current item, not the
     * container; any other code (-1 when the request failed before an answer) is the failed reload.
     */
    @Override
    public void onResult(int code, String message) {
        if (code == 1) {
            onDataReady(null);
        } else {
            onReloadFailed(code, message);
        }
    }

        public void onReloadFailed(int errorCode, CharSequence errorMessage) {
            LiveTrackingItem liveTrackingItem = LiveTrackingDradeniaService.currentItem;
            // The current item may be null, so the log names "null item" instead.
            Logger.logError("LT group reload failed during LT startup for " + (liveTrackingItem == null ? "null item" : liveTrackingItem.name));
        }

        public void onDataReady(DataContainer dataMessage) {
            // The room ids are published only when lengthAware differs from hasChatRooms(). A null
            // item or a null id list is published as an empty list, never as null.
            if (this.lengthAware != LiveTrackingDradeniaService.hasChatRooms()) {
                LiveTrackingItem liveTrackingItem = LiveTrackingDradeniaService.currentItem;
                List<Long> roomIds = liveTrackingItem == null ? Collections.emptyList() : liveTrackingItem.roomIds;
                org.greenrobot.eventbus.EventBus.getDefault().post(new ItemList2((roomIds == null) ? Collections.emptyList() : roomIds));
            }
        }
}
