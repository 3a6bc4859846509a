package app.event;

/**
 * Event-bus event that TrackNavigator subscribes to. Nothing in this version of the app creates or
 * posts it (TrackNavigator's handler is never reached), so it carries no data.
 */
public final class EventMessage {
}
