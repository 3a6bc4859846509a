/*
 * Checked exception that carries only a message and adds no state of its own.
 */
package networkerrors;

public final class AuthFailureException extends Exception {
    public AuthFailureException(String message) {
        super(message);
    }
}
