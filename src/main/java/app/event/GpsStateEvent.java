package app.event;

/**
 * EventBus event: the state of the GPS receiver (fix, satellites) changed.
 */
public final class GpsStateEvent {
}
