/*
 * Holds a decimal keyboard configuration made of the allowed number range and an IME action. It
 * gives the base class a DecimalInputFilter built from the same SizeConstraint, and bases
 * equality, hashing and the text description on those two fields.
 */
package app.ui6;

import kotlin.jvm.functions.Function1;
import hashing.HashUtils;
import app.input.InputUtils;

public final class DecimalKeyboardOptions extends KeyboardInputOptions {
    public final SizeConstraint allowedNumbers;
    public final int imeAction;

    public DecimalKeyboardOptions(SizeConstraint sizeConstraint, int i, int i2) {
        // When bit 2 of the mask is set, the passed action is ignored and 1 is used. For example,
        // mask 2 gives imeAction 1 and mask 0 keeps i.
        this(sizeConstraint, (i2 & 2) != 0 ? 1 : i);
    }

    @Override
    public final int a() {
        return this.imeAction;
    }

    @Override
    public final Function1 b() {
        // No click handler is kept, so toString always prints imeActionClick=null.
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // SizeConstraint is compared by reference, so two options are equal only with the same
            // constant and the same imeAction.
            return (obj instanceof DecimalKeyboardOptions) && this.allowedNumbers == ((DecimalKeyboardOptions) obj).allowedNumbers && this.imeAction == ((DecimalKeyboardOptions) obj).imeAction;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes the same two fields that equals compares, so equal instances get equal hashes.
        return HashUtils.hashInt(this.imeAction, this.allowedNumbers.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        String a = InputUtils.imeActionName(this.imeAction);
        SizeConstraint sizeConstraint = this.allowedNumbers;
        Function1 b = b();
        StringBuilder sb = new StringBuilder("Decimal(allowedNumbers=");
        sb.append(sizeConstraint);
        sb.append(", imeAction=");
        sb.append(a);
        sb.append(", imeActionClick=");
        sb.append(b);
        sb.append(")");
        return sb.toString();
    }

    public DecimalKeyboardOptions(SizeConstraint sizeConstraint, int i) {
        // The filter is always variant 0. It rejects a leading "00", and it rejects "-" unless
        // allowedNumbers is ALL.
        super(9, 1, new DecimalInputFilter(sizeConstraint, 0));
        this.allowedNumbers = sizeConstraint;
        this.imeAction = i;
    }
}
