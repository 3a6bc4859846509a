/*
 * An IndexOutOfBoundsException subtype that carries only the message it is given.
 */
package app.descriptor;

public final class BufferBoundsException extends IndexOutOfBoundsException {
    public BufferBoundsException(String message) {
        super(message);
    }
}
