package app.colorpicker

import android.graphics.Color
import androidx.compose.runtime.MutableState
import java.util.Date
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation
import app.graphics.ColorUtils

/**
 * Mode 0 rewrites the hex text in state to match color; state must then hold a String or the cast
 * throws. Any other mode writes the current time into state every second.
 */
class HexSyncJob(
    private val mode: Int,
    private val color: Int,
    private val state: MutableState<Any>
) : suspend (CoroutineScope) -> Unit {

    // The two forms the Java sites build it in (a LaunchedEffect block, with the completion slot of
    // a suspend lambda, always null there): ColorPickerKt.hexColorField's (color, state) for mode
    // 0, and MessageComposablesKt's (state, mode) for the clock.
    constructor(color: Int, state: MutableState<Any>, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
        this(0, color, state)

    constructor(state: MutableState<Any>, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, mode: Int) :
        this(mode, 0, state)

    /** As a LaunchedEffect block: [run]. */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        when (mode) {
            // keep the hex text in sync with the current color
            0 -> {
                // Text of any other length counts as no match, so it gets rewritten.
                val newColor = (state.value as String).let { s ->
                    when (s.length) {
                        6, 8 -> ColorUtils.parseColor2(Color.BLACK, s)
                        else -> null
                    }
                }

                // update the text if it no longer matches the color
                if (newColor == null || newColor != color) {
                    // Fully opaque colors lose the first two characters, giving the shorter
                    // six-character form.
                    state.value = when (Color.alpha(color)) {
                        255 -> {
                            ColorUtils.toHexString(color, false).let {
                                it.substring(2)
                            }
                        }
                        else -> ColorUtils.toHexString(color, false)
                    }
                }
            }

            // refresh the current time every second
            else -> {
                // Never returns; only cancelling the calling coroutine stops it.
                while (true) {
                    delay(1000.milliseconds)
                    state.value = Date()
                }
            }
        }
    }
}
