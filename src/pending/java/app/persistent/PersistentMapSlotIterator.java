/*
 * Node cursor that reads one key/value pair per call and moves position on by two.
 */
package app.persistent;

import app.collections.ImmutableEntry;

// kind 0 yields entries, 1 keys, otherwise values
public final class PersistentMapSlotIterator extends PersistentMapNodeIterator {
    public final int kind;

    public PersistentMapSlotIterator(int i) {
        this.kind = i;
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0: {
                // Example: at position 4, kind 0 returns (buffer[4], buffer[5]), kind 1 buffer[4],
                // any other kind buffer[5], and position becomes 6. There is no bound check, so
                // callers test hasNext first.
                int current = this.position;
                this.position = current + 2;
                Object[] buffer = this.buffer;
                return new ImmutableEntry(buffer[current], buffer[current + 1]);
            }
            case 1: {
                int current = this.position;
                this.position = current + 2;
                return this.buffer[current];
            }
            default: {
                int current = this.position;
                this.position = current + 2;
                return this.buffer[current + 1];
            }
        }
    }
}
