package tasks;

import com.dradenia.locus.basic.features.liveTracking.custom.LiveTrackingCustomService;

/**
 * Runnable posted on a handler; the case picks what runs.
 * Case 21: the pending run of LiveTrackingCustomService, which queues the current location and
 * then reschedules the send queue (handleCurrentLocation always ends in handlePendingEvents).
 */
public final class ContentFactory implements Runnable {

    public final Object target;
    public final int kind;

    public ContentFactory(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 21:
                ((LiveTrackingCustomService) target).handleCurrentLocation(false);
                return;
            default:
                throw new IllegalStateException("ContentFactory: no case " + kind);
        }
    }
}
