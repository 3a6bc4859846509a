/*
 * Value key pairing an AppHelpers with an int offset. Equality requires both to match, and the
 * hash is offset times 31 plus the inner hash, so offset 2 with inner hash 7 hashes to 69.
 */
package collection;

import app.util10.AppHelpers;

public final class IndexedKey extends Object {
    public final AppHelpers inner;
    public final int offset;

    public IndexedKey(AppHelpers key, int offset) {
        this.inner = key;
        this.offset = offset;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof IndexedKey) && ((IndexedKey) other).inner.equals(this.inner) && ((IndexedKey) other).offset == this.offset;
    }

    @Override
    public final int hashCode() {
        return (this.offset * 31) + this.inner.hashCode();
    }
}
