package app.event;

/**
 * EventBus event: the GPS receiver was switched on or off.
 */
public final class GpsChangeEvent {
}
