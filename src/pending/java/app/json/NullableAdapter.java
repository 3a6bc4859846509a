package app.json;

import app.jsoncore.JsonTypeAdapter;
import app.jsoncore.JsonValueReader;
import app.jsoncore.JsonValueWriter;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Kind 0 reads any value as null and refuses to write unregistered subtypes;
 * other kinds drop null map values before handing the value to the delegate.
 */
public final class NullableAdapter extends JsonTypeAdapter {
    public final Object delegate;
    public final int kind;

    public NullableAdapter(Object delegate, int kind) {
        super();
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object fromJson(JsonValueReader reader) {
        switch (kind) {
            case 0:
                // The value still has to be consumed so the reader moves on to the next one.
                reader.skipValue();
                return null;
            default:
                JsonTypeAdapter adapter = (JsonTypeAdapter) delegate;
                reader.getClass();
                Object obj = reader.readJsonValue();
                // Only top-level null values are dropped; nested maps and non-map values pass
                // through unchanged. For example, {"a":1,"b":null} becomes {"a":1}.
                if (obj instanceof Map) {
                    Map map = (Map) obj;
                    // A LinkedHashMap keeps the original key order.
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
    public final void toJson(JsonValueWriter writer, Object obj) {
        int kind = this.kind;
        Object delegate = this.delegate;
        switch (kind) {
            case 0:
                PolymorphicAdapterFactory factory = (PolymorphicAdapterFactory) delegate;
                // The message lists the registered subtypes so the missing registration can be
                // found.
                throw new IllegalArgumentException("Expected one of " + factory.subtypes + " but found " + obj + ", a " + obj.getClass() + ". Register this subtype.");
            default:
                writer.getClass();
                ((JsonTypeAdapter) delegate).toJson(writer, obj);
                return;
        }
    }
}
