@file:JvmName("HintStates")

package hints

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import app.locus.background.PaidStorage
import kotlinx.coroutines.delay

/**
 * A one-time hint of a screen: [show] while the user has not dismissed it yet, [onDismiss]
 * dismisses it for good.
 */
class HintState(
    @JvmField val show: Boolean,
    @JvmField val onDismiss: () -> Unit
)

/**
 * The state of the hint stored under [key] (the hint keys "HT_…" and "HV_…"): the flag turns once,
 * when the user dismisses the hint, and stays turned in the app's preferences. [turned] is the
 * flag's value before it was ever stored; a hint is shown [delayMs] after it is first composed.
 */
@Composable
fun rememberTurnFlag(key: String, turned: Boolean = false, delayMs: Long = 0L): HintState {
    var isTurned by remember(key) { mutableStateOf(PaidStorage.prim.getPref(turned, key) as Boolean) }
    var ready by remember(key) { mutableStateOf(delayMs <= 0L) }
    if (!ready) {
        LaunchedEffect(key) {
            delay(delayMs)
            ready = true
        }
    }
    return HintState(
        show = ready && !isTurned,
        onDismiss = {
            isTurned = true
            PaidStorage.prim.putPref(true, key)
        }
    )
}

/** The state of the hint stored under [key], shown at once until it is dismissed. */
@Composable
fun rememberHintState(key: String): HintState = rememberTurnFlag(key)
