/*
 * Value wrapper for one packed int: two instances are equal exactly when their ints match,
 * hashCode is that int's hash, and toString shows the raw number inside the type name.
 */
package pointer;

/**
 * Packed state of the keyboard modifier keys.
 *
 * @param packedValue The underlying packed value.
 */
public final class PointerKeyboardModifiers {
    public final int packedValue;

    public PointerKeyboardModifiers(int packedValue) {
        this.packedValue = packedValue;
    }

    public final boolean equals(Object obj) {
        return (obj instanceof PointerKeyboardModifiers) && this.packedValue == ((PointerKeyboardModifiers) obj).packedValue;
    }

    public final int hashCode() {
        return Integer.hashCode(this.packedValue);
    }

    public final String toString() {
        return v1.HashUtils.concat(this.packedValue, "PointerKeyboardModifiers(packedValue=", ")");
    }
}
