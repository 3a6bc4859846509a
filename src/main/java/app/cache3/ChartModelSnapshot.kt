package app.cache3

import com.patrykandpatrick.vico.core.cartesian.data.CartesianChartRanges
import com.patrykandpatrick.vico.core.common.data.MutableExtraStore

/**
 * What ChartModelState holds after each update: the model to draw, the last different model
 * before it (the start of the change animation), the chart's ranges and the extra store the
 * update came with.
 */
data class ChartModelSnapshot(
    val dynamicModel: CartesianChartModel?,
    val prevModel: CartesianChartModel?,
    val overlayingModels: CartesianChartRanges,
    val marker: MutableExtraStore,
)
