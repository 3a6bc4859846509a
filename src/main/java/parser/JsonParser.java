package parser;

import java.io.Reader;

import json.JsonArray;
import json.JsonObject;
import net.minidev.json.parser.JSONParser;
import net.minidev.json.parser.ParseException;
import net.minidev.json.writer.JsonReader;
import net.minidev.json.writer.JsonReaderI;

/**
 * Reads JSON text into the project's json containers: objects become {@link JsonObject}, arrays
 * {@link JsonArray}, other values stay String / Number / Boolean / null. The parsing itself is
 * json-smart's (the json package is the project's copy of its containers).
 *
 * Like json-smart's JSONValue.parse, text that cannot be parsed gives null instead of an
 * exception. The int mode is a json-smart {@link JSONParser} mode (bit flags; -1 permissive).
 */
public final class JsonParser {

    /** Default mode: json-smart's permissive mode. */
    public static final int DEFAULT_MODE = JSONParser.MODE_PERMISSIVE;

    private static final JsonReader BASE = new JsonReader();

    private JsonParser() {
    }

    /** Value read from the text in the given json-smart mode; null when it is not valid JSON. */
    @SuppressWarnings("unchecked")
    public static <T> T parse(int mode, String text) {
        if (text == null) {
            return null;
        }
        try {
            return (T) new JSONParser(mode).parse(text, new Containers());
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }

    /** Value read from the text (permissive mode); null when it is not valid JSON. */
    public static Object parse(String text) {
        return parse(DEFAULT_MODE, text);
    }

    /** Value read from UTF-8 JSON bytes (permissive mode); null when they are not valid JSON. */
    public static Object parse(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return new JSONParser(DEFAULT_MODE).parse(data, new Containers());
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }

    /** Value read from the reader (permissive mode); null when the content is not valid JSON. */
    public static Object parseReader(Reader reader) {
        if (reader == null) {
            return null;
        }
        try {
            return new JSONParser(DEFAULT_MODE).parse(reader, new Containers());
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }

    /** The JSON object the text holds; null when it is not valid JSON or not an object. */
    public static JsonObject parseObject(int mode, String text) {
        Object value = parse(mode, text);
        return value instanceof JsonObject ? (JsonObject) value : null;
    }

    /** Builds the project's containers while json-smart parses. */
    private static final class Containers extends JsonReaderI<Object> {

        Containers() {
            super(BASE);
        }

        @Override
        public JsonReaderI<?> startObject(String key) {
            return this;
        }

        @Override
        public JsonReaderI<?> startArray(String key) {
            return this;
        }

        @Override
        public Object createObject() {
            return new JsonObject();
        }

        @Override
        public Object createArray() {
            return new JsonArray();
        }

        @Override
        @SuppressWarnings("unchecked")
        public void setValue(Object current, String key, Object value) {
            ((JsonObject) current).put(key, value);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void addValue(Object current, Object value) {
            ((JsonArray) current).add(value);
        }
    }
}
