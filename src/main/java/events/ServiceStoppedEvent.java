package events;

/**
 * EventBus event: a background service of the app stopped.
 */
public final class ServiceStoppedEvent {

    /**
     * Name of the stopped service, null when the poster does not name it.
     */
    public final String serviceName;

    public ServiceStoppedEvent() {
        this(null);
    }

    public ServiceStoppedEvent(String serviceName) {
        this.serviceName = serviceName;
    }
}
