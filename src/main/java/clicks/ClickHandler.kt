package clicks

import androidx.compose.ui.platform.SoftwareKeyboardController
import app.dispatch2.DispatchAction

/**
 * Semantics click action; [case] selects the body.
 * - 12: the click of an editable drop-down anchor (CompositeLambda case 4): toggles the menu
 *   through [action], then shows the soft keyboard for the anchor's text field. Handled.
 */
class ClickHandler(
    private val case: Int,
    private val action: DispatchAction,
    private val keyboard: SoftwareKeyboardController?,
) : () -> Boolean {

    override fun invoke(): Boolean {
        return when (case) {
            12 -> {
                action.invoke()
                keyboard?.show()
                true
            }
            else -> throw IllegalStateException("ClickHandler: no action for case $case")
        }
    }
}
