package app.ui6

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Handles a single press gesture. Press interactions are emitted to [interactionSource], [onRepeat]
 * is called repeatedly once the pointer is held for [initialDelay] and [onClick] is called when the
 * pointer is released before that.
 */
internal suspend fun AwaitPointerEventScope.runLocationTrack(
    scope: CoroutineScope,
    onClick: () -> Unit,
    interactionSource: MutableInteractionSource,
    initialDelay: Long,
    repeatInterval: Long,
    onRepeat: () -> Unit,
) {
    // wait for the first touch
    val down = awaitFirstDown(requireUnconsumed = false)
    // Created once so the later Release or Cancel refers to this same Press instance.
    val press = PressInteraction.Press(down.position)
    scope.launch {
        interactionSource.emit(press)
    }

    // start repeating while the pointer is held
    var repeated = false
    // Runs in [scope], outside this pointer scope, so it keeps running until cancelled in the
    // finally block.
    val repeatJob = scope.launch {
        delay(initialDelay)
        // Set before the first onRepeat, so a release after repeating has started never also
        // triggers onClick.
        repeated = true
        while (true) {
            onRepeat()
            delay(repeatInterval)
        }
    }

    // Stays false on cancellation or an exception, which makes the finally block emit Cancel
    // instead of Release.
    var released = false
    try {
        released = waitForUpOrCancellation(PointerEventPass.Main) != null
        if (released && !repeated) {
            onClick()
        }
    } finally {
        // Runs in finally so the repeating also stops when this gesture coroutine is cancelled.
        // The end interaction is emitted in [scope] because it suspends, which this coroutine may
        // no longer do once cancelled.
        repeatJob.cancel()

        // finish the press interaction
        scope.launch {
            if (released) {
                interactionSource.emit(PressInteraction.Release(press))
            } else {
                interactionSource.emit(PressInteraction.Cancel(press))
            }
        }
    }
}
