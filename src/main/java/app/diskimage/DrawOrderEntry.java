/*
 * An immutable value holding a type, a 64-bit sub-type mask and a priority, compared field by
 * field. equals checks all three fields. hashCode starts from type, folds in the mask through
 * MiscUtilsKt.hashWithLong with multiplier 31, then adds priority, so entries equal under equals
 * get the same hash. toString prints the three fields in declaration order.
 */
package app.diskimage;

import datastore.MessageFormatter;
import app.dialog.MiscUtilsKt;

// class: DrawOrderEntry
public final class DrawOrderEntry {
    public final int type;
    public final long subTypeMask;
    public final int priority;
    public DrawOrderEntry(int type, long subTypeMask, int priority) {
        this.type = type;
        this.subTypeMask = subTypeMask;
        this.priority = priority;
    }
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if ((other instanceof DrawOrderEntry) == false) {
            return false;
        }
        DrawOrderEntry o = (DrawOrderEntry) other;
        if (this.type != o.type) {
            return false;
        }
        if (this.subTypeMask != o.subTypeMask) {
            return false;
        }
        return this.priority == o.priority;
    }
    @Override
    public final int hashCode() {
        int result = Integer.hashCode(type);
        result = MiscUtilsKt.hashWithLong(result * 31, this.subTypeMask, 31);
        result += Integer.hashCode(priority);
        return result;
    }
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DrawOrderEntry(type=").append(type);
        sb.append(", subTypeMask=").append(this.subTypeMask);
        return pointer.PointerUtils.appendLongAndBuild(sb, ", priority=", priority, ")");
    }
}
