package events;

/**
 * EventBus event: the visibility of the app changed; the current state is in
 * AppContextHolder.flagState (true while the app is visible).
 */
public final class VisibilityChangedEvent {
}
