/*
 * Unchecked exception that only passes its message on to RuntimeException.
 */
package app.values;

public final class InternalException extends RuntimeException {
    public InternalException(String str) {
        super(str);
    }
}
