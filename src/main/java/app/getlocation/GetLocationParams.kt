package app.getlocation

import android.os.Bundle
import app.locus.util2.LocusUtils
import locus.api.objects.geoData.Point

data class GetLocationParams(
    /** initial [Point] object, if available **/
    val initialPoint: Point? = null,
    /** initial location source **/
    val initialSourceId: String? = null,
    /** if returned point should has address bound to it **/
    val applyOfflineAddress: Boolean = false,
    /** if we should return current user location automatically **/
    val returnMyLocationFromAnySource: Boolean = false,
    val url: String? = null,
    /** coordinate system for return location **/
    val coordinatesSystemEpsg: Int = -1,
    /** list of IDs to be excluded from list of options to choose **/
    val excludedOptionsIds: List<String> = emptyList(),
) {

    /**
     * Keys match those read back in GetLocationViewModel. The point is written only when present.
     * Request key and source ID are not written here.
     */
    fun toBundle(): Bundle {
        return Bundle().apply {
            putString("initial_source_id", initialSourceId)
            putBoolean("apply_offline_address", applyOfflineAddress)
            putBoolean("return_my_location_from_any_source", returnMyLocationFromAnySource)
            putString("url", url)
            putInt("coordinates_system_epsg", coordinatesSystemEpsg)
            // Copied into an ArrayList because the Bundle stores string lists in that form.
            putStringArrayList("excluded_options_ids", ArrayList(excludedOptionsIds))
            initialPoint?.let {
                LocusUtils.putToBundle(this, "initial_point", it)
            }
        }
    }
}
