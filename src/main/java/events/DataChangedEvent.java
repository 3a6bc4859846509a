package events;

/**
 * EventBus event: stored points or folders were changed (for example waypoints merged into a
 * point), so screens that show the folder content reload it.
 */
public final class DataChangedEvent {
}
