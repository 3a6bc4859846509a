package app.settings.ui2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/**
 * The effect that moves the keyboard focus to [requester] when its field enters the composition
 * (the compiled `LaunchedEffect(key) { requester.requestFocus() }`).
 */
@Suppress("UNUSED_PARAMETER")
fun requestFocusEffect(requester: FocusRequester, continuation: Any?, flags: Int): suspend CoroutineScope.() -> Unit = {
    requester.requestFocus()
}
