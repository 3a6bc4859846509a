package events;

/**
 * EventBus event: a live tracking was started or stopped, so the shown live-tracking profile
 * screen refreshes its start/stop button.
 */
public final class FabRefreshEvent {
}
