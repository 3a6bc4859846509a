/*
 * Turns a click on a search result into the next search step, with mode choosing how the item's
 * payload is read: 0 means a house, 1 a city, anything else a street. Each branch works through
 * the fragment's viewModel, so it must already be set when a click arrives.
 */
package app.address

import app.actions7.CompositeCallback
import app.geo.intent.PointUtils
import app.address2.City2
import app.address2.House
import app.address2.OfflineGeocoder
import app.address2.Street
import hashing.HashUtils
import app.listing.ItemClickListener
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import locus.api.objects.geoData.Point
import geocoding.AddressConverter
import app.locus.background.PaidStorage

class OfflineSearchHandler(
    val activity: OfflineSearchFragment,
    val mode: Int
) : ItemClickListener {

    override fun onItemClick(adapter: ListItemAdapter?, item: ListItemParams, position: Int) {
        when (mode) {
            0 -> {
                // house selected: resolve its point and hand it over
                val selectedHouse = item.payload as House
                val vm = activity.viewModel!!

                val geocoder = vm.activeAddressDb
                val point: Point
                // Without an active address database the result is an empty Point. Otherwise an
                // address is built from the selected city's region, the city, street and house,
                // and the first converted point, or an empty one, gets the house location applied.
                if (geocoder == null) {
                    point = Point()
                } else {
                    val city = vm.selectedCity
                    val address = geocoder.buildAddress(
                        city?.region, city, vm.selectedStreet, selectedHouse
                    )
                    point = arrayListOf(address)
                        .mapNotNull { AddressConverter.toPoint(it) }
                        .firstOrNull() ?: Point()
                    PointUtils.applyLocation(point, selectedHouse.location, true, true)
                }

                vm.dispatchEvent(OfflineAddressResult(point))
            }

            1 -> {
                val vm = activity.viewModel!!
                val selectedCity = item.payload as City2

                vm.selectedCity = selectedCity
                val geocoder = vm.activeAddressDb
                // Reads column 1 of the first row of the formatted count query, falling back to 0
                // when there is no row, no result or no database.
                vm.currentCityStreetsNum = if (geocoder != null) {
                    geocoder.database.queryFirst(
                        String.format(OfflineGeocoder.STREET_COUNT_QUERY, selectedCity.id),
                        null
                    ) { cursor -> if (cursor.next()) cursor.getInt(1) else 0 } ?: 0
                } else {
                    0
                }
                // Street state left from an earlier city is reset so its streets do not carry over
                // to the new city.
                vm.lastStreetQuery = ""
                vm.streets.clear()
                vm.selectedStreet = null

                // move the selected city to the top of the recent cities, keep at most 10
                var cityIds = vm.getSavedCityIds()
                // Removing the id first prevents duplicates; values then shift right by one and
                // the id goes to index 0, so [5, 7, 9] with 7 selected becomes [7, 5, 9], and
                // anything past 10 entries is cut.
                cityIds.removeValue(selectedCity.id)
                val size = cityIds.size
                if (size >= 0) {
                    cityIds.ensureCapacity(size + 1)
                    val values = cityIds.values
                    System.arraycopy(values, 0, values, 1, cityIds.size)
                    cityIds.values[0] = selectedCity.id
                    cityIds.size++
                    if (cityIds.size > 10) {
                        cityIds = cityIds.slice(0, 10)
                    }

                    val strings = ArrayList<String>()
                    for (i in 0 until cityIds.size) {
                        strings.add(cityIds.get(i).toString())
                    }
                    val storage = PaidStorage.prim
                    val map = vm.activeOfflineMap
                    // Recent cities are stored per map, keyed by the SHA-1 hex of the database
                    // file's canonical path, or by "unknown" when no map is active.
                    val mapKey = if (map != null) {
                        val file = map.databaseFile
                        HashUtils.sha1Hex(if (file == null) "" else file.canonicalPath)
                    } else {
                        "unknown"
                    }
                    storage.putStringList(
                        "KEY_LL_SEARCH_OFFLINE_MAP_LAST_CITIES_" + mapKey, strings
                    )

                    vm.searchForStreet2("", selectedCity)
                } else {
                    CompositeCallback.throwIndexOutOfBounds("Index: 0, Size: $size")
                }
            }

            else -> {
                // street selected: use it directly or search its houses
                val selectedStreet = item.payload as Street

                // A street without houses is selected directly as the result; otherwise house
                // state is reset and a house search with an empty query starts for it.
                if (selectedStreet.houses2.isEmpty()) {
                    activity.viewModel!!.selectPoint(selectedStreet)
                } else {
                    activity.viewModel!!.selectedStreet = selectedStreet
                    activity.viewModel!!.lastHouseQuery = ""
                    activity.viewModel!!.houses.clear()
                    activity.viewModel!!.searchForHouse2("", selectedStreet)
                }

            }

        }
    }
}
