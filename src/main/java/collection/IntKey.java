/*
 * Value key wrapping one int. Equal keys compare equal and hash to key times 31, so 3 gives 93,
 * with overflow wrapping.
 */
package collection;

import app.util10.AppHelpers;

public final class IntKey extends Object {
    public final int key;

    public IntKey(int key) {
        this.key = key;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof IntKey) && ((IntKey) other).key == this.key;
    }

    @Override
    public final int hashCode() {
        return this.key * 31;
    }
}
