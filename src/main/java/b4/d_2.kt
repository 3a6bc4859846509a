package b4

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

/** Compose's focus modifiers under their compiled short names. */
object d_2 {

    /** `modifier.focusRequester(requester)`. */
    @JvmStatic
    fun j(modifier: Modifier, requester: FocusRequester): Modifier = modifier.focusRequester(requester)
}
