package app.events3;

/**
 * EventBus event: the points shown on the map changed (e.g. a temporary point was added) and the
 * visible point layers should be reloaded (ZenvaRioService.refreshPoints subscribes to it).
 * Carries no data.
 */
public final class RefreshPointsEvent {
}
