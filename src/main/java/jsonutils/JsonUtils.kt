package jsonutils

import json.JsonObject
import parser.JsonParser

/**
 * JSON helpers under the name the live-tracking chat uses.
 */
object JsonUtils {

    /**
     * The JSON object [text] holds (read as [JsonParser.parse] reads it). Text that is no JSON
     * object throws, so a caller that stored the text itself finds a broken value at once.
     */
    @JvmStatic
    fun parseObject(text: String): JsonObject = JsonParser.parse(text) as JsonObject
}
