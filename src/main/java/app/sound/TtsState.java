package app.sound;

public enum TtsState {
    /* Manager initializing */
    INITIALIZING,
    /* Manager initialized without problems */
    SUCCESS,
    /* Manager cannot be initialized */
    FAILED
}
