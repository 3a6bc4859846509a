package app.json.util

import json.JsonArray
import json.JsonObject
import jsonutils.optString as optStringValue

/** The value stored under [key] as text, or [fallback] when the object has no value there. */
fun JsonObject.optString(key: String, fallback: String): String = optStringValue(key, fallback)

/** The array stored under [key], or null when the value there is missing or no array. */
fun JsonObject.optArray(key: String): JsonArray? = get(key) as? JsonArray

/** The object stored under [key], or null when the value there is missing or no object. */
fun JsonObject.optObject(key: String): JsonObject? = get(key) as? JsonObject
