package app.ui4;

/**
 * Callback for a dismiss event.
 */
public interface DismissCallback {

    /** Called on dismiss. */
    void onDismiss2();
}
