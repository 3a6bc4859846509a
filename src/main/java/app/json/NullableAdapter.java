/*
 * Adapter whose behaviour is fixed at construction by an integer kind, and whose delegate's type
 * depends on that kind. Kind 0 is what PolymorphicAdapterFactory.nullSafe builds as a fallback,
 * with the factory itself as delegate. Any other kind wraps a JsonAdapter and forwards writes to
 * it unchanged.
 */
package app.json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Kind 0 reads any value as null and refuses to write unregistered subtypes;
 * other kinds drop null map values before handing the value to the delegate.
 */
public final class NullableAdapter extends JsonAdapter {
    /**
     * A PolymorphicAdapterFactory when kind is 0, read only for its subtypes list; otherwise a
     * JsonAdapter. A mismatched pairing fails with ClassCastException on first use.
     */
    public final Object delegate;
    public final int kind;

    public NullableAdapter(Object delegate, int kind) {
        super();
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object fromJson(JsonReader reader) throws IOException {
        switch (kind) {
            case 0:
                reader.skipValue();
                return null;
            default:
                JsonAdapter adapter = (JsonAdapter) delegate;
                // Throws NullPointerException right away if reader is null.
                reader.getClass();
                Object obj = reader.readJsonValue();
                // Only the top-level map is filtered and nested maps keep their nulls. For
                // example, {"a":1,"b":null} becomes {"a":1}, and LinkedHashMap keeps the remaining
                // keys in read order.
                if (obj instanceof Map) {
                    Map map = (Map) obj;
                    Map map2 = new LinkedHashMap();
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        Object value = entry.getValue();
                        if (value != null) {
                            map2.put(entry.getKey(), value);
                        }
                    }
                    obj = map2;
                }
                return adapter.fromJsonValue(obj);
        }
    }

    @Override
    public final void toJson(JsonWriter writer, Object obj) throws IOException {
        int kind = this.kind;
        Object delegate = this.delegate;
        switch (kind) {
            case 0:
                PolymorphicAdapterFactory factory = (PolymorphicAdapterFactory) delegate;
                // A null obj throws NullPointerException at obj.getClass() while building the
                // message, before the IllegalArgumentException is created.
                throw new IllegalArgumentException("Expected one of " + factory.subtypes + " but found " + obj + ", a " + obj.getClass() + ". Register this subtype.");
            default:
                writer.getClass();
                ((JsonAdapter) delegate).toJson(writer, obj);
                return;
        }
    }
}
