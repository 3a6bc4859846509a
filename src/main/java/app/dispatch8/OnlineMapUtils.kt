package app.dispatch8

import app.context.ResourceUtils
import weltatra.android.locus.R
import app.locus.background.AppLanguage
import app.countries2.CountryFlags
import app.countries2.CountryFlags.getFlagCode
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.EmptyCoroutineContext as EmptyContext
import app.connectivity.StringUtils
import app.net2.HtmlUtils
import app.dispatch8.ZoomRange
import app.map.online2.ServerSubdomainSelector

/**
 * A collection of various online map utils like tools for extended names based on
 * country / type codes.
 */
object OnlineMapUtils {

    // base MapType representation
    private const val MAP_TYPE_UNSPECIFIED = 0
    private const val MAP_TYPE_GENERAL = 1
    private const val MAP_TYPE_HIKING = 2
    private const val MAP_TYPE_CYCLING = 3
    private const val MAP_TYPE_CITY = 4
    private const val MAP_TYPE_ROAD = 5
    private const val MAP_TYPE_PUBLIC_TRANSPORT = 6
    private const val MAP_TYPE_AERO = 7
    private const val MAP_TYPE_PHOTO = 8
    private const val MAP_TYPE_SKI_TRAILS = 9
    private const val MAP_TYPE_NAUTICAL = 10
    private const val MAP_TYPE_OVERLAY = 11
    private const val MAP_TYPE_TOPO = 12

    /**
     * Holds only MAP_TYPE_UNSPECIFIED, which getMapTypeNames skips, so it produces empty text.
     */
    @JvmField
    val defaultTypes = intArrayOf(
            MAP_TYPE_UNSPECIFIED)

    /**
     * These are evaluated once when the object is initialized, so they keep the string resources
     * current at that moment.
     */
    @JvmField
    val outdoorTitle = "OSM - ${ResourceUtils.getStringRes(R.string.outdoor)}"
    @JvmField
    val otherTitle = "OSM - ${ResourceUtils.getStringRes(R.string.other)}"

    // write about no map - shared string
    @JvmField
    val unspecifiedName = ResourceUtils.getStringRes(R.string.unspecified)

    // source types and other params ids
    val ids123 = ZoomRange(1, arrayOf("1", "2", "3"))
    @JvmField
    val levels0to3 = ZoomRange(1, arrayOf("0", "1", "2", "3"))
    @JvmField
    val levels1to4 = ZoomRange(1, arrayOf("1", "2", "3", "4"))
    @JvmField
    val lettersAbc = ZoomRange(1, arrayOf("a", "b", "c"))
    @JvmField
    val lettersAtoD = ZoomRange(1, arrayOf("a", "b", "c", "d"))

    @JvmField
    val typeIds = intArrayOf(17, 18, 19, 20)

    // Subdomain selectors of the Turistautak ({s} in its classic map's URL) and Visicom tile
    // servers (OnlineManager.createMap). No file of this version gives their server names, so
    // (lead decision) they select nothing: {s} stays empty (README: online maps without a
    // definition).
    @JvmField
    val turistautakSelector = ServerSubdomainSelector.Base()
    @JvmField
    val visicomSelector = ServerSubdomainSelector.Base()

    // The overlay that OnlineManager.createMap sets on the Osmapa.pl maps (575, 576). No file of
    // this version gives it and nothing reads OnlineMapLayer.overlay yet, so it holds none.
    @JvmField
    val osmapaOverlay: Any? = null

    // global type values
    @JvmField
    val worldKeys = arrayOf("WLD")
    @JvmField
    val unspecifiedNames = arrayOf(unspecifiedName)

    // min and max allow zoom level
    @JvmField
    val zoomMin = ResourceUtils.getIntRes(R.integer.param_maps_online_zoom_min)
    @JvmField
    val zoomMax = ResourceUtils.getIntRes(R.integer.param_maps_online_zoom_max)

