package uiactions

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * The "Set" button of the slider dialog (RouteDialogs.showSliderDialog): hands the dialog's
 * enabled flag and the chosen stop to onSet, then closes the dialog through onDismiss (the
 * "Cancel" button only closes it).
 */
class ConfirmHandler(
    private val onSet: (Any?, Any?) -> Any?,
    private val onDismiss: () -> Unit,
    private val state: MutableState<Any?>,
    private val value: MutableIntState,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : () -> Unit {

    override fun invoke() {
        onSet(state.value, value.intValue)
        onDismiss()
    }
}
