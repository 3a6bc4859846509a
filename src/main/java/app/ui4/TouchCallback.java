package app.ui4;

/**
 * Interface for basic view touch callbacks.
 */
public interface TouchCallback {

    /**
     * Basic click event. Called only if the user did not long-press previously.
     */
    void onClick();

    /**
     * Long click event.
     */
    void onLongPress();
}
