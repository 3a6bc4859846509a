/*
 * Key type where every instance equals every other one and hashes to Integer.hashCode(1), which is
 * 1.
 */
package app.lazylist;

public final class UnitKey {

    @Override
    public final boolean equals(Object other) {
        if (other instanceof UnitKey) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(1);
    }
}
