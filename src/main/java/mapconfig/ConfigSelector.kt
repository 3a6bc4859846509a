package mapconfig

import com.dradenia.locus.maps.core.MapConfig
import kotlin.math.abs
import kotlin.math.ln

/** Picks the map config that best fits a view scale. */
object ConfigSelector {

    /**
     * The config whose effective scale lies closest to [scale] (compared on a log scale, as zoom
     * levels double the scale), with its distance in zoom levels. [configs] must not be empty.
     */
    @JvmStatic
    fun closestConfig(scale: Double, configs: List<MapConfig>): Pair<MapConfig, Double> {
        var best = configs[0]
        var bestDistance = Double.POSITIVE_INFINITY
        for (config in configs) {
            val distance = abs(ln(scale / config.getEffectiveScale()) / ln(2.0))
            if (distance < bestDistance) {
                best = config
                bestDistance = distance
            }
        }
        return Pair(best, bestDistance)
    }
}
