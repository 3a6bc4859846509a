package task;

/**
 * Work or a registration that can be cancelled. Its one implementor in the project,
 * app.schedule.Preconditions (a merged holder of several small callbacks), has nothing to cancel.
 */
public interface Cancellable {

    /** Cancels this work; nothing happens when there is nothing left to cancel. */
    void cancel();
}
