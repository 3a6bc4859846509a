package app.mapdownload2

import app.dispatch2.MapAreas
import com.dradenia.android.library.atlas.domain.model.Country
import app.compass.calibration.HeaderItems
import app.map.layers.MapItemsManager
import app.context.ResourceUtils as ResUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import weltatra.android.locus.R
import app.imagecache.ImageSource
import app.listing.AdapterItem

/**
 * Load list of all available countries, grouped by their region.
 */
fun jobLoadCountries(viewModel: MapDownloadViewModel): suspend CoroutineScope.() -> Unit = {
    val countries: List<Country> = runBlocking {
        // runBlocking blocks the thread running this job until the countries arrive.
        AtlasService.getCountries(CALLER_MAP_DOWNLOAD)
    }
    val countriesByRegion = countries.groupBy { country ->
        country.region.takeIf { region -> !region.isBlank() }
            ?: ResUtils.getStringRes(R.string.unknown)
    }
    val items = buildList<AdapterItem> {
        // Regions are sorted as plain strings; blank regions are grouped under the localized
        // "unknown" label, which sorts among them. Each header is followed by its countries sorted
        // by case-sensitive name.
        for (region in countriesByRegion.keys.sorted()) {
            // create header
            add(HeaderItems.create(region))

            // add all items
            val regionCountries = countriesByRegion[region]!!
                .sortedWith { first, second -> first.name.compareTo(second.name) }
            for (item in regionCountries) {
                add(AdapterItem(0L).apply {
                    setTitle(item.name)
                    icon = ImageSource.create(
                        -1,
                        "assets://flags/countries/${item.code2.lowercase()}.png",
                    )
                    // The Country is kept as item data for use after a click.
                    data = item
                })
            }
        }
    }

    withContext(Dispatchers.Main) {
        // Items are built off the main thread; only the state update runs on Main.
        viewModel.state.value = CountriesList(items)
    }
}

/**
 * Load the selected map item again together with its area.
 */
fun jobReloadSelectedMap(viewModel: MapDownloadViewModel): suspend CoroutineScope.() -> Unit = {
    val mapItem = MapItemsManager.getItem(viewModel.selectedMapItem!!.id)
    val area = MapAreas.getArea(mapItem)

    withContext(Dispatchers.Main) {
        // The map item and its area are loaded on the job's dispatcher; selectedMapItem must be
        // non-null, or the job throws before this point.
        viewModel.onMapItemLoaded(mapItem, area)
    }
}
