/*
 * Compose State that publishes a ChartModelSnapshot and remembers the previous dynamic model
 * across updates.
 */
package app.cache3

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.patrykandpatrick.vico.core.common.data.MutableExtraStore
import com.patrykandpatrick.vico.core.cartesian.data.CartesianChartRanges

class ChartModelState : State<ChartModelSnapshot> {

    private val state = mutableStateOf(
        ChartModelSnapshot(
            dynamicModel = null,
            prevModel = null,
            overlayingModels = CartesianChartRanges.Empty,
            marker = MutableExtraStore(),
        ),
    )

    /**
     * Holds the last dynamic model that was replaced; it stays unchanged when update repeats an
     * equal model.
     */
    var model: CartesianChartModel? = null
        private set

    fun update(
        dynamicModel: CartesianChartModel?,
        overlayingModels: CartesianChartRanges,
        marker: MutableExtraStore,
    ) {
        val oldModel = state.value.dynamicModel // keep track of old model and set it as "old" only if it's new
        // Uses CartesianChartModel.equals, so a width change alone does not count. For example,
        // update(A) leaves model null and a second update(A) keeps it null; update(B) then sets
        // model to A and publishes (B, A).
        if (dynamicModel != oldModel) {
            model = oldModel
        }
        state.value = ChartModelSnapshot(dynamicModel, model, overlayingModels, marker)
    }

    override val value: ChartModelSnapshot
        get() = state.value
}
