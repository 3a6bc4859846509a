package app.guide;

import app.location.guidance.LocationTracker;
import app.waiter.ObserverOwner;

/**
 * Turns guidance callbacks into events. A stop is sent as a StructureEvent with a null tracker.
 * Updates drop bearing and distance.
 */
public final class GuidanceEventForwarder implements GuidanceListener {
    public final ObserverOwner eventSink;

    public GuidanceEventForwarder(ObserverOwner observerOwner) {
        this.eventSink = observerOwner;
    }

    @Override
    public final void onNavigationStarted(LocationTracker locationTracker) {
        eventSink.emit(new StructureEvent(locationTracker));
    }

    @Override
    public final void onNavigationStopped() {
        eventSink.emit(new StructureEvent(null));
    }

    @Override
    public final void onNavigationUpdated(LocationTracker locationTracker, float d, double d2) {
        eventSink.emit(new UpdateEvent(locationTracker));
    }
}
