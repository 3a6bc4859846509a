package app.events3;

/**
 * EventBus event: the running track record was discarded and its stored files deleted (posted by
 * the save task when the record is not to be saved). Carries no data.
 */
public final class TrackDeleteEvent {
}
