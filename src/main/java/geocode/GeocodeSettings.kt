package geocode

/**
 * Defaults of the address search (geocoding) settings.
 */
object GeocodeSettings {

    /** The engine address searches use until the user picks another: the system geocoder. */
    @JvmField
    val defaultSearchSource = SearchSource(GeocoderType.DEFAULT)

    /** An engine as the search engine preference stores it: [value] is the engine's code. */
    class SearchSource(@JvmField val type: GeocoderType) {
        @JvmField
        val value: Int = type.code
    }
}
