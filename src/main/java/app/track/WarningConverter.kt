/*
 * Reads and writes Warning entries bound to index ranges of a track, building on SpanBuilder. The
 * init block calls readFromTrack once either constructor finishes, and parseItems turns each JSON
 * object into a Warning registered with addRange. toJsonArray writes each range and warning back
 * under the same keys, so both methods must change together. Enum fields are stored by name and
 * read back through valueOfEnum.
 */
package app.track

import app.json.getInt
import app.span.SpanBuilder
import json.JsonArray
import json.JsonObject
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import locus.api.objects.geoData.Track
import java.util.UUID

class WarningConverter : SpanBuilder<Warning> {

    /**
     * Uses a fixed key and flag for the base builder, while the second constructor lets callers
     * supply both.
     */
    constructor(track: Track) : super(126, track, true)

    constructor(key: Int, track: Track, flag: Boolean) : super(key, track, flag)

    init {
        readFromTrack()
    }

    override fun parseItems(items: JsonArray) {

        // Every item must be a JSON object, or the cast throws.
        items.map { it as JsonObject }.forEach { json ->
            val idxFrom = json.getInt("indexFrom", 0)
            val idxTo = json.getInt("indexTo", 0)

            // A malformed id makes UUID.fromString throw, which stops the remaining items from
            // being parsed. Unknown geometry or severity names fall back to POINT and LOW.
            val entity = Warning(
                id = UUID.fromString(json.getString("id")),
                geometry = json.getString("geometry").valueOfEnum(TrackGeometryType.POINT),
                type = json.getString("type"),
                icon = json.getString("icon"),
                severity = json.getString("severity").valueOfEnum(WarningSeverity.LOW),
                zoomLevelFrom = json.getInt("zoomLevelFrom", 0),
                zoomLevelTo = json.getInt("zoomLevelTo", 0),
                localization = json.getString("localization")
            )
            addRange(
                rangeFrom = idxFrom,
                entity = entity,
                rangeTo = idxTo
            )
        }
    }

    override fun toJsonArray(list: ArrayList<Pair<TrackRangeStats, Warning>>): JsonArray {
        return JsonArray().apply {
            list.forEach { pair ->
                val range = pair.first
                val warning = pair.second
                add(JsonObject().also {
                    it.put("indexFrom", range.indexFrom)
                    it.put("indexTo", range.indexTo)
                    it.put("id", warning.id.toString())
                    it.put("geometry", warning.geometry.name)
                    it.put("type", warning.type)
                    it.put("icon", warning.icon)
                    it.put("severity", warning.severity.name)
                    it.put("zoomLevelFrom", warning.zoomLevelFrom)
                    it.put("zoomLevelTo", warning.zoomLevelTo)
                    it.put("localization", warning.localization)
                })
            }
        }
    }
}

/**
 * Find enum item whose name matches the trimmed text, ignoring case. If none matches,
 * a warning is logged and [default] is returned.
 */
private inline fun <reified T : Enum<T>> String.valueOfEnum(default: T): T {
    val value = trim()
    // Because of the trim and the case-insensitive match, the text " low" still resolves to LOW.
    val item = enumValues<T>().firstOrNull { it.name.equals(value, ignoreCase = true) }
    if (item == null) {
        val category = LogCategory.DEFAULT
        // The warning is logged only when the default category's level priority is 5 or lower, and
        // the default is returned either way.
        if (category.level.priority <= 5) {
            val logger: ILogger = Logger.customLogger ?: LoggerDefault
            logger.logW(
                Logger.createTag(category, null),
                "valueOfEnum<" + T::class.simpleName + ">(\"" + this +
                        "\"), unable to find item, returning default: " + default,
                null
            )
        }
        return default
    }
    return item
}
