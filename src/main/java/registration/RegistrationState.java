package registration;

/**
 * Whether a registration that start() made with a Play services client still stands.
 * FailureHandler (any kind other than 0 and 1) clears it when the registration fails.
 */
public final class RegistrationState {
    public volatile boolean registered;
}
