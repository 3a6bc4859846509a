/*
 * Map view over a list of MapSource keys and a parallel value array, where a slot holding
 * MapSentinels.UNSET counts as absent. Lookups go straight to the array through each key's
 * index(). getEntries instead pairs list position i with values[i] and drops unset slots. Keys
 * that are not MapSource are treated as absent by every lookup.
 */
package app.json.binding;

import app.dispatch5.MapSource;
import app.locus.core.AppHelpers;
import kotlin.collections.CollectionsKt;
import app.locus.core.EmailCredentials;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class IndexedValueMap extends EmailCredentials {
    public final List entries;
    /**
     * get uses a key's index(), while getEntries uses its list position, so the two agree only
     * when each key's index() equals its position.
     */
    public final Object[] values;

    public IndexedValueMap(List entries, Object[] values) {
        this.entries = entries;
        this.values = values;
    }

    @Override
    public final Set getEntries() {
        List list = this.entries;
        ArrayList arrayList = new ArrayList(AppHelpers.sizeOrDefault(list, 10));
        int i = 0;
        for (Object item : list) {
            int next = i + 1;
            // i turns negative only after Integer.MAX_VALUE items; the helper then throws instead
            // of indexing with a negative number.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            arrayList.add(new AbstractMap.SimpleEntry((MapSource) item, this.values[i]));
            i = next;
        }
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        for (Object entry : arrayList) {
            // Unset slots are left out: keys [a, b] with values [1, UNSET] yield the single entry
            // a=1. The LinkedHashSet keeps list order.
            if (((AbstractMap.SimpleEntry) entry).getValue() != MapSentinels.UNSET) {
                linkedHashSet.add(entry);
            }
        }
        return linkedHashSet;
    }

    @Override
    public final boolean containsKey(Object key) {
        if (key instanceof MapSource) {
            MapSource source = (MapSource) key;
            // An index() outside the array throws ArrayIndexOutOfBoundsException rather than
            // returning false.
            if (this.values[source.index()] != MapSentinels.UNSET) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object get(Object key) {
        if (key instanceof MapSource) {
            MapSource source = (MapSource) key;
            Object obj = this.values[source.index()];
            // An unset slot, a stored null and a key that is not a MapSource all make get return
            // null; only containsKey tells them apart.
            if (obj != MapSentinels.UNSET) {
                return obj;
            }
        }
        return null;
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        if (!(key instanceof MapSource)) {
            return defaultValue;
        }
        // A key that is not a MapSource gets the default back without the superclass being
        // consulted.
        return super.getOrDefault((MapSource) key, defaultValue);
    }

    @Override
    public final Object put(Object key, Object value) {
        return null;
    }

    @Override
    public final Object remove(Object key) {
        if (!(key instanceof MapSource)) {
            return null;
        }
        return super.remove((MapSource) key);
    }

    @Override
    public final boolean remove(Object key, Object value) {
        if (!(key instanceof MapSource)) {
            return false;
        }
        return super.remove((MapSource) key, value);
    }
}
