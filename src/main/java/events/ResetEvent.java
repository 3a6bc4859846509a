package events;

/**
 * EventBus event: the pending route task (navigation waiting for its computation / GNSS fix) was
 * stopped and cleared, so screens showing its progress reset.
 */
public final class ResetEvent {
}
