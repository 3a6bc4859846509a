package app.callback3;

/**
 * Result of an upload: onError receives a message, onSuccess receives nothing.
 */
public interface UploadCallback {
    void onError(String str);

    void onSuccess();
}
