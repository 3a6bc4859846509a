package app.geocode

import android.location.Address
import android.location.Geocoder
import app.address2.OfflineGeocoder
import app.files2.FileUtils
import geocoding.AddressConverter
import geocode.GeocoderType
import app.jobs.MapManager
import app.layout.compose.ErrorReporter
import app.mapfiles.findMapDatabase
import app.mapfiles.openSpatialiteDatabase
import app.network.NetworkSnapshots
import app.resource.FileItem
import app.resource.IdleState
import app.resource.ResourceSuccess
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import com.dradenia.locus.settings.Prefs
import org.locationtech.jts.geom.Coordinate
import geometry.GeometryConverter
import geometry.GeometryUtils
import locus.api.objects.geoData.Point
import java.io.File

object AddressLookup {

    /**
     * Converts list of Android Address into list of Points.
     */
    fun toPoints(arr: ArrayList<Address>): java.util.ArrayList<Point?> {
        // Addresses whose conversion gives null are dropped, so the output can be shorter than the
        // input and indices need not line up.
        val pList = arrayListOf<Point?>()
        if (!arr.isEmpty()) {
            for (ad in arr) {
                val p = AddressConverter.toPoint(ad)
                if (p != null) {
                    pList.add(p)
                }
            }
        }
        return pList
    }

    /**
     * Type selects a layout from 0 to 4, and any other value returns an empty string. Absent
     * fields are skipped, and the separator is added only after existing text, so no output starts
     * with a separator.
     */
    @JvmStatic
    fun formatAddressLines(type: Int, separator: String, item: Point, useHtml: Boolean): String {
        val ret = StringBuilder()
        when (type) {
            // full address, all lines
            0 -> {
                // Only this field is wrapped in bold tags when useHtml is set.
                if (item.b(50) != null) {
                    if (useHtml) {
                        ret.append(
                            String.format(
                                "<b>%s</b>",
                                item.b(50)
                            )
                        )
                    } else {
                        ret.append(item.b(50))
                    }
                }

                if (item.b(51) != null) {
                    if (ret.isNotEmpty()) ret.append(separator)
                    ret.append(item.b(51))

                    // This field is joined to the previous one with a fixed ", " instead of the
                    // separator, and only when that previous field is present.
                    if (item.b(53) != null) {
                        ret.append(", ")
                        ret.append(item.b(53))
                    }
                }

                if (item.b(52) != null) {
                    if (ret.isNotEmpty()) ret.append(separator)
                    ret.append(item.b(52))
                }

                if (item.b(54) != null) {
                    if (ret.isNotEmpty()) ret.append(separator)
                    ret.append(item.b(54))
                }
            }
            // Type 1 prefers field 52 and falls back to 51. Type 2 uses the opposite order.
            1 -> {
                if (item.b(52) != null) {
                    ret.append(item.b(52))
                } else if (item.b(51) != null) {
                    ret.append(item.b(51))
                }
            }
            2 -> {
                if (item.b(51) != null) {
                    ret.append(item.b(51))
                } else if (item.b(52) != null) {
                    ret.append(item.b(52))
                }
            }
            3 -> {
                if (item.b(50) != null) {
                    ret.append(item.b(50))
                }
                if (item.b(51) != null) {
                    if (ret.isNotEmpty()) {
                        ret.append(separator)
                    }
                    ret.append(item.b(51))
                }
            }
            4 -> {
                if (item.b(54) != null) {
                    ret.append(item.b(54))
                }
            }
        }
        return ret.toString()
    }

    @JvmStatic
    fun formatAddress(item: Point, type: Int, flags: Int): String {
        // basics
        val useHtml = (flags and 0x04) == 0
        val useShortForm = (flags and 0x08) != 0
        val separator = if (useShortForm) {
            if (useHtml) "<br />" else "\n"
        } else {
            ", "
        }

        // build address
        return formatAddressLines(type, separator, item, useHtml)
    }

    /**
     * Get correct geocoder type for given code. It's check if type exists and is not hidden.
     *
     * @param cType geocoder type
     */
    fun findGeocoderType(cType: Int): GeocoderType {
        // An unknown or hidden code falls back to DEFAULT.
        return GeocoderType.entries.firstOrNull { it.code == cType && !it.isHidden }
            ?: GeocoderType.DEFAULT
    }

