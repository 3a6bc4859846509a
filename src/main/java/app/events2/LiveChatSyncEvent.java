package app.events2;

/**
 * Event posted once the live tracking service has re-created its connection, so that open chat
 * screens synchronize their messages again. Carries no data: all instances are equal.
 */
public final class LiveChatSyncEvent {

    @Override
    public boolean equals(Object other) {
        return other instanceof LiveChatSyncEvent;
    }

    @Override
    public int hashCode() {
        return LiveChatSyncEvent.class.hashCode();
    }

    @Override
    public String toString() {
        return "LiveChatSyncEvent";
    }
}
