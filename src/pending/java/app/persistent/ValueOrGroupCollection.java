/*
 * Serves two sources chosen by kind: with kind 0 it is the value collection of a
 * PersistentOrderedMap, walked by value cursors over the map's trie; otherwise it holds the groups
 * of a regex match in a MatchResultImpl. The source is cast on each call, so the object passed in
 * must match the kind.
 */
package app.persistent;

import app.adapters.SequenceIterator;
import app.locus.core.AbstractCollectionBase;
import kotlin.collections.CollectionsKt;
import app.locus.core.LazyIterable;
import app.numbers.RangeUtils;
import app.poi.folder.TaggedDispatcher;
import app.ranges.IntRange;
import app.text2.MatchGroup;
import app.text2.MatchResultImpl;
import function.adapters.TransformingSequence;

import java.util.Iterator;
import java.util.Objects;
import java.util.regex.Matcher;

public final class ValueOrGroupCollection extends AbstractCollectionBase {
    public final int kind;
    public final Object source;

    public ValueOrGroupCollection(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    /**
     * Works only on a match source. The range comes from the matcher's start and end; e.g. pattern
     * (a)(b)? on "a" gives group 2 a start of -1, so it yields null.
     */
    public MatchGroup get(int index) {
        Matcher matcher = ((MatchResultImpl) this.source).matcher;
        IntRange range = RangeUtils.until(matcher.start(index), matcher.end(index));
        // a negative start means the group did not take part in the match
        if (range.start >= 0) {
            return new MatchGroup(Objects.requireNonNull(matcher.group(index)), range);
        }
        return null;
    }

    @Override
    public final boolean contains(Object obj) {
        switch (this.kind) {
            case 0:
                return ((PersistentOrderedMap) this.source).containsValue(obj);
            default:
                // Null reaches the base contains, since an absent group is null; any other
                // non-MatchGroup is rejected.
                if (obj != null && !(obj instanceof MatchGroup)) {
                    return false;
                }
                return super.contains((MatchGroup) obj);
        }
    }

    @Override
    public final Iterator iterator() {
        int i = this.kind;
        Object obj = this.source;
        switch (i) {
            case 0: {
                TrieNode root = ((PersistentOrderedMap) obj).root;
                PersistentMapNodeIterator[] nodeIterators = new PersistentMapNodeIterator[8];
                for (int level = 0; level < 8; level++) {
                    nodeIterators[level] = new PersistentMapSlotIterator(2);
                }
                return new PersistentMapEntryIterator(root, nodeIterators);
            }
            default: {
                // Walks the indices 0 until size, passing each through a TaggedDispatcher bound to
                // this collection.
                IntRange indicesOf = CollectionsKt.getIndices(this);
                return new SequenceIterator(new TransformingSequence(new LazyIterable(indicesOf, 1), new TaggedDispatcher(this, 1)));
            }
        }
    }

    @Override
    public boolean isEmpty() {
        switch (this.kind) {
            case 1:
                // A match has group 0, the whole match, so the group collection is never empty.
                return false;
            default:
                return super.isEmpty();
        }
    }

    @Override
    public final int size() {
        int i = this.kind;
        Object obj = this.source;
        switch (i) {
            case 0:
                return ((PersistentOrderedMap) obj).size;
            default:
                // groupCount leaves out group 0, hence the +1: (a)(b)? gives 3.
                return ((MatchResultImpl) obj).matcher.groupCount() + 1;
        }
    }
}
