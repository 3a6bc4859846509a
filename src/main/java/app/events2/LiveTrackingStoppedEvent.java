package app.events2;

/**
 * Event posted when the live tracking service stops tracking, so the map screen hides what
 * belongs to a running session (the live tracking chat button). Carries no data.
 */
public final class LiveTrackingStoppedEvent {
}
