/*
 * Queue modes for MapContent.enqueueAction; flings use FORCE_CLEAR_QUEUE.
 */
package app.map.action;

public enum QueueMode {
    QUEUE,
    FORCE_CLEAR_QUEUE
}
