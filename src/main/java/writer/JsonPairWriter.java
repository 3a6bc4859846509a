package writer;

import java.io.IOException;

import json.JsonValues;
import json.JsonWriterConfig;

/**
 * Writes one "key":value pair of a JSON object, quoting the key only where the config's key check
 * asks for it.
 */
public final class JsonPairWriter {

    private JsonPairWriter() {
    }

    public static void writePair(String key, Object value, StringBuilder sb, JsonWriterConfig json) throws IOException {
        if (key == null) {
            sb.append("null");
        } else if (!json.keyQuoteCheck.needsQuotes(key)) {
            sb.append(key);
        } else {
            sb.append('"');
            json.escaper.escapeTo(key, sb);
            sb.append('"');
        }
        sb.append(':');
        if (value instanceof String) {
            json.writeString((String) value, sb);
        } else {
            JsonValues.writeValue(value, sb, json);
        }
    }
}
