@file:JvmName("MeasureCalls")

package runtime

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

/**
 * [Measurable.measure] in a form Java can call. The Compose member takes [Constraints], a value
 * class, so its JVM name is mangled and its argument is a bare long. A layout lambda compiled to
 * a plain Function3 (e.g. the one given to Modifier.layout) receives the constraints boxed, as a
 * [Constraints] object: that object is passed here as is.
 */
fun measure(measurable: Measurable, constraints: Any): Placeable =
    measurable.measure(constraints as Constraints)

/**
 * [Measurable.measure] for Java callers that hold the constraints unboxed, as the long that
 * Compose passes for a [Constraints] value (the mangled measure-BRTryo0 form).
 */
fun measure(measurable: Measurable, constraints: Long): Placeable =
    measurable.measure(Constraints(constraints))