    /**
     * Collect all enabled geocoder types.
     */
    fun getEnabledGeocoderTypes(): java.util.ArrayList<GeocoderType> {
        // collect all geocoders
        val arr: java.util.ArrayList<GeocoderType> = java.util.ArrayList()
        // Only isEnabled is checked here. Hidden entries are not filtered out.
        for (i in GeocoderType.entries.indices) {
            val type = GeocoderType.entries[i]
            if (type.isEnabled) {
                arr.add(type)
            }
        }
        return arr
    }

    /**
     * Get address for given coordinates. Method will check if device is online before
     * online geocoders are used.
     *
     * @param lat     latitude in decimal format
     * @param lon     longitude in decimal format
     * @return        found address, IdleState if nothing was found or `null` for unsupported
     * geocoder type
     */
    fun getAddress(lat: Double, lon: Double): FileItem? {
        // set default response
        var ret: FileItem?

        // first get offline address
        val offlineResult = getOfflineAddress(lat, lon, 1)
        // Any offline result other than IdleState wins, even when the device is online. The
        // offline lookup runs before the connectivity check, so it also works without a network.
        if (offlineResult !is IdleState) {
            logDebug { "getAddress($lat, $lon), offline result: $offlineResult" }
            return offlineResult
        }

        // and online address (if we should use them)
        if (!NetworkSnapshots.isOnline()) {
            logDebug { "getAddress($lat, $lon), no result, device is offline" }
            return IdleState()
        }

        // read available geocoding type and find relevant data - with a few fallbacks
        val prefValue = ((Prefs.settingsHolder7.value as com.dradenia.android.library.androidCore.settings.values.PrefList).currentValue as String).toIntOrNull() ?: -1
        val results: java.util.ArrayList<Address> = java.util.ArrayList()
        val selectedGeocoder = findGeocoderType(prefValue)
        // The branch is chosen by ordinal, not by code, so reordering the enum entries changes
        // which geocoder runs.
        when (selectedGeocoder.ordinal) {
            0 -> {
                // The platform geocoder is used only when present. GraphHopper is tried whenever
                // the list is still empty afterwards.
                if (Geocoder.isPresent()) {
                    AndroidGeocoder().reverseGeocode(lat, lon, results)
                }
                if (results.isEmpty()) {
                    GraphHopperGeocoder().reverseGeocode(lat, lon, results)
                }
            }

            1 -> {
                GraphHopperGeocoder().reverseGeocode(lat, lon, results)
            }

            2 -> {
                GoogleGeocoder().reverseGeocode(lat, lon, results)
            }

            3 -> {
                MapboxGeocoder().reverseGeocode(lat, lon, results)
            }

            4 -> {
                HereGeocoder().reverseGeocode(lat, lon, results)
            }

            else -> {
                // shouldn't happen
                ErrorReporter.reportError()
                // A null return marks an unsupported geocoder type, as the method contract states.
                return null
            }
        }

        // check output - parse address
        ret = if (results.isEmpty()) {
            logDebug { "getAddress($lat, $lon), no result found" }
            IdleState()
        } else {
            logDebug { "getAddress($lat, $lon), online: $results" }
            ResourceSuccess(null, AddressLookup.toPoints(results))
        }

        return ret
    }

    @JvmStatic
    fun getFirstPoint(lat: Double, lon: Double, type: Int): Point? {
        // check supported input arguments
        if (type == 0) {
            throw NullPointerException()
        }

        // get results
        val result = getOfflineAddress(lat, lon, type)

        // parse result address
        if (result is ResourceSuccess) {
            // Returns the first point of a successful offline result. It returns null for
            // IdleState or an empty list.
            return (result.item as List<*>).firstOrNull() as Point?
        }
        return null
    }

    // cached map source, database file and area of the last offline search
    var cachedMapSource: MapSourceInfo? = null
    /**
     * These are set together with cachedMapSource and are read only while that source covers the
     * requested point.
     */
    var cachedMapFile: File? = null
    var cachedMapArea: String = ""

    // cached connection to the offline database of the last offline search
    var cachedOfflineDb: OfflineGeocoder? = null

