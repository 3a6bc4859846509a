package events;

/**
 * EventBus event: the app was restored (brought back after a suspend), so handlers may run their
 * deferred work.
 */
public final class AppRestoredEvent {
}
