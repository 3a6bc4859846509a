package app.speech;

/**
 * Failure to set up the text-to-speech engine, with the string resource that tells the user why
 * (e.g. R.string.current_language_is_not_supported), handed on to TtsInitCallback.onError2.
 */
public final class TtsInitException extends Exception {
    public final int errorCode;

    public TtsInitException(int errorCode) {
        super("TTS initialization failed, message resource: " + errorCode);
        this.errorCode = errorCode;
    }
}
