package ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.dialog.BaseViewModelFragment
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt

/**
 * Button bar of a dialog [fragment]: the positive button ([positiveText], default "OK") shows only
 * when [onPositiveClick] is given; the negative button ([negativeText], default "close") always
 * shows and by default closes the fragment ([BaseViewModelFragment.requestClose]), as the callers'
 * own negative actions do. Drawn by [ComponentsKt.dialogButtons].
 */
@Composable
fun DialogButtons(
    fragment: BaseViewModelFragment<*>,
    positiveText: AnnotatedText? = null,
    onPositiveClick: (() -> Unit)? = null,
    negativeText: AnnotatedText? = null,
    onNegativeClick: () -> Unit = { fragment.requestClose() },
) {
    // Mask 16328: enabled2, the third button and the modifier take their defaults.
    ComponentsKt.dialogButtons(
        positiveText, onPositiveClick, true, null,
        negativeText, onNegativeClick, true,
        null, null, false, null, null, null, currentComposer, 0, 0, 16328,
    )
}
