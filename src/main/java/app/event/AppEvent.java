package app.event;

/**
 * Base type of the app-wide events posted on the event bus. Screens and view models subscribe
 * to it as their default handler, so that registering on the bus always finds a subscriber
 * method even when they handle no specific event.
 */
public interface AppEvent {
}
