/*
 * Checked exception that carries only a message and adds no state of its own.
 */
package networkerrors;

public final class MalformedResponseException extends Exception {
    public MalformedResponseException(String message) {
        super(message);
    }
}
