/*
 * Wraps an int axis code in an immutable value type whose equality, hashing and text form all
 * depend only on that int.
 */
package app.input3;

import androidx.annotation.NonNull;

/**
 * Primary directional motion axis of an indirect pointer event.
 */
public final class PointerAxis {

    public final int value;

    public PointerAxis(int value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        // A null or any other type fails this check and yields false rather than throwing.
        if (o instanceof PointerAxis) {
            int value = ((PointerAxis) o).value;
            if (this.value == value) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashing only the value keeps equal instances' hash codes equal.
        return Integer.hashCode(value);
    }

    @NonNull
    @Override
    public final String toString() {
        return "IndirectPointerEventPrimaryDirectionalMotionAxis(value=" + value + ")";
    }
}
