/*
 * Mutable int box, starting at zero, whose toString shows the value together with its identity
 * hash code in hexadecimal.
 */
package app.persistent3;

import app.dialog.MiscUtilsKt;

import kotlin.text.CharsKt;

import org.jetbrains.annotations.NotNull;

public final class IntHolder {
    @NotNull
    @Override
    public String toString() {
        int current = this.value;
        int hashCode = hashCode();
        // Radix 16 passes this check; an invalid radix would throw before formatting.
        CharsKt.checkRadix(16);
        String hex = Integer.toString(hashCode, 16);
        return MiscUtilsKt.concat(current, "IntRef(element = ", ")@", hex);
    }

    public int value = 0;
}
