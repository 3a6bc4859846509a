/*
 * CodedException subtype whose only constructor passes a message to its parent.
 */
package app.carmap.error;

import app.errors.CodedException;

public final class CarMapException extends CodedException {
    public CarMapException(String message) {
        super(message);
    }
}
