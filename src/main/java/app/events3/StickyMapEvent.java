package app.events3;

/**
 * EventBus sticky event the main map screen subscribes to (MainActivityMap.onEvent). Carries no
 * data; nothing in the app posts it, so its subscriber never runs.
 */
public final class StickyMapEvent {
}
