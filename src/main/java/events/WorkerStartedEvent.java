package events;

import globalservice.worker.Worker;

/**
 * EventBus event: a background worker was added to the registry and started.
 */
public final class WorkerStartedEvent {

    /**
     * The worker that started.
     */
    public final Worker worker;

    public WorkerStartedEvent(Worker worker) {
        this.worker = worker;
    }
}
