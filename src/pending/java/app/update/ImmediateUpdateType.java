/*
 * A singleton marker for the immediate update type. Any two instances are equal, hashCode is a
 * fixed constant, toString returns "Immediate", and the superclass receives 0.
 */
package app.update;

import app.coroutine.AppUtils;

public final class ImmediateUpdateType extends AppUtils {
    public static final ImmediateUpdateType INSTANCE = new ImmediateUpdateType();

    public ImmediateUpdateType() {
        super(0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ImmediateUpdateType)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return -337714791;
    }

    @Override
    public final String toString() {
        return "Immediate";
    }
}
