package app.maps.model;

import java.util.Comparator;
import java.util.List;

import addmaps.WmsProviderListFragment;
import app.nortarex.DualAdapterItem;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import locus.api.objects.geocaching.GeocachingLog;

/**
 * Comparators of several sorts, one kind number per sort; {@link #captured} is what the sort
 * needs (a compare function, a selector, a priority list or the screen whose items are sorted).
 */
public final class BoundsComparator implements Comparator<Object> {

    public final Object captured;

    public final int kind;

    public BoundsComparator(Object captured, int kind) {
        this.captured = captured;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object a, Object b) {
        switch (kind) {
            case 1: {
                // WMS provider groups: by name ignoring case, the "various" group (providers
                // without a host) last.
                String various = ((WmsProviderListFragment) captured).defaultGroupName;
                String name1 = String.valueOf(((DualAdapterItem) a).name);
                String name2 = String.valueOf(((DualAdapterItem) b).name);
                boolean various1 = name1.equals(various);
                boolean various2 = name2.equals(various);
                if (various1 != various2) {
                    return various1 ? 1 : -1;
                }
                return name1.compareToIgnoreCase(name2);
            }
            case 2: {
                // ascending by the value the selector picks
                Function1<Object, Object> selector = (Function1<Object, Object>) captured;
                return ComparisonsKt.compareValues((Comparable) selector.invoke(a), (Comparable) selector.invoke(b));
            }
            case 3: {
                // geocache logs: logs of friends (the priority list of finder names) first, then
                // newest first
                List<String> friends = (List<String>) captured;
                GeocachingLog log1 = (GeocachingLog) a;
                GeocachingLog log2 = (GeocachingLog) b;
                boolean friend1 = friends.contains(log1.d);
                boolean friend2 = friends.contains(log2.d);
                if (friend1 != friend2) {
                    return friend1 ? -1 : 1;
                }
                return Long.compare(log2.c, log1.c);
            }
            case 11:
                // a plain comparator handed over as it is
                return ((Comparator<Object>) captured).compare(a, b);
            case 7:
            case 15:
            case 21:
            case 24:
            case 29: {
                // a compare function (a, b) -> Int
                Function2<Object, Object, Object> compareFn = (Function2<Object, Object, Object>) captured;
                return ((Number) compareFn.invoke(a, b)).intValue();
            }
            default:
                throw new IllegalStateException("unknown comparator kind " + kind);
        }
    }
}
