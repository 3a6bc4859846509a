package events;

/**
 * EventBus event: the tasks service has stopped, so no queued task runs any more (posted by
 * TasksService when it is destroyed). TasksServiceJob waits for it to end its scheduled job.
 */
public final class TasksFinishedEvent {
}
