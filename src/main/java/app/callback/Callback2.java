package app.callback;

/**
 * Callback that accepts a single value.
 */
public interface Callback2 {

    /**
     * Function represent accepting callback.
     *
     * @param data data that should be processed by callback method
     */
    void accept(Object data);
}
