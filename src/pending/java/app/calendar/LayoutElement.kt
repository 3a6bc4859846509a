/*
 * Describes a layout node backed by SliderMeasurePolicy: d builds a fresh node from the element's
 * state and measure function, and h writes the same values into an existing node. Both fix the
 * measurer to Horizontal, and equals and hashCode compare elements by state and measure.
 */
package app.calendar

import app.coroutines7.k2_2

internal class LayoutElement<T>(
    val state: z1.t_2<T>,
    val measure: (Any?, Any?) -> Any?
) : v4.t0_2<SliderMeasurePolicy<T>>() {
    override fun d() =
        SliderMeasurePolicy<T>().also {
            it.state = state
            it.measureFunction = measure
            it.measurer = k2_2.Horizontal
        }

    /**
     * This must set the same three fields as d so that an updated node ends up identical to a
     * freshly created one.
     */
    override fun h(node: SliderMeasurePolicy<T>) {
        node.state = state
        node.measureFunction = measure
        node.measurer = k2_2.Horizontal
    }

    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + measure.hashCode()
        result = 31 * result + k2_2.Horizontal.hashCode()
        return result
    }

    // The orientation is always horizontal, so only state and measure are compared
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparison uses reference identity, so two elements holding equal but distinct measure
        // lambdas count as unequal.
        val otherElement = other as? LayoutElement<*>
        return otherElement != null &&
            state === otherElement.state
            && measure === otherElement.measure
    }
}
