package jsonutils

import json.JsonObject

/**
 * The value stored under [key] as text, or [fallback] when the object has no value there.
 */
fun JsonObject.optString(key: String, fallback: String): String {
    return getString(key) ?: fallback
}
