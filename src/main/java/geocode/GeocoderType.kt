package geocode

/**
 * Engines for finding the address of a place (reverse geocoding). [code] is the value the
 * geocoder preference stores; AddressLookup picks the engine by the ordinal, so the order is
 * fixed.
 */
enum class GeocoderType(
    @JvmField val code: Int,
    @JvmField val isHidden: Boolean,
) {
    /** The system geocoder, GraphHopper when it finds nothing. */
    DEFAULT(0, false),

    GRAPHHOPPER(1, false),

    GOOGLE(2, false),

    MAPBOX(3, false),

    HERE(4, false);

    /** Same as [code]: the preference value of this engine. */
    val id: Int
        get() = code

    /** Offered in the settings: every engine that is not hidden. */
    val isEnabled: Boolean
        get() = !isHidden

    companion object {

        /** All engines offered in the settings, in declaration order. */
        @JvmStatic
        fun getEnabledGeocoderTypes(): ArrayList<GeocoderType> {
            val list = ArrayList<GeocoderType>()
            for (type in entries) {
                if (type.isEnabled) {
                    list.add(type)
                }
            }
            return list
        }
    }
}
