/*
 * A singleton marker for having no update type. Any two instances are equal, hashCode is a fixed
 * constant, toString returns "None", and the superclass receives 0.
 */
package app.update;

import app.coroutine.AppUtils;

public final class NoneUpdateType extends AppUtils {
    public static final NoneUpdateType INSTANCE = new NoneUpdateType();

    public NoneUpdateType() {
        super(0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NoneUpdateType)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return 416347216;
    }

    @Override
    public final String toString() {
        return "None";
    }
}
