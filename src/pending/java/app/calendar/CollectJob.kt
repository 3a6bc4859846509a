package app.calendar

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import androidx.compose.ui.input.pointer.PointerType
import app.ui8.SettingsHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Handles one gesture: a touch or stylus press held past the long press timeout
 * starts [session] on [dispatchScope] and consumes the following up event.
 */
internal class CollectJob(
    private val dispatchScope: CoroutineScope,
    private val session: SettingsHolder,
) {
    fun collect(): suspend AwaitPointerEventScope.() -> Unit = {
        val touched = MutableStateFlow(false)
        val windowMs = viewConfiguration.longPressTimeoutMillis
        val pass = PointerEventPass.Initial
        val inputType = awaitFirstDown(pass = pass).type
        if (inputType == PointerType.Touch || inputType == PointerType.Stylus) {
            try {
                // Returns normally when the press ends within the timeout, so short presses do
                // nothing here.
                withTimeout(windowMs, ScanCoroutine.scanPoints(pass))
            } catch (timeout: PointerEventTimeoutCancellationException) {
                // Long press: start the session right away, then swallow the release.
                dispatchScope.launch(start = CoroutineStart.UNDISPATCHED) {
                    // UNDISPATCHED runs show up to its first suspension before the release is
                    // awaited.
                    session.show(touched)
                }
                // Consuming the up keeps other handlers from treating it as a tap; null means the
                // gesture was cancelled.
                waitForUpOrCancellation(pass)?.consume()
            } finally {
                // Runs on every path, including cancellation, so touched always ends false.
                touched.value = false
            }
        }
    }
}
