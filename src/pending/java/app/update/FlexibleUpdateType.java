/*
 * A singleton marker for the flexible update type. Any two instances are equal, hashCode is a
 * fixed constant, toString returns "Flexible", and the superclass receives 0.
 */
package app.update;

import app.coroutine.AppUtils;

public final class FlexibleUpdateType extends AppUtils {
    public static final FlexibleUpdateType INSTANCE = new FlexibleUpdateType();

    public FlexibleUpdateType() {
        super(0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FlexibleUpdateType)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return -1211921181;
    }

    @Override
    public final String toString() {
        return "Flexible";
    }
}
