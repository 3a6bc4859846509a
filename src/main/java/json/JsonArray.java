/*
 * ArrayList that writes itself as a JSON array. Every output path (both toJson forms, toString and
 * both writeTo forms) ends in writeJsonArray, and JsonValues.DEFAULT_CONFIG is used when no config
 * is given. The string forms build the text in a StringBuilder through toJsonString.
 */
package json;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class JsonArray extends ArrayList implements JsonStringifiable, JsonStreamWritable {

        public static String toJsonString(JsonArray array, JsonWriterConfig json) {
            StringBuilder sb = new StringBuilder();
            // An IOException is swallowed, so whatever was appended before the failure is returned
            // as the result.
            try {
                writeJsonArray(array, sb, json);
            } catch (IOException unused) {
            }
            return sb.toString();
        }

        public static void writeJsonArray(JsonArray array, StringBuilder sb, JsonWriterConfig json) throws IOException {
            // Writes a comma before every item except the first: items a, b, c give [a,b,c], and
            // an empty list gives [].
            int first = 1;
            // A null config throws NullPointerException here, before anything is appended.
            json.getClass();
            sb.append('[');
            Iterator it = array.iterator();
            while (it.hasNext()) {
                Object item = it.next();
                if (first != 0) {
                    first = 0;
                } else {
                    sb.append(',');
                }
                // Null items are written as the literal null whatever the config says, because
                // skipNulls is not consulted for arrays; other items go to JsonValues.writeValue
                // with the same config.
                if (item == null) {
                    sb.append("null");
                } else {
                    JsonValues.writeValue(item, sb, json);
                }
            }
            sb.append(']');
        }

        public JsonArray() {
        }

        @Override
        public void writeTo(StringBuilder sb, JsonWriterConfig json) throws IOException {
            JsonArray.writeJsonArray(this, sb, json);
        }

        @Override
        public String toJson(JsonWriterConfig json) {
            return JsonArray.toJsonString(this, json);
        }

        @Override
        public String toJson() {
            return JsonArray.toJsonString(this, JsonValues.DEFAULT_CONFIG);
        }

        @Override
        public void writeTo(StringBuilder sb) throws IOException {
            JsonArray.writeJsonArray(this, sb, JsonValues.DEFAULT_CONFIG);
        }

        @Override
        public String toString() {
            return JsonArray.toJsonString(this, JsonValues.DEFAULT_CONFIG);
        }
    }
