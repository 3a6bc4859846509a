/*
 * Drives an offline address search that steps from picking an address database to a city, a street
 * and a house, then sends the chosen place as a point event. One MutableStateFlow holds the
 * current level, a searching flag and a version that every change increments, while the city,
 * street and house rows sit in plain lists that observers read after each emission. Database
 * searches run on IO as the single searchJob, each new one cancelling the previous, and their
 * results are written back on Main. The open database is cached in activeAddressDb and
 * activeOfflineMap, reopened from a stored path, and closed in onCleared or when setOfflineMap
 * switches maps.
 */
package app.address

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.address2.AddressEntity2
import app.address2.City2
import app.address2.OfflineGeocoder
import app.address2.findCities
import app.address2.findStreets
import app.address2.getStreetsNum
import app.address2.Street
import app.collections.LongSet
import app.mapfiles.openSpatialiteDatabase
import app.dialog.EventViewModel
import app.geo.intent.PointUtils
import app.graphics.ThemeColors
import locus.api.utils.DataReaderBigEndian
import app.jobs.MapManager
import app.listing.ListItemParams
import app.locus.background.PaidStorage
import app.connectivity.StringUtils
import app.map.codec.OfflineSqliteMap
import geocoding.AddressConverter
import app.convert.parseLongOrZero as toLongOrZero
import app.route.SortComparator
import app.storage.ObjectFactory
import hashing.HashUtils
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logE
import com.dradenia.kmp.logger.logW
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import locus.api.objects.geoData.Point
import altitude.LocationTracker
import com.dradenia.locus.features.store.gui.StoreActivity
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import weltatra.android.locus.R
import java.util.Collections

/**
 * Saved state supplies the starting query and its selection; the constructor also tries to reopen
 * the last used address database.
 */
class SearchViewModel(savedStateHandle: SavedStateHandle) : EventViewModel() {

    /**
     * Only the latest search job is kept; starting a search or changing the map cancels the one
     * held here before replacing it.
     */
    internal var searchJob: Job? = null

    /**
     * Starts at the DATABASE level, not searching, version 0. Every update increments version, so
     * a state with the same level and flag still compares as new and is emitted.
     */
    internal val state = MutableStateFlow(
        ScreenState(
        AddressLevel.DATABASE,
        false,
        0L,
    ))
    /**
     * Read-only view for observers; all writes go through state.update here.
     */
    internal val stateFlow = state.asStateFlow()

    /**
     * The offline maps that carry an address database, grouped by area, each time the screen is at
     * the DATABASE level (the list AddressStateHandler shows there); read on IO.
     */
    internal val statusFlow: Flow<ArrayList<*>> = state
        .filter { it.level == AddressLevel.DATABASE }
        .map { MapManager.groupMapsByArea(MapManager.getSourcesWithAddressOrPoi(true, false)) }
        .flowOn(Dispatchers.IO)
    /**
     * Current search text, restored from saved state and cleared by setOfflineMap.
     */
    internal var query = ""
    /**
     * clearSelection clears this before selectedCity, so going back leaves the street level first.
     */
    @JvmField
    internal var selectedCity: City2? = null
    @JvmField
    internal var selectedStreet: Street? = null

    /**
     * Set and cleared together with activeAddressDb in getActiveOfflineDb2; getSavedCityIds hashes
     * this map's database path.
     */
    internal var activeOfflineMap: OfflineSqliteMap? = null
    /**
     * Owns the open database connection; onCleared and setOfflineMap close it, and a non-null
     * value makes getActiveOfflineDb2 return the cached map.
     */
    @JvmField internal var activeAddressDb: OfflineGeocoder? = null

    internal val cities = ArrayList<ListItemParams>()
    /**
     * Street count for the saved cities, -1 when unknown. Above 10, searchForStreet2 needs at
     * least 2 characters.
     */
    internal var currentCityStreetsNum = -1
    /**
     * Holds the untrimmed text of the last street search; searchForStreet2 compares its trimmed
     * form to skip repeated searches.
     */
    internal var lastStreetQuery = ""
    internal val streets = ArrayList<ListItemParams>()
    internal var lastHouseQuery = ""
    internal val houses = ArrayList<ListItemParams>()

