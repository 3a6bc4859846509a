/*
 * Zero-argument function bound to one service. Action 0 returns the service's webSocketClient, and
 * LiveTrackingManager calls it as its socket supplier. Action 1 runs customOnCreate2 and then
 * posts a LiveChatSyncEvent. Any other id only runs customOnCreate2.
 */
package app.livetracking;

import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService;
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem;

import org.greenrobot.eventbus.EventBus;
import app.events2.LiveChatSyncEvent;
import app.values.Unit2;

import kotlin.jvm.functions.Function0;

/**
 * Lambdas bound to the live tracking service; actionId selects the body that runs.
 */
public final class TrackingAction implements Function0 {
    public final int actionId;
    public final LiveTrackingDradeniaService service;

    public TrackingAction(LiveTrackingDradeniaService liveTrackingDradeniaService, int i) {
        this.actionId = i;
        this.service = liveTrackingDradeniaService;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.actionId) {
            case 0:
                LiveTrackingItem liveTrackingItem = LiveTrackingDradeniaService.currentItem;
                // May be null when no socket exists. Callers check for this before sending.
                return this.service.webSocketClient;
            case 1:
                LiveTrackingItem liveTrackingItem2 = LiveTrackingDradeniaService.currentItem;
                this.service.customOnCreate2();
                // Posted after customOnCreate2 returns, so subscribers see the state that call
                // left behind.
                EventBus.getDefault().post(new LiveChatSyncEvent());
                return Unit2.INSTANCE;
            default:
                LiveTrackingItem liveTrackingItem3 = LiveTrackingDradeniaService.currentItem;
                this.service.customOnCreate2();
                return Unit2.INSTANCE;
        }
    }
}
