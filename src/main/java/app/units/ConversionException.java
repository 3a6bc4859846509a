/*
 * A checked exception whose only state is the message given to its constructor.
 */
package app.units;

public final class ConversionException extends Exception {
    public ConversionException(final String message) {
        super(message);
    }
}
