package app.events3;

/**
 * EventBus event: a background map job finished (app.jobs.BackgroundTask kind 0); the map
 * manager refreshes its fragments on it.
 */
public final class RefreshEvent {
}
