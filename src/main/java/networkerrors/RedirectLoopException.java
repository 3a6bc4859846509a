/*
 * Checked exception that holds just a message, with no extra fields or behaviour.
 */
package networkerrors;

public final class RedirectLoopException extends Exception {
    public RedirectLoopException(String message) {
        super(message);
    }
}
