/*
 * Checked exception that carries only a message, with no cause.
 */
package app.metadata;

public final class SyncException extends Exception {

    public SyncException(String message) {
        super(message);
    }
}
