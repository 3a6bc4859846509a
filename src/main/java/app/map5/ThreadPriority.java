/*
 * Maps each named priority to a Java thread priority.
 */
package app.map5;

/**
 * The priorities for a {@link WorkerThread}.
 */
public enum ThreadPriority {
    ABOVE_NORMAL(7), BELOW_NORMAL(3), HIGHEST(10), LOWEST(1), NORMAL(5);

    public final int priority;

    ThreadPriority(int priority) {
        // Keeps values within 1 to 10, the range Thread.setPriority accepts.
        if (priority < 1 || priority > 10) {
            throw new IllegalArgumentException("invalid priority: " + priority);
        }
        this.priority = priority;
    }
}
