package app.mapdownload2

import com.dradenia.android.library.atlas.domain.model.Country
import app.listitems.createText
import app.context.ResourceUtils as ResUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import weltatra.android.locus.R
import app.imagecache.BitmapLoader
import app.listing.ListItemParams as AdapterItem

/**
 * Load list of all available countries, grouped by their region.
 */
internal fun jobLoadCountries(viewModel: MapDownloadViewModel): suspend CoroutineScope.() -> Unit = {
    val countries: List<Country> = runBlocking {
        // runBlocking blocks the thread running this job until the countries arrive.
        AtlasService.getCountries(CALLER_MAP_DOWNLOAD)
    }
    val items = countryItems(countries)

    withContext(Dispatchers.Main) {
        // Items are built off the main thread; only the state update runs on Main.
        viewModel.state.value = CountriesList(items)
    }
}

/**
 * List items of [countries]: a header for each region, followed by the region's countries.
 */
fun countryItems(countries: List<Country>): List<AdapterItem> {
    val countriesByRegion = countries.groupBy { country ->
        country.region.takeIf { region -> !region.isBlank() }
            ?: ResUtils.getStringRes(R.string.unknown)
    }
    return buildList<AdapterItem> {
        // Regions are sorted as plain strings; blank regions are grouped under the localized
        // "unknown" label, which sorts among them. Each header is followed by its countries sorted
        // by case-sensitive name.
        for (region in countriesByRegion.keys.sorted()) {
            // create header
            add(createText(region))

            // add all items
            val regionCountries = countriesByRegion[region]!!
                .sortedWith { first, second -> first.name.compareTo(second.name) }
            for (item in regionCountries) {
                add(AdapterItem(0L).apply {
                    setTitle(item.name)
                    icon = BitmapLoader.getBitmap2(
                        -1,
                        "assets://flags/countries/${item.code2.lowercase()}.png",
                    )
                    // The Country is kept as item data for use after a click.
                    payload = item
                })
            }
        }
    }
}

/**
 * Runs the loading jobs of this file for [viewModel] in the caller's coroutine; the result reaches
 * the view model's state on the main thread.
 */
internal class LoadCountriesJob(private val viewModel: MapDownloadViewModel) {

    /** Loads the countries and shows them as the list to choose from. */
    suspend fun loadCountries() = coroutineScope { jobLoadCountries(viewModel).invoke(this) }

    /**
     * The first load of the screen: the countries are kept for the country selection, and the
     * choice of the kind of selection is shown.
     */
    suspend fun loadInitialData() {
        val countries: List<Country> = AtlasService.getCountries(CALLER_MAP_DOWNLOAD)
        withContext(Dispatchers.Main) {
            viewModel.onInitialDataLoaded(countries)
        }
    }
}
