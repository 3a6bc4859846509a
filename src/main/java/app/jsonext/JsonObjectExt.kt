package app.jsonext

import json.JsonObject

/**
 * The value under [key] as text ([JsonObject.getString]), or [default] when the key is missing or
 * holds null.
 */
fun JsonObject.getString(key: String, default: String): String = getString(key) ?: default

/**
 * The nested object under [key]. The key must hold an object: a missing key or a value of another
 * type fails with ClassCastException or NullPointerException.
 */
fun JsonObject.getJsonObject(key: String): JsonObject = get(key) as JsonObject
