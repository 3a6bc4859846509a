package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.ui6.AnnotatedText

/**
 * Settings dialog with a slider over the given stops (for example percentages), shown by
 * [RouteDialogs.showSliderDialog].
 *
 * @param title dialog title
 * @param percentages stops of the slider
 * @param lastSelected stop selected when the dialog opens
 * @param listener label of a stop
 * @param bitmap optional preview drawn above the slider; it gets the selected stop
 * @param loadValue optional switch (its state and label) that enables the slider
 * @param setValue called on confirm with the switch state and the selected stop
 * @param dismiss closes the dialog
 */
@Composable
fun SettingsSliderDialog(
    title: AnnotatedText,
    percentages: IntArray,
    lastSelected: Int,
    listener: (Int) -> String,
    bitmap: Function3<Any?, Any?, Any?, Any?>?,
    loadValue: SharedStateHolder?,
    setValue: (Boolean, Int) -> Unit,
    dismiss: () -> Unit,
) {
    RouteDialogs.showSliderDialog(
        title, percentages, lastSelected, listener, bitmap, loadValue, setValue, dismiss,
        currentComposer, 0, 0)
}
