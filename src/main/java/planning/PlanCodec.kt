/*
 * Turns one segment of a route request into a routing plan string: its two end points, profile
 * parameters and no-go areas. Any exception while building is logged and the result is null.
 */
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
     * Uses the points at index and index + 1; for index 0, that is places 0 and 1.
     */
    fun encodeToPlan(request: RouteRequest, profiles: RouteProfileSettings, index: Int): String? {
        return try {
            val builder = PlanBuilder(2)
            val type = profiles.typeForIndex(request.type)
            val settings = ProfileSettings(request.type, profiles)
            // the plan is built for the segment between the point at 'index' and the next one
            for (pointIndex in intArrayOf(index, index + 1)) {
                val place = request.getPlace(pointIndex)
                // The coordinates go in longitude first, then latitude.
                builder.addPoint(
                    RoutingPoint(
                        place.location.longitude,
                        place.location.latitude,
                        place.name.toString(),
                        null,
                        null, true,
                        false,
                    )
                )
            }
            // Request extras take priority; when they are null, the profile's settings map is used
            // instead.
            val routingParams = (request.extraParams as Map<String, Any?>?).let { params ->
                val result = ArrayList<RoutingParam>()
                (params ?: settings.toSettingsMap()).forEach { entry ->
                    val key = entry.key
                    val rawValue = entry.value
                    // Keys without a matching setting, or with a setting of another kind, yield
                    // null and are skipped.
                    val setting = settings.settings.firstOrNull { it.paramName == key }
                    val param = when (setting) {
                        is BooleanLorlevikSetting -> {
                            // Any null value is turned into the text "null" before parsing;
                            // enumerations keep null as null.
                            val boolValue = ConvertUtils.parseBoolean(rawValue.toString())
                            RoutingParam(key, RoutingParamValue(ValueType.BOOLEAN, boolValue))
                        }
                        is FloatLorlevikSetting, is OptionLorlevikSetting -> {
                            val floatValue = ConvertUtils.parseDouble(rawValue.toString())
                            RoutingParam(key, RoutingParamValue(ValueType.FLOAT, floatValue = floatValue))
                        }
                        is EnumSetting -> {
                            RoutingParam(key, RoutingParamValue(ValueType.ENUMERATION, enumValue = rawValue?.toString()))
                        }
                        else -> null
                    }
                    param?.let { result.add(it) }
                }
                result
            }
            // removeSuffix drops only a trailing ".brf", so "bike.brf" becomes "bike" and a name
            // without it is unchanged.
            val filename = type.profileBrf.removeSuffix(".brf")
            builder.setProfile(RoutingSegment(filename, routingParams.toTypedArray()))
            request.preferences.filterPlaces(type).forEach { place: NoGoPlace ->
                builder.addNoGo(
                    NogoPoint(place.name, place.location!!.longitude, place.location!!.latitude, place.radius.toInt())
                )
            }
            builder.build()
        } catch (e: Exception) {
            val category = LogCategory.CORE
            // The failure is logged only when the core category's level priority is 6 or lower.
            if (category.level.priority <= 6) {
                (Logger.logger ?: LoggerDefault).error(
                    Logger.createTag(category, null),
                    "encodeToPlanV2($profiles, $index)",
                    e
                )
            }
            null
        }
    }

}
