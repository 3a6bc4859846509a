package app.events3;

/**
 * EventBus event: the active location (GNSS) source was replaced.
 */
public final class SourceChangedEvent {
}
