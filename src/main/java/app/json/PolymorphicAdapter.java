package app.json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Adapter built by PolymorphicAdapterFactory: the JSON object's "type" value picks the subtype.
 * Labels, subtypes and their adapters are parallel lists. A label that is not registered goes to
 * the fallback adapter, or fails when there is none.
 */
public final class PolymorphicAdapter extends JsonAdapter<Object> {

    /**
     * Name of the JSON key holding the label. Every factory of the app uses this one key.
     */
    public static final String LABEL_KEY = "type";

    public final List<String> labels;
    public final List<Type> subtypes;
    public final List<JsonAdapter<Object>> jsonAdapters;
    public final JsonAdapter<Object> fallbackAdapter;
    public final JsonReader.Options labelKeyOptions;
    public final JsonReader.Options labelOptions;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public PolymorphicAdapter(List labels, List subtypes, List jsonAdapters, JsonAdapter fallbackAdapter) {
        this.labels = labels;
        this.subtypes = subtypes;
        this.jsonAdapters = jsonAdapters;
        this.fallbackAdapter = fallbackAdapter;
        this.labelKeyOptions = JsonReader.Options.of(LABEL_KEY);
        this.labelOptions = JsonReader.Options.of(this.labels.toArray(new String[0]));
    }

    @Override
    public Object fromJson(JsonReader reader) throws IOException {
        // The label is looked up on a peeked copy, so the chosen adapter reads the whole object.
        JsonReader peeked = reader.peekJson();
        peeked.setFailOnUnknown(false);
        int labelIndex;
        try {
            labelIndex = labelIndex(peeked);
        } finally {
            peeked.close();
        }
        if (labelIndex == -1) {
            return fallbackAdapter.fromJson(reader);
        }
        return jsonAdapters.get(labelIndex).fromJson(reader);
    }

    /**
     * Index of the object's label in labels, -1 for an unregistered label when a fallback exists.
     */
    private int labelIndex(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            if (reader.selectName(labelKeyOptions) == -1) {
                reader.skipName();
                reader.skipValue();
                continue;
            }
            int labelIndex = reader.selectString(labelOptions);
            if (labelIndex == -1 && fallbackAdapter == null) {
                throw new JsonDataException("Expected one of " + labels + " for key '" + LABEL_KEY
                        + "' but found '" + reader.nextString() + "'. Register a subtype for this label.");
            }
            return labelIndex;
        }
        throw new JsonDataException("Missing label for " + LABEL_KEY);
    }

    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
        Class<?> type = value.getClass();
        int labelIndex = subtypes.indexOf(type);
        JsonAdapter<Object> adapter;
        if (labelIndex == -1) {
            if (fallbackAdapter == null) {
                throw new IllegalArgumentException("Expected one of " + subtypes + " but found " + value
                        + ", a " + value.getClass() + ". Register this subtype.");
            }
            adapter = fallbackAdapter;
        } else {
            adapter = jsonAdapters.get(labelIndex);
        }
        writer.beginObject();
        // The label goes first; the subtype's own fields follow in the same object.
        if (adapter != fallbackAdapter) {
            writer.name(LABEL_KEY).value(labels.get(labelIndex));
        }
        int flattenToken = writer.beginFlatten();
        adapter.toJson(writer, value);
        writer.endFlatten(flattenToken);
        writer.endObject();
    }

    @Override
    public String toString() {
        return "PolymorphicJsonAdapter(" + LABEL_KEY + ")";
    }
}
