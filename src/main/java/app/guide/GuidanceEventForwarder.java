/*
 * Turns guidance callbacks into channel events and hands each one to ChannelSends.trySendFrom with
 * the producer scope given at construction. A start and a stop both become a StructureEvent: a
 * start carries the tracker and a stop carries null. An update becomes an UpdateEvent that keeps
 * only the tracker.
 */
package app.guide;

import app.location.guidance.LocationTracker;
import kotlinx.coroutines.channels.ProducerScope;

public final class GuidanceEventForwarder implements GuidanceListener {
    public final ProducerScope eventSink;

    public GuidanceEventForwarder(ProducerScope observerOwner) {
        this.eventSink = observerOwner;
    }

    @Override
    public final void onNavigationStarted(LocationTracker locationTracker) {
        app.waiter.ChannelSends.trySendFrom(eventSink, new StructureEvent(locationTracker));
    }

    @Override
    public final void onNavigationStopped() {
        app.waiter.ChannelSends.trySendFrom(eventSink, new StructureEvent(null));
    }

    @Override
    public final void onNavigationUpdated(LocationTracker locationTracker, float d, double d2) {
        app.waiter.ChannelSends.trySendFrom(eventSink, new UpdateEvent(locationTracker));
    }
}