    /**
     * This method searches all local data for specific address.
     *
     * @param lat latitude in decimal format
     * @param lon longitude in decimal format
     * @param type requested address type
     * @return address for specific coordinates if database with this information is
     * available. Method return IdleState, if there is no valid
     * database
     */
    fun getOfflineAddress(lat: Double, lon: Double, type: Int): FileItem {
        // check if we have compatible file
        var mapSource: MapSourceInfo? = null
        var geoDbFile: File? = null
        var area = ""

        // get basic parameters
        val p = Coordinate(lat, lon)
        val pCs = GeometryConverter.FACTORY.createPoint(p)

        // check if we have cached value
        val cachedSrc = cachedMapSource
        // The cached source is reused while the point lies inside its coverage, which skips the
        // scan of all maps.
        if (cachedSrc != null) {
            if (GeometryUtils.intersects(cachedSrc.coverage, pCs)) {
                mapSource = cachedSrc
                geoDbFile = cachedMapFile
                area = cachedMapArea
            }
        }

        // search for compatible map
        if (mapSource == null) {
            // The first source whose coverage intersects the point wins, so the order from
            // MapManager decides between overlapping maps.
            val mapArray =
                MapManager.getSourcesWithAddressOrPoi(true, false)
            for (src in mapArray) {
                if (GeometryUtils.intersects(src.coverage, pCs)) {
                    // get map database in folder with map
                    mapSource = src
                    val srcFile = File(src.filePath)
                    geoDbFile = srcFile.findMapDatabase()
                    area = src.getProperty("areaSec")
                    break
                }
            }
        }

        // set cached object
        if (!FileUtils.exists5(geoDbFile)) {
            return IdleState()
        } else if (mapSource != null) {
            cachedMapSource = mapSource
            cachedMapFile = geoDbFile
            cachedMapArea = area
        }

        // search in offline database
        try {
            /*
             * get already opened connection, use if it's valid and file it
             * was opened for is the same
             */
            var geocoder = cachedOfflineDb
            // isValid(0) checks the JDBC connection with no timeout. The connection is reopened
            // when it is invalid or belongs to another file.
            if (geocoder != null && (!geocoder.database.connection.isValid(0)
                        || geocoder.getDatabaseFile() != geoDbFile)
            ) {
                geocoder = null
            }

            /*
             * Open database connection if not exists. This connection is
             * not closed at the end, but left open for next geocoding search
             */
            if (geocoder == null) {
                // The previous connection is closed before it is replaced, so at most one cached
                // connection stays open.
                cachedOfflineDb?.database?.close()
                geocoder =
                    OfflineGeocoder(geoDbFile.openSpatialiteDatabase(), area)
                cachedOfflineDb = geocoder
            }

            // find address
            val a = geocoder.reverseGeocode(lat, lon, type) ?: return IdleState()

            val pList = arrayListOf<Point?>()
            val adList = arrayListOf<Address>()
            adList.add(a)
            // The list holds at most one point. It is empty when the address converts to null.
            val adListPoint = AddressLookup.toPoints(adList)
            val p = adListPoint.getOrNull(0)
            if (p != null) {
                pList.add(p)
            }
            return ResourceSuccess(null, pList)
        } catch (e: Exception) {
            logError(e) { "getAddressOfflineAll($lat, $lon)" }

            /*
             * close file and return IdleState result
             */
            cachedOfflineDb?.database?.close()
            cachedOfflineDb = null
            cachedMapSource = null
        }
        return IdleState()
    }

    fun copyAddressFields(recipient: Point, source: Point) {
        // Missing source fields are written as "", so every one of these recipient fields is
        // overwritten.
        recipient.a(50, source.b(50) ?: "")
        recipient.a(51, source.b(51) ?: "")
        recipient.a(52, source.b(52) ?: "")
        recipient.a(53, source.b(53) ?: "")
        recipient.a(54, source.b(54) ?: "")
    }

    fun fillAddress(item: Point) {
        // The item is left unchanged when the offline lookup returns no point.
        val fillInPoint: Point? = getFirstPoint(item.G0.E0, item.G0.Z, 1)
        if (fillInPoint != null) {
            copyAddressFields(item, fillInPoint)
        }
    }

}

/**
 * Inline with a lambda, so the message is built only when the category minimum level is at or
 * below 3 for debug or 6 for error.
 */
private inline fun logDebug(message: () -> String) {
    val category = LogCategory.CORE
    if (category.minLevel.value <= 3) {
        (Logger.logger ?: LoggerDefault)
            .debug(Logger.createTag(category, null), message(), null)
    }
}

private inline fun logError(e: Exception, message: () -> String) {
    val category = LogCategory.CORE
    if (category.minLevel.value <= 6) {
        (Logger.logger ?: LoggerDefault)
            .error(Logger.createTag(category, null), message(), e)
    }
}
