/*
 * Exception with a fixed corrupted-data message, built through AppException, so errorCode is 0.
 */
package errors;

public final class DataIntegrityException extends AppException {
    public DataIntegrityException() {
        super("DATA_INTEGRITY_ERROR", "Data seems to be corrupted. Copy/paste error?");
    }
}
