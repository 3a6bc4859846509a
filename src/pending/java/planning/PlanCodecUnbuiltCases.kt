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

/**
 * Members of PlanCodec written against another version's RoutingPoint (latitude, style, extras...);
 * nothing calls them (the planner converts plan points with PlanPointConverter). Out of the build.
 */
object PlanCodecUnbuiltCases {
    /**
     * Matches icon paths that begin with a versioned folder, e.g. "drarino-icons/v2/pin.png", but
     * not "drarino-icons/pin.png".
     */
    val iconPathPattern = "^drarino-icons/v\\d+/".toRegex()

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
