/*
 * Checked exception that carries only a message and adds no state of its own.
 */
package networkerrors;

public final class RequestBuildException extends Exception {
    public RequestBuildException(String message) {
        super(message);
    }
}