    /**
     * Get type names for specified type ID.
     */
    @JvmStatic
    fun getMapTypeName(typeId: Int): String {
        // Zero and any unknown ID both fall through to the "unspecified" text.
        return when (typeId) {
            MAP_TYPE_GENERAL -> ResourceUtils.getStringRes(R.string.map_type_general)
            MAP_TYPE_HIKING -> ResourceUtils.getStringRes(R.string.map_type_hiking)
            MAP_TYPE_CYCLING -> ResourceUtils.getStringRes(R.string.map_type_cyclo)
            MAP_TYPE_CITY -> ResourceUtils.getStringRes(R.string.map_type_city)
            MAP_TYPE_ROAD -> ResourceUtils.getStringRes(R.string.map_type_road)
            MAP_TYPE_PUBLIC_TRANSPORT -> ResourceUtils.getStringRes(R.string.map_type_transport)
            MAP_TYPE_AERO -> ResourceUtils.getStringRes(R.string.map_type_aero)
            MAP_TYPE_PHOTO -> ResourceUtils.getStringRes(R.string.map_type_photo)
            MAP_TYPE_SKI_TRAILS -> ResourceUtils.getStringRes(R.string.map_type_ski)
            MAP_TYPE_NAUTICAL -> ResourceUtils.getStringRes(R.string.map_type_nautical)
            MAP_TYPE_OVERLAY -> ResourceUtils.getStringRes(R.string.map_type_overlay)
            MAP_TYPE_TOPO -> ResourceUtils.getStringRes(R.string.map_type_topo)
            else -> ResourceUtils.getStringRes(R.string.unspecified)
        }
    }

    /**
     * Append names for specified types. Get only valid types.
     */
    @JvmStatic
    fun getMapTypeNames(typeIds: IntArray): StringBuilder {
        val sb = StringBuilder()
        // An empty array returns an empty builder.
        if (typeIds.isNotEmpty()) {
            for (i in typeIds.indices) {
                val typeId = typeIds[i]
                // Unspecified (0) entries are left out of the text.
                if (typeId != MAP_TYPE_UNSPECIFIED) {
                    sb.append(getMapTypeName(typeId))
                    if (typeIds.drop(i + 1).any { it != MAP_TYPE_UNSPECIFIED }) {
                        sb.append(", ")
                    }
                }
            }
        }
        return sb
    }

    /**
     * Append names for specified countries. Get only valid codes.
     */
    @JvmStatic
    fun appendNames(
            sb: StringBuilder,
            codes: Array<String>,
            includeFlags: Boolean
    ): CharSequence? {

        // An empty array appends nothing, but the result is still the HTML conversion of whatever
        // the caller's builder already holds.
        if (codes.isEmpty()) {
            // there is no any country
        } else {
            // get defined language
            val lang = AppLanguage.currentLanguageCode()

            // append each name
            for (i in codes.indices) {
                val code = codes[i]
                // Codes are compared against the localized "unspecified" display string, so an
                // entry equal to that text is skipped.
                if (code == unspecifiedName) {
                    continue
                }

                // get name for this country
                val name = CountryFlags.getCountryNameBlocking(code, lang)
                if (includeFlags) {
                    // try to get flag
                    val url = runBlocking(EmptyContext,
                            { getFlagCode(code) }) as String?
                    if (StringUtils.isNotEmpty(url)) {
                        // The image is followed by three non-breaking spaces as a gap before the
                        // name.
                        sb.append("<img src=\"").append(url).append("\">&nbsp;&nbsp;&nbsp;")
                    }

                    // append country name
                    sb.append(name)
                    // With flags, each country goes on its own HTML line. Without them, the names
                    // are comma-separated.
                    if (codes.drop(i + 1).any { it != unspecifiedName }) {
                        sb.append("<br />")
                    }
                } else {
                    // append only country name
                    sb.append(name)
                    if (codes.drop(i + 1).any { it != unspecifiedName }) {
                        sb.append(", ")
                    }
                }
            }
        }

        // The text is parsed as HTML so the img and br tags render. The comma-only form passes
        // through as plain text.
        return HtmlUtils.toSpannedDefault(sb.toString())
    }
}
