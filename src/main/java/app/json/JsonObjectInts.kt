package app.json

import app.config.ConfigFactory
import json.JsonObject

/** The value under [key] as a whole number (numbers and numeric text), or [default]. */
fun JsonObject.getInt(key: String, default: Int): Int = ConfigFactory.getInt(this, key, default)
