package helpers

import app.callback3.DirectionsSource
import app.locus.background.AppLanguage
import app.location2.RouteRequest
import com.dradenia.locus.data.directions.sources.ComputeType
import java.util.Locale
import profiles.ProfilesConfig

/** Routing inputs of the offline router (OfflineRouter). */
object RoutingHelper {

    /**
     * The compute types of the internal routing profiles: one for each profile of the bundled
     * profiles configuration (in the user's language), with the profile's compute type ID, name and
     * icon, and its ".brf" file named by the profile's ID. ProfileSettings finds a profile back
     * from exactly these: the base name of profileBrf, else the compute type ID.
     */
    @JvmStatic
    fun supportedComputeTypes(): Array<ComputeType> =
        ProfilesConfig.getConfig(AppLanguage.currentLanguageCode()).categories
            .flatMap { it.profiles }
            .map { ComputeType(id = it.computeType, title = it.name, image = it.icon, profileBrf = it.id + ".brf") }
            .toTypedArray()

    /**
     * The request's no-go areas for the source's type of the request, as "lon,lat,radius" (five
     * decimals, radius in whole metres) joined by '|'; null when there are none.
     */
    @JvmStatic
    fun buildNoGoString(source: DirectionsSource, request: RouteRequest): String? {
        val type = source.getTypeById(request.type) ?: return null
        val noGo = StringBuilder()
        for (place in request.preferences.filterPlaces(type)) {
            val location = place.location!!
            if (noGo.isNotEmpty()) {
                noGo.append("|")
            }
            noGo.append(String.format(Locale.US, "%.5f", location.longitude))
            noGo.append(",")
            noGo.append(String.format(Locale.US, "%.5f", location.latitude))
            noGo.append(",")
            noGo.append(String.format(Locale.US, "%.0f", place.radius))
        }
        val result = noGo.toString()
        return if (!result.isBlank()) result else null
    }
}