    /**
     * With no saved selection, the cursor goes to the end of the text: query "Main" gives
     * TextRange(4, 4).
     */
    init {
        query = savedStateHandle.get<String>("query") ?: ""
        val initialSelectionStart = savedStateHandle.get<Int>("selection_start") ?: query.length
        val initialSelectionEnd = savedStateHandle.get<Int>("selection_end") ?: query.length
        val initialSelection = TextRange(initialSelectionStart, initialSelectionEnd)
        val initialQuery = TextFieldValue(
                text = query,
                selection = initialSelection,
            )
        query = initialQuery.text

        val typesId = savedStateHandle.get<String>("type_id")
        val metadata = savedStateHandle.get<String>("metadata")
        val startImmediately = savedStateHandle.get<Boolean>("start_immediately")
        val excludeCustomLocations = savedStateHandle.get<Boolean>("exclude_custom_locations")
        // Location parameters come as a Bundle; any other type gives null here, and every value
        // read from it below is then null.
        val params = savedStateHandle.get<Any>("get_location_params") as? Bundle
        val initialPoint = params?.getByteArray("initial_point")
            ?.let { ObjectFactory.read(Point::class.java, DataReaderBigEndian(it)) }
        val initialSourceId = params?.getString("initial_source_id")
        val applyOfflineAddress = params?.getBoolean("apply_offline_address")
        val returnMyLocationFromAnySource = params?.getBoolean("return_my_location_from_any_source")
        val pointVisibilityInfo = params?.getString("url")
        val defaultCoordinateSystemId = params?.getInt("coordinates_system_epsg", -1)
        val excludedOptionsIds = params?.getStringArrayList("excluded_options_ids")

        // Opening succeeds only if the stored map has a valid address database; then
        // getActiveOfflineDb2 has already started the city search. Otherwise the state stays at
        // DATABASE with version bumped to 1, which forces an emission so the map list is shown.
        if (getActiveOfflineDb2(true) == null) {
            state.update { it.copy(
                level = AddressLevel.DATABASE,
                version = it.version + 1,
            ) }
        }
    }

    override fun onCleared() {
        // The search is cancelled before the database is closed and the reference dropped.
        searchJob?.cancel()
        activeAddressDb?.database?.close()
        activeAddressDb = null
        super.onCleared()
    }

    /**
     * Any running search is cancelled first, so even text that is too short stops it. With
     * minLength -1 every text passes, because a length is never below -1.
     */
    fun cancelSearchAndCheckLength(minLength: Int, text: String): Boolean {
        searchJob?.cancel()
        searchJob = null
        return text.length >= minLength
    }

    /**
     * Returns the cached map while a database is open. Otherwise it reads the last map path from
     * preferences, opens its database file and wraps it in an OfflineGeocoder; only a valid
     * connection is kept, and then a city search starts. A map without an address database, or any
     * failure, leaves both fields null and returns null.
     */
    fun getActiveOfflineDb2(reset: Boolean): OfflineSqliteMap? {
        if (activeAddressDb != null) return activeOfflineMap
        else {
            activeOfflineMap = null
            activeAddressDb = null
        }

        val path = PaidStorage.prim.getPref("", "KEY_S_SEARCH_OFFLINE_LAST_MAP_PATH")
        val offlineMap = MapManager.getLastAddressDb(path)
        if (offlineMap is OfflineSqliteMap) {
            // An addressDbVersion of 0 or less means the map carries no address database; only a
            // warning is logged.
            if (offlineMap.addressDbVersion > 0) {
                try {
                    val address  = offlineMap.databaseFile.openSpatialiteDatabase()
                    // If the geocoder cannot be built, the just-opened database is closed before
                    // the error reaches the outer catch, which clears both fields.
                    val addressDb = try {
                        OfflineGeocoder(address, offlineMap.subtitle)
                    } catch (e: Exception) {
                        address.close()
                        throw e
                    }
                    // The database is kept only if its connection reports itself valid; otherwise
                    // it is closed and null is returned.
                    val dbIsOK = address.connection.isValid(0)

                    if (dbIsOK) {
                        activeOfflineMap = offlineMap
                        activeAddressDb = addressDb

                        // Runs after both fields are set, because searchCities reads
                        // activeAddressDb and getSavedCityIds hashes activeOfflineMap's path.
                        searchCities(reset)
                    } else {
                        address.close()
                    }
                } catch (e: Exception) {
                    Logger.e(e, "getActiveOfflineDb()")
                    activeOfflineMap = null
                    activeAddressDb = null
                }
            } else {
                Logger.w("getActiveOfflineDb(), map file: $path, does not have attached address database")
            }
        }
        return activeOfflineMap
    }

