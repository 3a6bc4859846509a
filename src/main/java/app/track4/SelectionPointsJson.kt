package app.track4

import app.result.RuleBuilder
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint
import locus.api.objects.extra.Location
import org.json.JSONArray
import org.json.JSONException

/**
 * Reads the route-plan points that a track keeps in its parameter 122: the JSON array that
 * [RuleBuilder.toJson] writes (mode 1), one object a point.
 */
object SelectionPointsJson {

    /**
     * The points of [json] in a [RuleBuilder] of mode 1, in their stored order, so that they can be
     * changed and written back with toJson. No text, or text that is not such an array, gives no
     * points. The keys map to the point's fields as toJson writes them (id: timestamp, active:
     * selected, name: label, isNameUserDefined: visible, comment: note, isVia: showLabel,
     * isViaNotify: enabled, extraRouteType: size); "lon" and "lat" are present only for a valid
     * location, and a missing key keeps the point's default.
     */
    @JvmStatic
    fun parseSelectionPoints(json: String?): RuleBuilder {
        val result = RuleBuilder(1)
        if (json.isNullOrBlank()) {
            return result
        }
        val points = ArrayList<SelectionPoint>()
        try {
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                val item = array.optJSONObject(i) ?: continue
                val point = SelectionPoint()
                point.timestamp = item.optLong("id", point.timestamp)
                point.selected = item.optBoolean("active", point.selected)
                if (item.has("lon") && item.has("lat")) {
                    point.location = Location(item.getDouble("lat"), item.getDouble("lon"))
                }
                point.label = item.optString("name", point.label)
                point.visible = item.optBoolean("isNameUserDefined", point.visible)
                point.icon = item.optString("icon", point.icon)
                point.note = item.optString("comment", point.note)
                point.showLabel = item.optBoolean("isVia", point.showLabel)
                point.enabled = item.optBoolean("isViaNotify", point.enabled)
                point.size = item.optInt("extraRouteType", point.size)
                points.add(point)
            }
        } catch (e: JSONException) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 5) {
                (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null),
                    "parseSelectionPoints(${json.length} chars), invalid data", e)
            }
            return result
        }
        result.rules = points
        return result
    }
}
