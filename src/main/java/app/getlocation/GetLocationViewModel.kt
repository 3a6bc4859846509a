/*
 * Rebuilds the screen's GetLocationParams and selection state from the SavedStateHandle, using the
 * same keys that GetLocationParams.toBundle writes. The initial point arrives as bytes and is read
 * back with Storable.read. Missing flags default to false, the EPSG code defaults to -1 and the
 * exclusions default to an empty list.
 */
package app.getlocation

import androidx.lifecycle.SavedStateHandle
import app.dialog.EventViewModel
import app.locus.util2.LocusUtils
import app.actions4.NavigationItems
import locus.api.objects.Storable
import locus.api.utils.DataReaderBigEndian
import kotlinx.coroutines.flow.MutableStateFlow
import locus.api.objects.geoData.Point

class GetLocationViewModel(
    savedStateHandle: SavedStateHandle
) : EventViewModel() {

    /** Result parameters. **/
    val params: GetLocationParams = (savedStateHandle.get<ByteArray>("initial_point")?.let {
        Storable.read(Point::class.java, DataReaderBigEndian(it))
    } as Point?).let {
        GetLocationParams(
            initialPoint = it,
            initialSourceId = savedStateHandle["initial_source_id"],
            applyOfflineAddress = savedStateHandle["apply_offline_address"] ?: false,
            returnMyLocationFromAnySource = savedStateHandle["return_my_location_from_any_source"] ?: false,
            url = savedStateHandle["url"],
            coordinatesSystemEpsg = savedStateHandle["coordinates_system_epsg"] ?: -1,
            excludedOptionsIds = savedStateHandle["excluded_options_ids"] ?: emptyList(),
        )
    }

    /**
     * Construction throws if request_key is missing, because the fragment posts its result under
     * this key.
     */
    val requestKey: String = savedStateHandle.get<String>("request_key")!!
    val sourceId: String? = savedStateHandle["source_id"]

    /**
     * Starts with the navigation item whose id equals sourceId; singleOrNull leaves it null when
     * no item or several items match. getCategory() must be non-null, or construction throws.
     */
    val selectedOption: MutableStateFlow<SourceOption?> = LocusUtils
        .getDataStore()
        .getCategory()!!
        .let {
            MutableStateFlow(
                NavigationItems.buildNavigationItems().singleOrNull { groupSources ->
                    groupSources.getId() == sourceId
                }
            )
        }
}
