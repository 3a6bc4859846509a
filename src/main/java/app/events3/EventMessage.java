package app.events3;

/**
 * Event-bus message "return to the main map": posted when an action finished its work and the user
 * should get back to the map (e.g. a map was switched, points were shown on the map). Other open
 * activities (BaseActivity) finish on it; the main activity refreshes its fragments and closes its
 * drawer. Carries no data.
 */
public final class EventMessage {
}
