/*
 * Static helpers that each throw an unchecked exception with the given message, so none of them
 * ever returns; the Void-typed variants can also be used where a value is expected.
 */
package app.checks;

public abstract class ChecksKt {
    public static final Void throwIllegalArgumentVoid(String str) {
        throw new IllegalArgumentException(str);
    }

    public static final void throwIllegalArgument(String str) {
        throw new IllegalArgumentException(str);
    }

    public static final Void throwIllegalStateVoid(String str) {
        throw new IllegalStateException(str);
    }

    public static final void throwIllegalState(String str) {
        throw new IllegalStateException(str);
    }
}
