package locationsources

import app.getlocation.GetLocationParams
import locus.api.objects.geoData.Point

/**
 * What a location panel hands on to the location search it opens: the optional start point and
 * source, an optional URL, and the ids of the sources ([LocationSourceType]) that the search must
 * not offer. The rest of the search's settings keep their defaults.
 */
class LocationPanelConfig(
    val initialPoint: Point?,
    val initialSourceId: String?,
    val url: String?,
    val excludedOptionsIds: List<String>
) {

    /** The same as the location search's parameters. */
    fun toParams(): GetLocationParams = GetLocationParams(
        initialPoint = initialPoint,
        initialSourceId = initialSourceId,
        url = url,
        excludedOptionsIds = excludedOptionsIds
    )
}
