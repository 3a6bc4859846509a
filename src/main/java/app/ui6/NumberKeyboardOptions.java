/*
 * Keyboard options for numeric input. They hold an allowed-numbers constraint and an ime action,
 * and hand the base class a DecimalInputFilter built from that constraint. Equality and hashing
 * use only those two fields. The b() override supplies no ime action click handler.
 */
package app.ui6;


import kotlin.jvm.functions.Function1;
import app.input.InputUtils;
import v1.HashUtils;

public final class NumberKeyboardOptions extends KeyboardInputOptions {

    public final SizeConstraint allowedNumbers;

    public final int imeAction;

    public NumberKeyboardOptions(SizeConstraint allowedNumbers, int imeAction, int defaultsMask) {
        // Bit 1 of defaultsMask replaces allowedNumbers with SizeConstraint.ALL, and bit 2
        // replaces imeAction with 1. For example, mask 2 keeps the given constraint but forces
        // action 1, and mask 3 applies both defaults.
        this((defaultsMask & 1) != 0 ? SizeConstraint.ALL : allowedNumbers, (defaultsMask & 2) != 0 ? 1 : imeAction);
    }

    /** All defaults, the Kotlin callers' `NumberKeyboardOptions()`: every number allowed, ime action 1. */
    public NumberKeyboardOptions() {
        this(null, 0, 3);
    }

    @Override // KeyboardInputOptions
    public final int a() {
        return this.imeAction;
    }

    @Override // KeyboardInputOptions
    public final Function1 b() {
        return null;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NumberKeyboardOptions)) {
            return false;
        }
        NumberKeyboardOptions numberKeyboardOptions = (NumberKeyboardOptions) obj;
        // allowedNumbers is compared with ==, so two options match only when they hold the same
        // constraint instance.
        return this.allowedNumbers == numberKeyboardOptions.allowedNumbers && this.imeAction == numberKeyboardOptions.imeAction;
    }

    public final int hashCode() {
        // allowedNumbers must be non-null here. The mask path can fill it in, but the two-argument
        // constructor stores whatever it is given.
        return HashUtils.combine(this.imeAction, this.allowedNumbers.hashCode() * 31, 31);
    }

    public final String toString() {
        String imeActionName = InputUtils.imeActionName(this.imeAction);
        return "Number(allowedNumbers=" + this.allowedNumbers + ", imeAction=" + imeActionName + ", imeActionClick=null)";
    }

    public NumberKeyboardOptions(SizeConstraint allowedNumbers, int imeAction) {
        // The filter is built from the constructor argument before the field is assigned, so both
        // always see the same constraint.
        super(3, 1, new DecimalInputFilter(allowedNumbers, 1));
        this.allowedNumbers = allowedNumbers;
        this.imeAction = imeAction;
    }
}
