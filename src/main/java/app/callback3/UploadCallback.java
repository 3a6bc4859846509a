package app.callback3;

/**
 * Result of an upload: onError receives a message, onSuccess receives nothing.
 */
public interface UploadCallback {
    // Does nothing unless the implementer overrides it (BoundRouteProvider's availability callback
    // only waits for success).
    default void onError(String str) {
    }

    void onSuccess();
}
