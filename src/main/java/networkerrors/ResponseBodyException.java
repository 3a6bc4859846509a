/*
 * Checked exception that holds just a message, with no extra fields or behaviour.
 */
package networkerrors;

public final class ResponseBodyException extends Exception {
    public ResponseBodyException(String message) {
        super(message);
    }
}
