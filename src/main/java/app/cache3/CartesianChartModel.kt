/*
 * Chart model holding per-series entry lists, a width and an extra store.
 */
package app.cache3

import com.patrykandpatrick.vico.core.common.data.MutableExtraStore

class CartesianChartModel(val models: List<List<ChartEntry>>, val width: Double, val extraStore: MutableExtraStore) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CartesianChartModel) return false
        // width is left out of equals and hashCode, so two models that differ only in width
        // compare equal.
        return models == other.models && extraStore == other.extraStore
    }

    override fun hashCode(): Int {
        var result = models.hashCode()
        result = 31 * result + extraStore.hashCode()
        return result
    }

    override fun toString(): String =
        "CartesianChartModel(models=$models, width=$width, extraStore=$extraStore)"
}
