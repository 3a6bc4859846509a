/*
 * Waits delayMillis once, then loops forever: every intervalMillis it sets finished and runs
 * action, so only cancelling the coroutine ends it.
 */
package app.ui6

import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds

public class DelayedRepeatAction(private val delayMillis: Long, private val intervalMillis: Long, private val finished: Ref.BooleanRef, private val action: () -> Unit) {
    public suspend fun run() {
        delay(delayMillis.milliseconds)

        while (true) {
            delay(intervalMillis.milliseconds)
            // Set to true before the first action call.
            finished.element = true

            action()
        }
    }
}