    // recently used cities are stored per map, keyed by a hash of the map's database path
    fun getSavedCityIds(): LongSet {
        val mapIdentifier = activeOfflineMap?.let {
            // The key holds the SHA-1 hex of the canonical database path, so each map keeps its
            // own list; with no active map the id is "unknown".
            HashUtils.sha1Hex(it.databaseFile?.canonicalPath ?: "")
        } ?: "unknown"
        val key = StringBuilder()
            .append("KEY_LL_SEARCH_OFFLINE_MAP_LAST_CITIES_")
            .append(mapIdentifier)
            .toString()

        // Entries that do not parse become 0 and are dropped. For example, stored "12", "x", "12",
        // "7" become 12, 0, 12, 7, then 12, 12, 7, and the set below ends with 12 and 7.
        val idsLong = PaidStorage.prim
            .getStringList(key)
            .map { it.toLongOrZero() }
            .filter { it != 0L }

        val ids = LongSet()
        idsLong.forEach {
            // The contains check keeps the first occurrence of each id and skips repeats.
            if (!ids.contains(it)) ids.add(it)
        }
        return ids
    }

    // steps back one level: running search, then selected street, then selected city
    fun clearSelection(): Boolean {
        // A running search only stops; the level stays where it is. A false result means nothing
        // was left to undo.
        if (searchJob != null) {
            searchJob?.cancel()
            searchJob = null

            state.update { it.copy(
                searching = false,
                version = it.version + 1,
            ) }

            return true
        } else if (selectedStreet != null) {
            selectedStreet = null
            state.update { it.copy(
                level = AddressLevel.STREET,
                searching = false,
                version = it.version + 1,
            ) }

            return true
        } else if (selectedCity != null) {
            selectedCity = null
            state.update { it.copy(
                level = AddressLevel.CITY,
                searching = false,
                version = it.version + 1,
            ) }

            return true
        }
        return false
    }

    fun selectPoint(street: Street? = null) {
        // Uses the given street, else the selected one; with neither, no event is sent. The
        // address built from region, city and street becomes a point (an empty Point if conversion
        // gives none), and the street's location is then applied to it. With no open database an
        // empty Point is sent.
        val finalPoint = (street ?: selectedStreet ?: return).let { street ->
            activeAddressDb?.let { activeAddressDb ->
                (listOf(activeAddressDb.buildAddress(
                    selectedCity?.region,
                    selectedCity,
                    street,
                    null,
                )).mapNotNull { address ->
                    AddressConverter.toPoint(address)
                }.firstOrNull() ?: Point()).apply {
                    PointUtils.applyLocation(this, street.location, true, true)
                }
            }
        } ?: Point()

        dispatchEvent(OfflineAddressResult(finalPoint))
    }

