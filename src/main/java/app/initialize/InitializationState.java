package app.initialize;

/**
 * State of the application's start-up initialization: modules are loaded only once it is DONE,
 * and it goes back to NOT_INITIALIZED when the application is torn down.
 */
public enum InitializationState {
    NOT_INITIALIZED,
    DONE
}
