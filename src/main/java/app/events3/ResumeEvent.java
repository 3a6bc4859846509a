package app.events3;

/**
 * EventBus event: the main activity was resumed (posted from its onResume, after the map content
 * has been resumed). Carries no data.
 */
public final class ResumeEvent {
}
