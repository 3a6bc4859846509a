package app.errors;

/**
 * Thrown when the data of this app's own content providers can't be reached for the running
 * edition: the app version is unknown or is not an edition that registers the providers (see
 * fieldnotes.FieldNotesKt). Callers log it and go on without the data.
 */
public class LocusException extends Exception {

    public LocusException(String message) {
        super(message);
    }
}
