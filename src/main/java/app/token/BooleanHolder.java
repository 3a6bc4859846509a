package app.token;

/**
 * Simple holder for Boolean value.
 */
public final class BooleanHolder {
    /**
     * Plain mutable field with no synchronization. It defaults to false.
     */
    public boolean value;
}
