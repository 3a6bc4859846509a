/*
 * Singleton marker object that SuspendingDragNode returns as its traverse key.
 */
package app.calendar;

public final class DragNoResult {

    public static final DragNoResult INSTANCE = new DragNoResult();
}
