/*
 * Runs a spoken countdown that ends by starting a recording. A caller fills remaining and runs
 * resume in a coroutine, which takes 50 ms off every 50 ms. Meanwhile adjustRemaining can shift
 * the time, and a null state ends the loop.
 */
package app.countdown

import app.actions5.ActionSource
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.sound.SoundPlayer
import app.track5.RecordingActions
import kotlin.math.ceil
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import weltatra.android.locus.R

object CountdownTimer {
    @JvmField
    var listener: Job? = null
    @JvmField
    val remaining: MutableStateFlow<CountdownState?> = MutableStateFlow(null)
    val commands: MutableSharedFlow<Unit> = MutableSharedFlow()
    @JvmField
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    @JvmStatic
    fun adjustRemaining(addMillis: Long) {
        // Shifts remaining and total by the same amount, so the elapsed time is kept; a null state
        // stays null.
        remaining.update { current ->
            if (current != null) {
                CountdownState(current.remainingMs + addMillis, current.totalMs + addMillis)
            } else {
                null
            }
        }
    }

    suspend fun resume() {
        var previousInt = -1
        // first turns true after the first second value has been handled, whether it was spoken or
        // not, so flag is true only if that opening value is spoken.
        var first = false

        while (true) {
            // The state is re-read on each tick, so a change from adjustRemaining takes effect at
            // once, and null ends the run without starting a recording.
            val snapshot = remaining.value ?: return
            val current = snapshot.remainingMs
            // Seconds are rounded up: 12,340 ms gives 13 and 9,990 ms gives 10.
            val currentInt = ceil(current / 1000f).toInt()

            if (currentInt != previousInt) {
                // announce every second below 10 s, every 5 s below a minute, otherwise every 10 s
                if (currentInt > 0 &&
                    (currentInt < 10 || (if (currentInt < 60) currentInt % 5 == 0 else currentInt % 10 == 0))
                ) {
                    SoundPlayer.speak(
                        text = currentInt.toString(),
                        keepOld = true,
                        flag = !first
                    )
                }

                first = true
                previousInt = currentInt
            }

            val newValue = current - 50

            // The last pass runs at 0 ms, where nothing is spoken; the next step would go negative
            // and ends the loop.
            if (newValue < 0) break

            val updated = CountdownState(newValue, snapshot.totalMs)
            remaining.value = updated

            delay(50.milliseconds)
        }

        remaining.value = null
        RecordingActions.start(AppContextHolder.context, ActionSource.MAIN_LEFT_FRAGMENT)

        commands.emit(Unit)

        SoundPlayer.speak(
            text = ResourceUtils.getString(R.string.start),
            keepOld = true,
            flag = false
        )
    }
}
