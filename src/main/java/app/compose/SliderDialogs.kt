package app.compose

import app.persistent3.asComposable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import app.ui6.AnnotatedText

/**
 * The settings' slider dialogs ([RouteDialogs.showSliderDialog]) in the form that Kotlin callers
 * use: named arguments, Kotlin lambdas and a composable content slot. RouteDialogs is compiled
 * Java (explicit composer, changed and defaults flags), which Kotlin can't call by name.
 */
object SliderDialogs {

    /**
     * Dialog with a slider over [stops], starting at [currentStop] (a stop value, not an index).
     * [valueFormatter] gives the label under the slider, [content] is drawn above it for the
     * selected stop (both shown only when set). The "Set" button hands the dialog's enabled flag
     * and the chosen stop to [onStopChange]; both buttons close it through [onDismissRequest].
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun showSliderDialog(
        title: AnnotatedText,
        stops: IntArray,
        currentStop: Int,
        valueFormatter: ((Int) -> String)? = null,
        content: (@Composable (Int) -> Unit)? = null,
        onStopChange: (Boolean, Int) -> Unit,
        onDismissRequest: () -> Unit
    ) {
        val onValueChange: (Any?, Any?) -> Unit = remember(onStopChange) {
            { enabled, stop -> onStopChange(enabled as? Boolean ?: true, (stop as Number).toInt()) }
        }
        // a composable lambda with one parameter is compiled as (value, composer, changed)
        RouteDialogs.showSliderDialog(
            title, stops, currentStop,
            valueFormatter,
            content.asComposable<Function3<Any?, Composer, Int, Unit>?>(),
            null,
            onValueChange,
            onDismissRequest,
            currentComposer, 0, 0
        )
    }

    /**
     * Picker of one of [values] (the slider dialog), starting at [currentValue]. The picked value
     * and the dialog's enabled flag go to [onValueSelected]; [onHideDialog] closes it.
     */
    @Composable
    fun valuePicker(
        title: AnnotatedText,
        values: IntArray,
        currentValue: Any?,
        valueFormatter: ((Int) -> String)? = null,
        onValueSelected: (Int, Boolean) -> Unit,
        onHideDialog: () -> Unit
    ) {
        showSliderDialog(
            title = title,
            stops = values,
            currentStop = (currentValue as Number).toInt(),
            valueFormatter = valueFormatter,
            onStopChange = { enabled, value -> onValueSelected(value, enabled) },
            onDismissRequest = onHideDialog
        )
    }
}
