/*
 * Suspend callback that treats the holder's current value as a ChartTransformer and forwards the
 * extra store and animation fraction to it; any other value type throws ClassCastException.
 */
package app.cache3

import com.patrykandpatrick.vico.core.common.data.MutableExtraStore as AttributeMap
import app.chart.ChartTransformer
import chart.theme.ValueHolder2

class ChartAnimationJob(
    private val holder: ValueHolder2,
) : suspend (AttributeMap, Float) -> Unit {

    override suspend fun invoke(extraStore: AttributeMap, fraction: Float) {
        (holder.value as ChartTransformer).transform(extraStore, fraction)
    }

}
