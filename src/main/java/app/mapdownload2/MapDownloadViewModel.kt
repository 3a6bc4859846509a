package app.mapdownload2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import animation.FitLocationsAction
import com.dradenia.android.library.atlas.domain.model.Country
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import bradanix.CoordinateGridItem
import app.locus.util2.LocusUtils
import geometry.GeometryConverter
import geometry.GeometryUtils
import java.io.InvalidObjectException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import locus.api.objects.extra.Location
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import app.map.action.MapContent
import app.map.action.QueueMode
import app.mapitems.MapItemCache
import weltatra.android.locus.R
import app.map.layers.OnlineManager
import app.map.layers.OnlineMapLayer
import app.context.ResourceUtils
import app.draw2.ContentChange
import app.draw2.GeometryType
import app.draw2.MapSelection
import app.draw2.SelectionListener
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.Toaster
import trackutils.TrackBuilders
import app.options.DistanceUnit
import app.dialog.EventViewModel

/**
 * Presenter for a MapView that downloads data.
 *
 * @property savedStateHandle Handle to save/restore UI state during system-initiated process death.
 */
class MapDownloadViewModel(
    savedStateHandle: SavedStateHandle
) : EventViewModel(), SelectionListener {

    companion object {
        /**
         * Internal method to calculate country geometry.
         *
         * @return calculated geometry, never `null`
         */
        @Suppress("KotlinConstantConditions")
        fun Country.countryGeometry(): org.locationtech.jts.geom.Geometry {
            // prepare geometry
            val g = geometry
            // The country's own geometry is preferred. Without it, an approximate four-corner
            // polygon is built from its bounding box.
            if (g != null) {
                return g
            }

            // generate approx. geometry
            val p1 = Location(bbox.minLat, bbox.minLon)
            val p2 = Location(bbox.maxLat, bbox.maxLon)
            val p12 = Location(p1.Z, p2.E0)
            val p21 = Location(p2.Z, p1.E0)
            return GeometryConverter.toPolygon2(listOf(p1, p12, p2, p21))
        }
    }

    /**
     * Current state of MapDownloadFragment.
     */
    private val _state = MutableStateFlow<Any>(LoadingState)
    val state = _state

    /** Current loaded object. */
    val mapView: MapContent = MapContent.copyOf(LocusUtils.getMapState())

    /** [mapView] under the name the selection handler reads it by. */
    val mapContent: MapContent
        get() = mapView

    /** Last selected map to download. */
    val mapProvider: OnlineMapLayer?

    /** Index of last selected country. */
    var selectedIndex = -1

    /** Radius of the currently defined area. Only for circular selections. */
    var radius = 0f

    /**
     * Cached list of countries, to not reload them again every time fragment
     * page is changed.
     */
    private var locations: List<Country>? = null

    /** Loading job, if in progress. */
    var downloadJob: Job? = null

    /** [downloadJob] under the name the shape job ([applyShapeGeometryJob]) uses. */
    var shapeJob: Job?
        get() = downloadJob
        set(value) {
            downloadJob = value
        }

    /** If there is some action currently in progress. */
    var busy = false

    /**
     * The listener is registered so that selection changes reach onContentChanged2. A missing map
     * extra falls back to id 0. A null provider ends in ErrorState and nothing is loaded.
     */
    init {
        // copy map state to a new object, update some related data
        mapView.itemManager = LocusUtils.getSettings()
        mapView.mapSelection.addListener(this)

        // get ID of map that is available in preferences
        mapProvider = OnlineManager.INSTANCE.getMap(
            savedStateHandle.get<Int>("EXTRA_I_MAP_TO_DOWNLOAD") ?: 0
        )
        if (mapProvider == null) {
            // force exit
            _state.value = ErrorState("T:Unable to load required providers")
        } else {
            // initiate download for country selection
            loadInitialData()
        }
    }

    override fun onContentChanged2(change: ContentChange) {
        dispatchEvent(ShowMessageEvent(change.sizeNow))
    }

    override fun onGeometryTypeChanged(geometryType: GeometryType) = Unit

    override fun onReset() = Unit

    /**
     * The pending load job is cancelled before the map content is released.
     */
    override fun onCleared() {
        downloadJob?.cancel()
        mapView.destroyMapContent2()
        super.onCleared()
    }

    /**
     * Reset UI state.
     */
    fun reset() {
        // -1 means no country is selected.
        selectedIndex = -1
        _state.value = RetryState
    }

    /** The shape of an item gave no valid area: back to the choice, as [reset]. */
    fun onInvalidGeometry() = reset()

    /** Shows the area of an item's shape, given by its [points], as [showPreselectedArea]. */
    fun applyPolygon(points: List<Location>) = showPreselectedArea(points)

    /** Downloads the area of an item's shape [geometry], as [startDownload]. */
    fun applyGeometry(geometry: org.locationtech.jts.geom.Geometry) {
        startDownload(geometry)
    }

    /**
     * Load offline locations and update the state to display a list of offline location items.
     */
    fun updateLocations() {
        // The cached country list is reused without a new load or a LoadingState.
        val countries = locations
        if (countries != null) {
            _state.value = CountriesListState(countries)
            return
        }

        // the state should be loading during calls
        _state.value = LoadingState

        // execute a new job
        downloadJob = viewModelScope.launch(Dispatchers.IO) {
            LoadCountriesJob(this@MapDownloadViewModel).loadCountries()
        }
    }

    /** The initial data is loaded: the [countries] are kept for the country list, and the choice shows. */
    fun onInitialDataLoaded(countries: List<Country>) {
        locations = countries
        _state.value = RetryState
    }

    /**
     * Internal method to load initial data.
     */
    fun loadInitialData() {
        // the state must be loading during calls
        _state.value = LoadingState

        // execute a new job
        downloadJob = viewModelScope.launch(Dispatchers.IO) {
            LoadCountriesJob(this@MapDownloadViewModel).loadInitialData()
        }
    }

    /**
     * Init new area selection and display it for user.
     *
     * @param radius radius of the area
     * @param areaId area id
     */
    fun selectArea(radius: Float, areaId: Long) {
        // Radius is stored only when positive, so a bounding-box selection keeps the last circle
        // radius. The loader still receives the raw value and uses it to choose its mode.
        if (radius > 0) this.radius = radius

        _state.value = LoadingState
        downloadJob = viewModelScope.launch(Dispatchers.IO) {
            PreselectedAreaLoader(areaId, radius, this@MapDownloadViewModel).load()
        }
    }

    /**
     * Show area of a country for user.
     */
    fun Country.convertToGeoData2() {
        val geometry = countryGeometry()
        // An empty geometry is logged and gives no data. Point geometries give a Point, and only
        // the listed linear and polygonal types give a Track. Any other type throws
        // InvalidObjectException.
        val data: GeoData? = if (geometry.getNumPoints() == 0) {
            val category = LogCategory.GENERAL
            if (category.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault).logW(
                    Logger.createTag(category, null),
                    "convertToGeoData($geometry), empty geometry",
                    null
                )
            }
            null
        } else if (geometry is org.locationtech.jts.geom.Point || geometry is org.locationtech.jts.geom.MultiPoint) {
            Point("", Location(geometry.getCentroid().getY(), geometry.getCentroid().getX()))
        } else if (geometry is org.locationtech.jts.geom.LineString || geometry is org.locationtech.jts.geom.MultiLineString
            || geometry is org.locationtech.jts.geom.Polygon || geometry is org.locationtech.jts.geom.MultiPolygon
        ) {
            val builder = TrackBuilders.createBuilder(Track(), null)
            for (coordinate in geometry.getCoordinates()) {
                builder.addPoint(Location(coordinate.y, coordinate.x), false)
            }
            builder.finish()
            builder.geoData
        } else {
            throw InvalidObjectException("Unsupported geometry $geometry")
        }
        val track = data as? Track
        // Only a Track with points passes locations on. Everything else sends an empty list, which
        // showPreselectedArea logs and ignores.
        showPreselectedArea(if (track != null && track.G0.isNotEmpty()) track.G0 else ArrayList())
    }

    /**
     * Perform everything needed to show an selected area for user.
     *
     * @param locations area locations
     */
     fun showPreselectedArea(locations: List<Location>) {
         // check invalid locations
         if (locations.size < 2) {
             // The state is not touched here. A call made after selectArea therefore stays in
             // LoadingState.
             val category = LogCategory.GENERAL
             if (category.minLevel.priority <= 5) {
                 (Logger.logger ?: LoggerDefault).logW(
                     Logger.createTag(category, null),
                     "showPreselectedArea(${locations.size}), invalid locations",
                     null
                 )
             }
             return
         }

         /** Remove all items that are typically not cached. */
         MapItemCache.removeOneTimeItems()

         // show download area for user
         mapView.mapSelection.apply {
             // The points are set after finishEditing, and editing is switched off afterwards, so
             // the shown area cannot be changed by the user.
             setMode(GeometryType.AREA, 1002)
             setPathWidth(
                 4f,
                 DistanceUnit.PIXELS
             )
             finishEditing()
             setPoints(
                 // maybe reverse the order of points?
                 locations
             )
         }
         mapView.mapSelection.settings.enabled = false
         _state.value = MapState

         // animate map to situate the area for user
         animateToLocations(locations)
     }

    /**
     * Internal method to start a download. If geometry is not overlapping a current map source,
     * download is not started.
     *
     * @param geometry selected geometry, or `null` in case of an error
     *
     * @return `true` if area was valid and download has been started, `false` in other cases
     */
    fun startDownload(geometry: org.locationtech.jts.geom.Geometry?): Boolean {
        // verify we have a map source to download from
        val mapProvider = mapProvider ?: return false
        // A null geometry, for example from a failed buffer, is rejected and false is returned.
        // Neither this path nor the other false paths change the state.
        if (geometry == null || !GeometryConverter.validate3(geometry).isValid) {
            val category = LogCategory.GENERAL
            if (category.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault).logW(
                    Logger.createTag(category, null),
                    "startDownload(), invalid geometry: $geometry",
                    null
                )
            }
            return false
        }

        // check coverage area
        var filteredGeometry: org.locationtech.jts.geom.Geometry = geometry
        // With no coverage geometry, the selected geometry is used unchanged.
        mapProvider.getParsedKey(-1)?.let { coverageGeometry ->
            val intersection = if (GeometryUtils.canIntersect(geometry, coverageGeometry))
                geometry.intersection(coverageGeometry)
            else
                null

            // A missing intersection, or one whose getArea() is zero, is reported as out of coverage and
            // nothing is downloaded.
            if (intersection == null || intersection.getArea() == 0.0) {
                // notify user about a problem and cancel
                val text = ResourceUtils.getString(R.string.map_download_defined_area_out_of_coverage)
                val toast = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
                toast.text = text
                toast.show(0L)
                return false
            }

            // The geometry is replaced by the intersection only when their getArea() values differ
            // exactly. The user is told that the area was reduced.
            if (geometry.getArea() != intersection.getArea()) {
                // notify user that the geometry was reduced
                Toaster.show(R.string.map_download_defined_area_reduced, ToastDuration.MEDIUM)
                filteredGeometry = intersection
            }
        }

        // start download
        dispatchEvent(
            OpenConfigAction(mapProvider.mapId, filteredGeometry)
        )

        // clear draw buffer
        MapSelection.reset(mapView.mapSelection)
        return true
    }

    /*
     * INTERNAL VARIABLES AND METHODS
     */

    /**
     * Internal method to animate the map to a given [List] of [Location]s.
     *
     * @param locations locations to fit the map to
     */
    fun animateToLocations(locations: List<Location>) {
        var action = FitLocationsAction(locations, null)
        // The fit cannot zoom in past the given level, so a tiny area is not magnified without
        // limit.
        action.maxZoom = CoordinateGridItem.levelScale(22, 6, 0.0)
        action.zoomFactor = 0.9f
        mapView.enqueueAction(action, QueueMode.FORCE_CLEAR_QUEUE)
    }

}
