package app.icons;

/**
 * An interface for receiving the loaded icon.
 */
public interface ResultListener {

    /**
     * Deliver resulting icon.
     * @param icon resulting icon
     */
    void deliver(SourceIcon icon);
}
