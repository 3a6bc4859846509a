package ui.semantics

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.getTextLayoutResult
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.text.TextLayoutResult

/**
 * Compose's semantics setters and actions in a form Java and plain calls can use: each member
 * sets the same property or action on the receiver.
 */
object SemanticsProps {

    @JvmStatic
    fun onClick(receiver: SemanticsPropertyReceiver, action: () -> Boolean) {
        receiver.onClick(action = action)
    }

    @JvmStatic
    fun setClickAction(receiver: SemanticsPropertyReceiver, action: () -> Boolean) {
        receiver.onClick(action = action)
    }

    @JvmStatic
    fun setLayoutResultAction(
        receiver: SemanticsPropertyReceiver,
        action: (MutableList<TextLayoutResult>) -> Boolean,
    ) {
        receiver.getTextLayoutResult(action = action)
    }
}
