/*
 * Pairs a SectionRange with an item size. Equality delegates to SectionRange.equals plus itemSize,
 * and the hash is the range's hash·31 + itemSize. range must be non-null because equals and
 * hashCode call methods on it.
 */
package app.diskimage;

// class: TypIndexDescriptor
public final class TypIndexDescriptor {
    public final SectionRange range;
    public final int itemSize;
    public TypIndexDescriptor(SectionRange range, int itemSize) {
        this.range = range;
        this.itemSize = itemSize;
    }
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TypIndexDescriptor)) {
            return false;
        }
        final TypIndexDescriptor other = (TypIndexDescriptor) o;
        if (!this.range.equals(other.range)) {
            return false;
        }
        return this.itemSize == other.itemSize;
    }
    @Override
    public final int hashCode() {
        int result = range.hashCode();
        return result * 31 + Integer.hashCode(itemSize);
    }
    @Override
    public final String toString() {
        return "TypIndexDescriptor(range=" + range + ", itemSize=" + itemSize + ")";
    }
}