    fun searchCities(reset: Boolean) {
        // Ids of cities used before on this map; they are read on the calling thread, before the
        // job starts.
        val citiesId = getSavedCityIds()
        Logger.d("searchForCitiesDefault(), citiesId: $citiesId")

        searchJob?.cancel()
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            val found = activeAddressDb?.findCities(citiesId = citiesId) ?: emptyList()
            // This count later sets the minimum street query length in searchForStreet2.
            currentCityStreetsNum = activeAddressDb?.getStreetsNum(citiesId) ?: -1

            // Lists and state are replaced on Main, so readers never see them change from the IO
            // thread.
            withContext(Dispatchers.Main) {
                cities.clear()
                cities.addAll(found.mapToListItems())
                state.update { it.copy(
                    level = AddressLevel.CITY,
                    searching = false,
                    version = it.version + 1,
                ) }
            }
        }
        // This update runs right after the launch, before results arrive: reset shows the spinner
        // at once, while without reset the state changes only when the results are posted.
        if (reset) {
            state.update { it.copy(
                level = AddressLevel.CITY,
                searching = true,
                version = it.version + 1,
            ) }
        }
    }

    fun searchForHouse2(text: String, street: Street) {
        Logger.d("searchForHouse($text, $street)")
        lastHouseQuery = text
        // Matching ignores case and surrounding spaces: " 1A " becomes "1a".
        val finalText = text.trim().lowercase()

        if (!cancelSearchAndCheckLength(-1, finalText)) {
            houses.clear()
            state.update { it.copy(
                level = AddressLevel.HOUSE,
                searching = false,
                version = it.version + 1,
            ) }
            return
        }

        val tempList = ArrayList<ListItemParams>()
        // Houses are filtered in memory with no job. A house matches when the text is empty or
        // occurs anywhere in its number: "1a" in "21a" gives index 1, so characters 1 to 3 are
        // coloured and bolded.
        street.houses2.forEach { house2 ->
            val lower = house2.displayNumber.lowercase()
            val index = lower.indexOf(finalText)

            if (finalText.isEmpty() || index >= 0) {
                val dfis = ListItemParams(0L).apply {
                    title = SpannableStringBuilder(house2.displayNumber).also {
                        // highlight the matched part of the house number
                        if (finalText.isNotEmpty()) {
                            it.setSpan(
                                ForegroundColorSpan(ThemeColors.primary),
                                index,
                                index + finalText.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            it.setSpan(
                                StyleSpan(Typeface.BOLD),
                                index,
                                index + finalText.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                    extra = R.drawable.ic_home
                    payload = house2
                }
                tempList.add(dfis)
            }
        }
        // Rows are sorted with SortComparator(14) before they replace the visible list.
        Collections.sort(tempList, SortComparator(14))

        houses.clear()
        houses.addAll(tempList)
        state.update { it.copy(
            level = AddressLevel.HOUSE,
            searching = false,
            version = it.version + 1,
        ) }
    }

    fun searchForStreet2(text: String, city: City2) {
        Logger.d("searchForStreet($text, $city), currentCityStreetsNum: $currentCityStreetsNum")
        val textTrim = text.trim()
        // A non-empty query equal to the last one after trimming is skipped, and the running
        // search continues. Empty text is never skipped, so clearing the field always resets the
        // list.
        if (textTrim.isNotEmpty() && lastStreetQuery.trim() == textTrim) {
            Logger.d(" duplicate search, skipped")
            return
        } else lastStreetQuery = text

        val finalText = text.trim()

        // Small cities accept any length, including empty. With more than 10 streets, a query
        // under 2 characters clears the list: with 25 streets, "a" (length 1) shows nothing.
        var minLength = -1
        if (currentCityStreetsNum > 10) minLength = 2
        if (!cancelSearchAndCheckLength(minLength, finalText)) {
            streets.clear()
            state.update { it.copy(
                level = AddressLevel.STREET,
                searching = false,
                version = it.version + 1,
            ) }
            return
        }

        // Searches only the given city's id; no other name filter is passed.
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            val found = activeAddressDb?.findStreets(
                cityIds = listOf(city.id),
                byName = null,
                searchQuery = finalText,
            ) ?: emptyList()

            withContext(Dispatchers.Main) {
                streets.clear()
                streets.addAll(found.map { street ->
                    ListItemParams(street.id).apply {
                        title = street.displayName
                        payload = street
                    }
                })
                state.update { it.copy(
                    level = AddressLevel.STREET,
                    searching = false,
                    version = it.version + 1,
                ) }
            }
        }
        // Shown right away, while the job started above is still running.
        state.update { it.copy(
            level = AddressLevel.STREET,
            searching = true,
            version = it.version + 1,
        ) }
    }

    fun setOfflineMap(offlineMap: OfflineSqliteMap?): Boolean {
        // A null map stores an empty path, so the next reopen finds nothing and returns to
        // DATABASE.
        PaidStorage.prim.putPref((offlineMap?.file?.absolutePath ?: ""), "KEY_S_SEARCH_OFFLINE_LAST_MAP_PATH")
        query = ""
        selectedCity = null
        cities.clear()
        // Nulling activeAddressDb forces getActiveOfflineDb2 to reopen instead of
        // returning the cached map. The old database is closed once its running search has ended.
        val oldDb = activeAddressDb
        // The old search is cancelled, then joined in a NonCancellable coroutine, so the old
        // database closes only after that search has stopped using it.
        val oldJob = searchJob
        oldJob?.cancel()
        searchJob = null
        viewModelScope.launch(Dispatchers.IO + NonCancellable) {
            oldJob?.join()
            oldDb?.database?.close()
        }
        activeAddressDb = null

        // Reopens from the path just stored; on failure the map list is shown again and false is
        // returned.
        getActiveOfflineDb2(true) ?: run {
            state.update { it.copy(
                level = AddressLevel.DATABASE,
                version = it.version + 1,
            ) }
            return false
        }
        return true
    }

    /**
     * A row of [statusFlow]'s list was picked: its map becomes the active address database, as
     * [setOfflineMap] opens it. Sub-header rows and maps that are no offline address database
     * change nothing and give false.
     */
    fun selectOfflineMap(item: Any?): Boolean {
        // Only rows whose payload is a MapSourceInfo and whose file parses as an OfflineSqliteMap
        // are accepted.
        val source = (item as? ListItemParams)?.payload as? MapSourceInfo ?: return false
        val offlineMap = MapManager.parseMapPath(source.filePath) as? OfflineSqliteMap ?: return false
        return setOfflineMap(offlineMap)
    }

    /**
     * No address database yet: opens the store filtered by the offline data label (id 20), as the
     * screen's download actions (AddressStateHandler 0, ActionClickListener 3) do.
     */
    fun downloadOfflineData(activity: Activity) {
        val intent = Intent(activity, StoreActivity::class.java)
        // The extra carries the label ids the store filters by.
        intent.putExtra("label_ids", intArrayOf(20))
        activity.startActivity(intent)
    }

    /**
     * Cities whose name matches [query], searched around the last known location, shown as the
     * city list (posted on Main). A missing database or a failed search shows an empty list. The
     * screen runs it on IO, in the job it keeps as [searchJob].
     */
    suspend fun searchCities(query: String) {
        val results: List<ListItemParams> = try {
            val geocoder = activeAddressDb
            if (geocoder == null) emptyList()
            else toListItems(geocoder.searchCities(query, LocationTracker.getLastLocation(true)))
        } catch (e: Exception) {
            logE(e, "searchForCitiesByName($query)")
            emptyList()
        }
        // Switches to Main because postCities changes the city list and the state.
        withContext(Dispatchers.Main) { postCities(results) }
    }

    /**
     * Geocoder of the open offline address database, null while none is open (the background city
     * searches read it).
     */
    internal val offlineGeocoder: OfflineGeocoder?
        get() = activeAddressDb

    /**
     * Shows found cities: the city list is replaced and the state bumped, as at the end of
     * searchCities. Call on the main thread.
     */
    fun postCities(items: List<ListItemParams>) {
        cities.clear()
        cities.addAll(items)
        state.update { it.copy(
            level = AddressLevel.CITY,
            searching = false,
            version = it.version + 1,
        ) }
    }

    companion object {
        /** List rows of the given cities (entries that are not cities are skipped). */
        @JvmStatic
        fun toListItems(items: List<AddressEntity2>): List<ListItemParams> =
            items.filterIsInstance<City2>().mapToListItems()

        /**
         * The subtitle joins the parent and region names with ", ", skipping blank ones: parent
         * "X" and region "Y" give "X, Y", region alone gives "Y", and with neither the subtitle is
         * not set.
         */
        fun List<City2>.mapToListItems(): List<ListItemParams> {
            return this.map {
                ListItemParams(it.id).apply {
                    title = it.displayName
                    val subtitleText = StringBuilder().apply {
                        if (it.parent != null && StringUtils.isNotBlank(it.parent!!.displayName)) {
                            append(it.parent?.displayName)
                        }

                        if (it.region != null && StringUtils.isNotBlank(it.region!!.displayName)) {
                            if (isNotEmpty()) append(", ")
                            append(it.region?.displayName)
                        }
                    }
                    if (subtitleText.isNotEmpty()) subtitle = subtitleText.toString()
                    // Types 1 to 4 have their own icons; every other type, including 0, gets the
                    // type 5 icon.
                    extra = when (it.type) {
                        1 -> R.drawable.ic_address_type_1
                        2 -> R.drawable.ic_address_type_2
                        3 -> R.drawable.ic_address_type_3
                        4 -> R.drawable.ic_address_type_4
                        else -> R.drawable.ic_address_type_5
                    }
                    payload = it
                }
            }
        }
    }
}
