package app.utils

import app.address2.AddressEntity2
import app.collections.LongSet

/**
 * Orders address entities by where their id stands in [ids]; case 16 is the offline address search's
 * recent-city list (CoroutineTaskRunner.searchNearbyPoints), which shows the cities in the order of
 * the saved ids, as OfflineGeocoder.findCities sorts them. Ids that are not in [ids] go last.
 */
class IdOrderComparator(private val ids: LongSet, private val case: Int) : Comparator<AddressEntity2> {

    override fun compare(a: AddressEntity2, b: AddressEntity2): Int = when (case) {
        16 -> position(a.id).compareTo(position(b.id))
        else -> throw IllegalStateException("case $case not written")
    }

    private fun position(id: Long): Int = ids.indexOf(id).let { if (it < 0) Int.MAX_VALUE else it }
}
