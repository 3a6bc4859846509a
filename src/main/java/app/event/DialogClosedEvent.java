package app.event;

/**
 * Posted on the event bus when a dialog or screen fragment is really removed (not on a
 * configuration change); {@link #dialogClass} tells which one closed.
 */
public final class DialogClosedEvent {

    public final Class<?> dialogClass;

    public DialogClosedEvent(Class<?> dialogClass) {
        this.dialogClass = dialogClass;
    }

    @Override
    public String toString() {
        return "DialogClosedEvent(" + dialogClass.getSimpleName() + ")";
    }
}
