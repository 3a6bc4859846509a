package planning

import app.lorlevik.RouteProfileSettings
import app.lorlevik.settings.BooleanLorlevikSetting
import app.lorlevik.settings.EnumSetting
import app.lorlevik.settings.FloatLorlevikSetting
import app.lorlevik.settings.OptionLorlevikSetting
import app.lorlevik.settings.ProfileSettings
import app.maps.PlanCodec as PlanBuilder
import app.location2.RouteRequest
import app.util5.ConvertUtils
import app.files2.FileUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.data.directions.nogo.NoGoPlace
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint
import locus.api.objects.extra.Location
import routing.model.NogoPoint
import routing.model.RoutingParam
import routing.model.RoutingParamValue
import routing.model.RoutingPoint
import routing.model.RoutingSegment
import routing.model.ValueType

object PlanCodec {
    /**
     * Matches icon paths that begin with a versioned folder, e.g. "drarino-icons/v2/pin.png", but
     * not "drarino-icons/pin.png".
     */
    val iconPathPattern = "^drarino-icons/v\\d+/".toRegex()

    /**
     * Encodes only the leg from place index to index + 1, with profile parameters and no-go areas.
     * Any exception is logged and yields null instead of a plan.
     */
    fun encodeToPlan(request: RouteRequest, profiles: RouteProfileSettings, index: Int): String? {
        return try {
            val builder = PlanBuilder(2)
            val type = profiles.getComputeType(request.profileId)
            val settings = ProfileSettings(request.profileId, profiles)
            // the plan is built for the segment between the point at 'index' and the next one
            for (pointIndex in intArrayOf(index, index + 1)) {
                val place = request.getPlace(pointIndex)
                builder.addPoint(
                    RoutingPoint(
                        place.location.longitude,
                        place.location.latitude,
                        place.name.toString(),
                        null,
                        true,
                        false,
                    )
                )
            }
            // Uses the request parameters, or the profile defaults when they are null. A key with
            // no matching setting, or with a setting of another kind, is dropped.
            val routingParams = request.params.let { params ->
                val result = ArrayList<RoutingParam>()
                (params ?: settings.getDefaults()).forEach { entry ->
                    val key = entry.key
                    val rawValue = entry.value
                    val setting = settings.settings.firstOrNull { it.key == key }
                    val param = when (setting) {
                        is BooleanLorlevikSetting -> {
                            val boolValue = ConvertUtils.toBoolean(rawValue)
                            RoutingParam(key, RoutingParamValue(ValueType.BOOLEAN, boolValue))
                        }
                        is FloatLorlevikSetting, is OptionLorlevikSetting -> {
                            val floatValue = ConvertUtils.toDouble(rawValue)
                            RoutingParam(key, RoutingParamValue(ValueType.FLOAT, floatValue = floatValue))
                        }
                        is EnumSetting -> {
                            RoutingParam(key, RoutingParamValue(ValueType.ENUMERATION, enumValue = rawValue))
                        }
                        else -> null
                    }
                    param?.let { result.add(it) }
                }
                result
            }
            // The profile is named without its extension, e.g. "trekking.brf" becomes "trekking".
            val filename = type.getProfileBrf().removeSuffix(".brf")
            builder.setProfile(RoutingSegment(filename, routingParams.toTypedArray()))
            // The radius is truncated to whole units, e.g. 49.9 becomes 49.
            request.noGoPlaces.getPlaces(type).forEach { place: NoGoPlace ->
                builder.addNoGo(
                    NogoPoint(place.name, place.location.longitude, place.location.latitude, place.radius.toInt())
                )
            }
            builder.build()
        } catch (e: Exception) {
            val category = LogCategory.CORE
            // The log call and its message are skipped when the category level is above this
            // threshold.
            if (category.minPriority.value <= 6) {
                (Logger.instance ?: LoggerDefault).error(
                    Logger.buildTag(category, null),
                    "encodeToPlanV2($profiles, $index)",
                    e
                )
            }
            null
        }
    }

    /**
     * The point is highlighted if either the stored point or the caller asks for it. A null name
     * or description becomes an empty string.
     */
    fun toSelectionPoint(routingPoint: RoutingPoint, highlight: Boolean): SelectionPoint {
        val point = SelectionPoint(
            Location(routingPoint.latitude, routingPoint.longitude),
            routingPoint.highlighted || highlight
        )
        point.name = routingPoint.name.orEmpty()
        point.style = routingPoint.style
        var icon = routingPoint.icon
        // relative icon paths are resolved against the icon server or get a default extension
        if (!icon.startsWith("https://", false)) {
            if (iconPathPattern.find(icon) != null) {
                icon = "https://icons-assets.example/$icon"
            } else if (FileUtils.getExtension(icon).isEmpty()) {
                icon = "$icon.png"
            }
        }
        point.icon = icon
        point.description = routingPoint.description.orEmpty()
        point.data = routingPoint.data
        point.extras = routingPoint.extras
        point.source = routingPoint.source
        return point
    }
}
