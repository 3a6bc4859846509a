/*
 * NullPointerException subtype, built either with a message or with none.
 */
package app.values;

public final class NullValueException extends NullPointerException {
    public NullValueException(String str) {
        super(str);
    }

    public NullValueException() {
    }
}
