/*
 * Compares sizes by pixel area, ascending by default or descending when built with true.
 */
package app.camera8;

import android.util.Size;

import java.util.Comparator;

public final class SizeAreaComparator implements Comparator<Size> {
    public final boolean mIsReversed;

    public SizeAreaComparator(boolean bl) {
        this.mIsReversed = bl;
    }

    @Override
    public final int compare(Size object, Size object2) {
        // The areas are multiplied as longs because a product such as 50000 x 50000 would overflow
        // int.
        int signum = Long.signum((long)object.getWidth() * (long)object.getHeight() - (long)object2.getWidth() * (long)object2.getHeight());
        if (this.mIsReversed) {
            return -signum;
        }
        return signum;
    }
}
