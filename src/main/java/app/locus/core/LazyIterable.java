package app.locus.core;

import java.util.Iterator;

/**
 * Sequence whose iterator is built from the source in a way chosen by the type.
 */
public final class LazyIterable implements kotlin.sequences.Sequence {
    public final Object source;
    public final int type;

    /**
     * The source is cast only when iterator() runs, so a source that does not fit its type fails
     * there and not at construction. Only type 1 is built; the others throw (LazyIterableUnbuiltCases).
     */
    public LazyIterable(Object source, int type) {
        this.type = type;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        switch (this.type) {
            case 1:
                return ((Iterable) this.source).iterator();
            default:
                // Types 0 and 2 to 7 and the CharSequence default are built by no site (ValueOrGroupCollection
                // builds type 1); their lines stand in LazyIterableUnbuiltCases.
                throw new IllegalStateException("LazyIterable type " + this.type + " is not built");
        }
    }
}
