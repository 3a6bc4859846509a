package app.ui8

/**
 * Holds the callback a drag gesture runs once the drag stops (for example the reorderable list's
 * drag handle), so a coroutine started for the end of the drag can call it.
 */
class DragCallbackHolder(val onDragStopped: () -> Unit)
