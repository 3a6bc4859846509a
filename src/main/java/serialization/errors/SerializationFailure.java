/*
 * Abstract unchecked base for serialization errors; catching IllegalArgumentException also catches
 * it.
 */
package serialization.errors;

public abstract class SerializationFailure extends IllegalArgumentException {
    public SerializationFailure(String str) {
        super(str);
    }

    public SerializationFailure(String str, Throwable th) {
        super(str, th);
    }
}
