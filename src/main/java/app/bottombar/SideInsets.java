/*
 * Immutable left and right inset pair with value equality.
 */
package app.bottombar;

public final class SideInsets {
    public final int left;
    public final int right;

    public SideInsets(int i, int i2) {
        this.left = i;
        this.right = i2;
    }

    /**
     * Bit 1 of the mask zeroes left and bit 2 zeroes right; for example, (5, 7, 2) gives left 5
     * and right 0, and (5, 7, 3) gives 0 and 0.
     */
    public SideInsets(int i, int i2, int i3) {
        this((i3 & 1) != 0 ? 0 : i, (i3 & 2) != 0 ? 0 : i2);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SideInsets)) {
            return false;
        }
        SideInsets sideInsets = (SideInsets) obj;
        return this.left == sideInsets.left && this.right == sideInsets.right;
    }

    public final int hashCode() {
        // The hash is 31 * left + right, so (1, 2) hashes to 33.
        return Integer.hashCode(this.right) + (Integer.hashCode(this.left) * 31);
    }

    public final String toString() {
        return "SideInsets(left=" + this.left + ", right=" + this.right + ")";
    }
}
