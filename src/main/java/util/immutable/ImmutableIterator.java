/*
 * Base for iterators over immutable lists: it stores a kind code, and remove always throws
 * UnsupportedOperationException, whatever that kind is.
 */
package util.immutable;

import java.util.Iterator;

public abstract class ImmutableIterator implements Iterator {
    public final int kind;

    public ImmutableIterator(int i) {
        this.kind = i;
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }
}
