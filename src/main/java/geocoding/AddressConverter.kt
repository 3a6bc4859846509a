package geocoding

import android.location.Address
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point

/**
 * Turns a geocoder's Address into a Point. The address parts go into the point's address
 * parameters as the exporters and AddressLookup.formatAddressLines read them: 50 street, 51 city,
 * 52 region, 53 post code, 54 country.
 */
object AddressConverter {

    /**
     * Returns null for an address without both coordinates, so callers can drop it.
     */
    @JvmStatic
    fun toPoint(address: Address): Point? {
        if (!address.hasLatitude() || !address.hasLongitude()) {
            return null
        }
        // street line: thoroughfare with its house number, else the first address line
        val street = when {
            !address.thoroughfare.isNullOrBlank() ->
                if (address.subThoroughfare.isNullOrBlank()) address.thoroughfare
                else address.thoroughfare + " " + address.subThoroughfare
            address.maxAddressLineIndex >= 0 -> address.getAddressLine(0)
            else -> null
        }
        val city = address.locality ?: address.subAdminArea
        // the point's name: the feature's own name when it is not just the house number,
        // else the street, else the city
        val feature = address.featureName
        val name = when {
            !feature.isNullOrBlank() && feature != address.subThoroughfare -> feature
            !street.isNullOrBlank() -> street
            !city.isNullOrBlank() -> city
            else -> ""
        }
        val point = Point(name, Location(address.latitude, address.longitude))
        point.a(50, street)
        point.a(51, city)
        point.a(52, address.adminArea)
        point.a(53, address.postalCode)
        point.a(54, address.countryName)
        return point
    }
}
