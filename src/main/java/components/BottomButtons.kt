package components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt

/**
 * Buttons at the bottom of a screen: the positive button ([positiveText], default "OK") at the
 * end, the negative one ([negativeText], default "close") before it and the neutral one
 * ([neutralText]) at the start edge. A button shows only when its action is given. Drawn by
 * [ComponentsKt.dialogButtons], as the dialogs' button bars are.
 */
@Composable
fun BottomButtons(
    positiveText: AnnotatedText? = null,
    onPositive: (() -> Unit)? = null,
    negativeText: AnnotatedText? = null,
    onNegative: (() -> Unit)? = null,
    neutralText: AnnotatedText? = null,
    onNeutral: (() -> Unit)? = null,
) {
    // Mask 0: every argument is given (the modifier as null, which draws the bar unmodified).
    ComponentsKt.dialogButtons(
        positiveText, onPositive, true, null,
        negativeText, onNegative, true,
        neutralText, onNeutral, true, null, null, null, currentComposer, 0, 0, 0,
    )
}
