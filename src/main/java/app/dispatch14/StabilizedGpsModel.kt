/*
 * Averages GNSS fixes into one stabilised location with an accuracy estimate. The model registers
 * as a location listener when created and unregisters when cleared. Each accepted fix is appended
 * to locations, and every fix after the first recomputes everything over a copy of the whole list.
 * The result is published through notifier as a ClusterSummary.
 */
package app.dispatch14

import altitude.GnssSourceManager
import altitude.LocationListener2
import altitude.UpdateMode
import app.dialog.EventViewModel
import app.form.UiStateHolder
import app.dispatch14.NearestItems
import geometry.LocationUtils
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sqrt
import locus.api.objects.extra.Location
import app.form.showLoading
import app.locus.background.PaidStorage
import com.dradenia.android.library.androidCore.settings.values.PrefInteger

class StabilizedGpsModel : EventViewModel(), LocationListener2 {
    init {
        GnssSourceManager.addListener(this)
        GnssSourceManager.checkGpsNeeded()
    }

    /**
     * Shows loading until two samples exist, then holds the latest ClusterSummary;
     * ActivityResultHandler reads it and resets it.
     */
    val notifier = UiStateHolder()
    /**
     * Grows with every accepted fix until ActivityResultHandler clears it, so each pass costs time
     * proportional to all samples so far.
     */
    val locations = ArrayList<Location>()
    override val updateMode: UpdateMode
        get() = UpdateMode.BACKGROUND_FORCE

    override fun onCleared() {
        super.onCleared()
        // Pairs with addListener in init so the cleared model stops receiving fixes.
        GnssSourceManager.removeListener(this)
    }

    override fun isEnabled3(): Boolean = true

