/*
 * Moshi factory that builds an adapter for one base class from parallel lists of labels and
 * subtypes. Factories are never changed in place: withSubtype and nullSafe each return a new
 * factory. create resolves one delegate adapter per subtype and wraps them, with the fallback, in
 * a null-safe PolymorphicAdapter.
 */
package app.json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import util.ThrowHelpers;

public final class PolymorphicAdapterFactory implements JsonAdapter.Factory {
    public final Class baseType;
    /**
     * Parallel to subtypes: the label at index i names the subtype at index i. withSubtype always
     * appends to both lists together.
     */
    public final List labels;
    public final JsonAdapter fallbackAdapter;
    public final List subtypes;

    public PolymorphicAdapterFactory(Class baseType, List labels, List subtypes, JsonAdapter fallbackAdapter) {
        this.baseType = baseType;
        this.labels = labels;
        this.subtypes = subtypes;
        this.fallbackAdapter = fallbackAdapter;
    }

    @Override
    public final JsonAdapter create(Type type, Set set, Moshi mapper) {
        // Matches only the exact raw base type with no qualifier annotations. Returning null lets
        // Moshi try its other factories.
        if (Types.getRawType(type) == baseType && set.isEmpty()) {
            List<Type> list = subtypes;
            ArrayList arrayList = new ArrayList(list.size());
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Type subtype = list.get(i);
                // Adapters are added in subtype order, so arrayList index i also lines up with
                // labels index i.
                arrayList.add(mapper.adapter(subtype, Util.NO_ANNOTATIONS, null));
            }
            return new PolymorphicAdapter(labels, list, arrayList, fallbackAdapter).nullSafe();
        }
        return null;
    }

    public final PolymorphicAdapterFactory nullSafe() {
        // The kind-0 fallback receives this factory, and its write-error message lists this
        // factory's subtypes.
        return new PolymorphicAdapterFactory(this.baseType, this.labels, this.subtypes, new NullableAdapter(this, 0));
    }

    public final PolymorphicAdapterFactory withSubtype(Class subtype, String label) {
        List list = labels;
        // A duplicate label goes to ThrowHelpers.illegalArgument instead of being added.
        if (list.contains(label)) {
            ThrowHelpers.illegalArgument("Labels must be unique.");
            return null;
        } else {
            // Copying keeps the current factory's lists unchanged, so earlier factories stay
            // usable.
            ArrayList arrayList = new ArrayList(list);
            arrayList.add(label);
            ArrayList arrayList2 = new ArrayList(this.subtypes);
            arrayList2.add(subtype);
            return new PolymorphicAdapterFactory(this.baseType, arrayList, arrayList2, this.fallbackAdapter);
        }
    }
}
