/*
 * Shared sentinel that LazyValue and ImageTint compare by identity to mean that no value exists
 * yet.
 */
package app.values;

public final class UninitializedValue {
    public static final UninitializedValue INSTANCE = new UninitializedValue();
}
