/*
 * Checked exception that carries only a message and adds no state of its own.
 */
package networkerrors;

public final class ServerRejectedException extends Exception {
    public ServerRejectedException(String message) {
        super(message);
    }
}
