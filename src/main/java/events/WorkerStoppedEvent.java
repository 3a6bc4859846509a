package events;

import globalservice.worker.Worker;

/**
 * EventBus event: a background worker finished and was removed from the registry.
 */
public final class WorkerStoppedEvent {

    /**
     * The worker that stopped.
     */
    public final Worker worker;

    public WorkerStoppedEvent(Worker worker) {
        this.worker = worker;
    }
}