    override fun onLocation(location: Location) {
        // Fixes failing this filter are dropped silently: not stored and with no change to
        // notifier.
        if (GnssSourceManager.isGnssSource && GnssSourceManager.gnssCounts.used > 5 && location.d() != null) {
            locations.add(location)
            if (locations.size < 2) {
                notifier.showLoading()
                return
            }
            // The copy fixes the sample set for this pass, so every average and spread below uses
            // the same items.
            val battery = LocationBatch(locations)
            val avg = Location()

            // 1. Собираем среднее
            var sumLat = 0.0
            var sumLon = 0.0
            battery.items.forEach {
                sumLat += it.latitude
                sumLon += it.longitude
            }
            if (battery.items.isNotEmpty()) {
                avg.latitude = sumLat / battery.items.size
                avg.longitude = sumLon / battery.items.size
            }

            // averages below only count the samples where the value is present
            var alt = 0.0
            var altSamples = 0
            battery.items.forEach { item ->
                item.d()?.let { alt += it; altSamples++ }
            }
            if (altSamples > 0) avg.p(alt / altSamples)

            var accHor = 0.0
            var accHorCount = 0
            battery.items.forEach { item ->
                item.e(13)?.let { accHor += it; accHorCount++ }
            }
            if (accHorCount > 0) avg.n((accHor / accHorCount).toFloat())

            var accVer = 0.0
            var accVerCount = 0
            battery.items.forEach { item ->
                item.e(14)?.let { accVer += it; accVerCount++ }
            }
            if (accVerCount > 0) avg.o((accVer / accVerCount).toFloat())

            var bit = 0.0
            var bitCount = 0
            battery.items.forEach { item ->
                item.e(52)?.let { bit += it; bitCount++ }
            }
            if (bitCount > 0) avg.t(52, (bit / bitCount).toFloat())

            var pit = 0.0
            var pitCount = 0
            battery.items.forEach { item ->
                item.e(53)?.let { pit += it; pitCount++ }
            }
            if (pitCount > 0) avg.t(53, (pit / pitCount).toFloat())

            var roll = 0.0
            var rollCount = 0
            battery.items.forEach { item ->
                item.e(54)?.let { roll += it; rollCount++ }
            }
            if (rollCount > 0) avg.t(54, (roll / rollCount).toFloat())

            var hDop = 0.0
            var hDopCount = 0
            battery.items.forEach { item ->
                item.f(55)?.let { hDop += it.toDouble(); hDopCount++ }
            }
            if (hDopCount > 0)
                // The mean is truncated before narrowing, e.g. f(55) values 12 and 13 average 12.5
                // and store 12.
                avg.w(55, (hDop / hDopCount).toInt().toShort())

            var vDop = 0.0
            var vDopCount = 0
            battery.items.forEach { item ->
                item.f(56)?.let { vDop += it.toDouble(); vDopCount++ }
            }
            if (vDopCount > 0)
                avg.w(56, (vDop / vDopCount).toInt().toShort())

            // value is kept only if every sample that has it agrees
            val allSatTypes = battery.items.map { it.f(51) }
            // Keeps the first non-null value that all non-null samples share: [3, null, 3] gives
            // 3, [3, 5] gives null, so w(51) is left unset.
            val consensusType = if (allSatTypes.any { it != null }) {
                allSatTypes.filterNotNull().firstOrNull { type ->
                    allSatTypes.all { it == null || it == type }
                }
            } else null
            consensusType?.let { avg.w(51, it) }

            // 2. Вычисляем разброс (95%)
            val avgLat = avg.latitude
            val avgLon = avg.longitude
            // Taken from the mean set via p() above; null when no sample had d().
            val avgAlt = avg.d()

            var varLat = 0.0
            var varLon = 0.0
            var varAlt = 0.0
            var altCount = 0

            battery.items.forEach {
                varLat += (it.latitude - avgLat).pow(2)
                varLon += (it.longitude - avgLon).pow(2)
                if (it.d() != null && avgAlt != null) {
                    varAlt += (it.d()!! - avgAlt).pow(2)
                    altCount++
                }
            }

            // Population standard deviation in the same units as latitude and longitude, scaled by
            // 1.96.
            val stdLatM = sqrt(varLat / battery.items.size) * 1.96 // 95%
            val stdLonM = sqrt(varLon / battery.items.size) * 1.96
            val stdAltM = sqrt(varAlt / altCount) * 1.96

            // Both branches produce the horizontal and vertical estimates. Mode 2 averages e(13)
            // and e(14) only over the samples that have them.
            val (accuracyHor, accuracyVer) = if (LocationBatch.accuracyMode.value == 2) {
                val withHor = battery.items.filter { it.e(13) != null }
                var sumHor = 0.0
                withHor.forEach { sumHor += it.e(13)!! }
                val withVer = battery.items.filter { it.e(14) != null }
                var sumVer = 0.0
                withVer.forEach { sumVer += it.e(14)!! }
                Pair(sumHor / withHor.size, sumVer / withVer.size)
            } else {
                // the 5 samples closest to the average, horizontally and vertically
                val nearestHor = NearestItems<Location>(5)
                val nearestVer = NearestItems<Location>(5)
                battery.items.forEach {
                    // Squared differences in degrees are used only to rank samples by closeness,
                    // not as a distance.
                    nearestHor.add((it.latitude - avgLat).pow(2) + (it.longitude - avgLon).pow(2), it)
                    val itemAlt = it.d()
                    if (itemAlt != null && avgAlt != null) {
                        nearestVer.add(abs(itemAlt - avgAlt), it)
                    }
                }
                val withHor = nearestHor.items.filter { it.e(13) != null }
                var sumHor = 0.0
                withHor.forEach { sumHor += it.e(13)!! }
                val withVer = nearestVer.items.filter { it.e(14) != null }
                var sumVer = 0.0
                withVer.forEach { sumVer += it.e(14)!! }
                // Converts the lat/lon spread into a distance from the average to the point offset
                // by both deviations.
                val spread = LocationUtils.distance(avgLat, avgLon, avgLat + stdLatM, avgLon + stdLonM)
                // Grows slowly with sample count: 2 samples give about 1.69 and 20 give about 4.0,
                // so with 20 samples, a mean e(13) of 4 and a spread of 2, the horizontal estimate
                // is (4 + 2) / 4.0 = 1.5.
                val weight = ln(battery.items.size.toDouble()) + 1.0
                // The vertical part falls back to 0 when none of the nearest samples has e(14);
                // the horizontal part has no such fallback.
                val meanVer = if (withVer.isEmpty()) 0.0 else sumVer / withVer.size
                Pair((sumHor / withHor.size + spread) / weight, (meanVer + stdAltM) / weight)
            }
            // These overwrite the plain per-sample means set earlier through n() and o() with the
            // estimate chosen above.
            avg.n(accuracyHor.toFloat())
            avg.o(accuracyVer.toFloat())

            // The summary's location is what ActivityResultHandler serialises into the result
            // intent.
            val finalStats = ClusterSummary(avg, battery.items.size, accuracyHor, accuracyVer)

            notifier.setSuccess(finalStats)

            return
        }
    }


}

/**
 * The samples one stabilisation pass works on: a copy of the collected locations taken when the
 * pass starts, so the averages and spreads below all see the same set.
 */
class LocationBatch(locations: List<Location>) {
    val items: List<Location> = ArrayList(locations)

    companion object {
        /**
         * How a pass estimates the accuracy of the averaged location: 2 takes the plain mean of
         * the samples' own accuracies; 1 (the default) combines the accuracies of the 5 samples
         * nearest to the average with the spread of all samples, the more samples the smaller.
         */
        @JvmField
        val accuracyMode = PrefInteger("KEY_I_GPS_AVERAGING_ACCURACY_MODE", 1, PaidStorage.prim, 1, 2)
    }
}
