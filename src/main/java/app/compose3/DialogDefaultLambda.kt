package app.compose3

import androidx.compose.ui.unit.Dp

/**
 * The small default values of the dialog helpers in [ActionDialogKt], one class with a kind:
 * kind 4 is the default of [ActionDialogKt.defaultScope], the side padding of modal sheets
 * (none unless a screen provides one); kinds 1, 2, 3 and 5 are the do-nothing click / dismiss
 * handlers the dialogs remember when the caller gives none.
 */
class DialogDefaultLambda(private val kind: Int) : Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        4 -> Dp(0f)
        else -> Unit
    }
}
