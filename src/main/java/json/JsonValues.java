package json;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes any value as JSON text with a given config: maps as objects, lists and arrays as arrays,
 * strings through the config's quoting and escaping, numbers and booleans as they print.
 */
public final class JsonValues {

    /** The config used by the overloads that take none. */
    public static final JsonWriterConfig DEFAULT_CONFIG = JsonWriterConfig.DEFAULT;

    private JsonValues() {
    }

    public static void writeValue(Object value, StringBuilder sb, JsonWriterConfig json) throws IOException {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof String) {
            json.writeString((String) value, sb);
        } else if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            // JSON has no literal for NaN or infinity
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                sb.append("null");
            } else {
                sb.append(value.toString());
            }
        } else if (value instanceof Number || value instanceof Boolean) {
            sb.append(value.toString());
        } else if (value instanceof JsonStreamWritable) {
            ((JsonStreamWritable) value).writeTo(sb, json);
        } else if (value instanceof JsonStringifiable) {
            sb.append(((JsonStringifiable) value).toJson(json));
        } else if (value instanceof JsonAppendable) {
            ((JsonAppendable) value).writeTo(sb);
        } else if (value instanceof JsonConvertible) {
            sb.append(((JsonConvertible) value).toJson());
        } else if (value instanceof Map) {
            JsonObject.writeJsonObject((Map) value, sb, json);
        } else if (value instanceof Iterable) {
            writeIterable(((Iterable) value).iterator(), sb, json);
        } else if (value.getClass().isArray()) {
            int length = Array.getLength(value);
            sb.append('[');
            for (int i = 0; i < length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                writeValue(Array.get(value, i), sb, json);
            }
            sb.append(']');
        } else if (value instanceof Enum) {
            json.writeString(((Enum) value).name(), sb);
        } else {
            // characters, dates and any other object: their text, quoted as the config requires
            json.writeString(value.toString(), sb);
        }
    }

    private static void writeIterable(Iterator it, StringBuilder sb, JsonWriterConfig json) throws IOException {
        boolean first = true;
        sb.append('[');
        while (it.hasNext()) {
            if (first) {
                first = false;
            } else {
                sb.append(',');
            }
            writeValue(it.next(), sb, json);
        }
        sb.append(']');
    }
}
