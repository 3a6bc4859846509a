package app.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import json.JsonObject;

/**
 * Typed reads from parsed JSON objects (maps of key to value). Every getter returns the given
 * default (or null) when the key is missing or its value has another type; numbers and booleans
 * stored as text are parsed.
 */
public final class ConfigFactory {

    private ConfigFactory() {
    }

    private static Object value(Map json, String key) {
        return json == null ? null : json.get(key);
    }

    /** The value as text, or def when missing. Numbers and booleans are returned as text. */
    public static String getStringOr(Map json, String key, String def) {
        Object v = value(json, key);
        if (v instanceof String) {
            return (String) v;
        }
        if (v instanceof Number || v instanceof Boolean) {
            return v.toString();
        }
        return def;
    }

    /** Same as {@link #getStringOr}. */
    public static String getString(Map json, String key, String def) {
        return getStringOr(json, key, def);
    }

    /** Same as {@link #getStringOr}. */
    public static String getStringOrDefault(Map json, String key, String def) {
        return getStringOr(json, key, def);
    }

    public static long getLong(Map json, String key, long def) {
        Object v = value(json, key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v instanceof String) {
            try {
                return Long.parseLong(((String) v).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    public static int getIntOr(Map json, String key, int def) {
        Object v = value(json, key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof String) {
            try {
                return Integer.parseInt(((String) v).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    /** Same as {@link #getIntOr}. */
    public static int getInt(Map json, String key, int def) {
        return getIntOr(json, key, def);
    }

    public static double getDoubleOr(Map json, String key, double def) {
        Object v = value(json, key);
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof String) {
            try {
                return Double.parseDouble(((String) v).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    public static boolean getBooleanOr(Map json, String key, boolean def) {
        Object v = value(json, key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof String) {
            String s = ((String) v).trim();
            if (s.equalsIgnoreCase("true")) {
                return true;
            }
            if (s.equalsIgnoreCase("false")) {
                return false;
            }
        }
        return def;
    }

    /** Same as {@link #getBooleanOr}. */
    public static boolean getBoolean(Map json, String key, boolean def) {
        return getBooleanOr(json, key, def);
    }

    /** The JSON array under the key, or null when missing or not an array. */
    public static ArrayList getArray(Map json, String key) {
        Object v = value(json, key);
        if (v instanceof ArrayList) {
            return (ArrayList) v;
        }
        if (v instanceof List) {
            return new ArrayList((List) v);
        }
        return null;
    }

    /** Same as {@link #getArray}. */
    public static ArrayList getList(Map json, String key) {
        return getArray(json, key);
    }

    /** The JSON object under the key, or null when missing or not an object. */
    public static JsonObject getJsonObject(Map json, String key) {
        Object v = value(json, key);
        if (v instanceof JsonObject) {
            return (JsonObject) v;
        }
        if (v instanceof Map) {
            JsonObject copy = new JsonObject();
            copy.putAll((Map) v);
            return copy;
        }
        return null;
    }

    /** Same as {@link #getJsonObject}. */
    public static JsonObject getObject(Map json, String key) {
        return getJsonObject(json, key);
    }

    /** The JSON object under the key as a map, or null when missing or not an object. */
    public static HashMap getMap(Map json, String key) {
        return getJsonObject(json, key);
    }
}
