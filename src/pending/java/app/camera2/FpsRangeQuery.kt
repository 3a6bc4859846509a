/*
 * Finds high-speed video frame-rate ranges for requested output sizes from the camera's stream
 * configuration map at index 2. Maps for indexes 0 to 3 are created lazily.
 */
package app.camera2

import android.hardware.camera2.params.StreamConfigurationMap
import android.util.Range
import android.util.Size
import app.config.CharacteristicsWrapper

class FpsRangeQuery(@JvmField val characteristics: CharacteristicsWrapper) {

    companion object {
        val FPS_RANGE = Range(120, 120)

        /**
         * Keeps the first list's elements that appear in every other list, in the first list's
         * order; an empty input gives an empty result.
         */
        fun intersectLists(lists: List<List<Any>>): List<Any> =
            if (lists.isEmpty()) emptyList() else lists.first()
                .toMutableList()
                .also { lists.drop(1).forEach(it::retainAll) }
    }

    val lazyFpsMap0 = lazy {
        characteristics.streamConfigurationMap(0)
    }
    val lazyFpsMap1 = lazy {
        characteristics.streamConfigurationMap(1)
    }
    @JvmField
    val lazyFpsMap2 = lazy {
        characteristics.streamConfigurationMap(2)
    }
    @JvmField
    val lazyFpsMap3 = lazy {
        characteristics.streamConfigurationMap(3)
    }

    /**
     * Returns null unless it gets one or two equal sizes that have some range. For two sizes only
     * fixed ranges are kept, e.g. [120, 120] but not [30, 120].
     */
    fun getRangesForSizes(sizes: List<Size>): Array<Range<Int>>? {
        if (sizes.size !in 1..2) return null
        val allSameSize = sizes.distinct().size == 1
        if (!allSameSize) return null
        var ranges = getHighSpeedFpsRanges(sizes.first())
            .takeIf { it.isNotEmpty() }
        if (sizes.size == 2) ranges = ranges?.filter { it.lower == it.upper }
        return ranges?.toTypedArray()
    }

    fun getHighSpeedFpsRanges(size: Size): List<Range<Int>> {
        // Any failure, including a size the map rejects, yields an empty list.
        val ranges = runCatching {
            (lazyFpsMap2.value.impl.map as StreamConfigurationMap?)?.getHighSpeedVideoFpsRangesFor(size)
        }.getOrNull()
        return ranges?.distinct() ?: emptyList()
    }
}
