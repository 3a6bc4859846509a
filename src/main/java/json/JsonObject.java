/*
 * HashMap that writes itself as a JSON object and offers lenient typed getters. All output paths
 * end in writeJsonObject, with DEFAULT_CONFIG used when no config is given. Each entry goes to
 * JsonPairWriter.writePair using the key's toString, and entries with null values are left out
 * when the config's skipNulls is set. Entries appear in the map's entrySet iteration order.
 */
package json;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import writer.JsonPairWriter;

public final class JsonObject extends HashMap implements JsonStringifiable, JsonStreamWritable {

        public static String toJsonString(Map map, JsonWriterConfig json) {
            StringBuilder sb = new StringBuilder();
            // An IOException is swallowed, so partial output is returned.
            try {
                writeJsonObject(map, sb, json);
            } catch (IOException unused) {
            }
            return sb.toString();
        }

        public static void writeJsonObject(Map map, StringBuilder sb, JsonWriterConfig json) throws IOException {
            // Only written entries clear the first flag, so a skipped null entry leaves no stray
            // comma: entries a=null and b=1 with skipNulls produce a single pair.
            int first = 1;
            // A null config throws NullPointerException before the opening brace is appended.
            json.getClass();
            sb.append('{');
            Iterator it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                Object value = entry.getValue();
                if (value != null || !json.skipNulls) {
                    if (first != 0) {
                        first = 0;
                    } else {
                        sb.append(',');
                    }
                    // A null key throws NullPointerException here, because its toString is called.
                    JsonPairWriter.writePair(entry.getKey().toString(), value, sb, json);
                }
            }
            sb.append('}');
        }

        public final Number getNumber(String key) {
            Object obj = this.get(key);
            if (obj == null) {
                return null;
            }
            // Values that are not Numbers are parsed with Long.valueOf on their text, so "42"
            // gives 42 while "4.2" or "x" throw NumberFormatException; a missing key gives null.
            return obj instanceof Number ? (Number) obj : Long.valueOf(obj.toString());
        }

        public JsonObject() {
        }

        @Override
        public final void writeTo(StringBuilder p0, JsonWriterConfig p1) throws IOException {
            writeJsonObject(this, p0, p1);
        }

        @Override
        public String toJson(JsonWriterConfig json) {
            return JsonObject.toJsonString(this, json);
        }

        public final String getString(String key) {
            Object obj = this.get(key);
            // Any non-null value comes back as its toString, so the number 42 is returned as "42".
            return obj == null ? null : obj.toString();
        }

        @Override
        public String toJson() {
            return JsonObject.toJsonString(this, JsonValues.DEFAULT_CONFIG);
        }

        @Override
        public void writeTo(StringBuilder sb) throws IOException {
            JsonObject.writeJsonObject(this, sb, JsonValues.DEFAULT_CONFIG);
        }

        @Override
        public String toString() {
            return JsonObject.toJsonString(this, JsonValues.DEFAULT_CONFIG);
        }
    }
