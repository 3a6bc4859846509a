package app.compose3

import androidx.compose.runtime.MutableState
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import app.ui8.p3_2
import app.ui8.q3_2

/**
 * Moves [source] to the open state and then sets [flag]; variant 0 waits 100 ms first.
 */
internal suspend fun setFlagDelayed(switchId: Int, source: p3_2, flag: MutableState<Boolean>) {
    // Only variant 0 waits; any other id changes state and sets the flag immediately.
    if (switchId == 0) {
        delay(100.milliseconds)
    }
    p3_2.a(source, q3_2.Open, source.d)
    // The flag turns true only after the state change call returns.
    flag.value = true
}
