/*
 * Checks that descriptor.g0() has at least a minimum number of entries. The message ends in "s"
 * when that minimum is above 1.
 */
package jn0;

import pointer.PointerUtils;

public final class u_2 extends l_2 {
    public final int c;

    public u_2(int minCount) {
        super(PointerUtils.buildWithInt(minCount, "must have at least ", " value parameter")
                .append(minCount > 1 ? "s" : "")
                .toString(), 1);
        this.c = minCount;
    }

    @Override
    public final boolean a(am0.e_2 descriptor) {
        return descriptor.g0().size() >= c;
    }
}
