package app.lifecycle

import android.app.Activity
import app.feedback.TimerHelper
import kotlin.jvm.internal.Ref

/**
 * Handler handed to a message's action button; [kind] picks what it does with what it holds.
 * Kind 11 is the stop button of a countdown: it sets the shared stop flag ([first]) and cancels
 * the countdown ([second]), so its action never runs.
 */
class HandlerUtils(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : (Activity) -> Any? {

    override fun invoke(activity: Activity): Any? {
        when (kind) {
            11 -> {
                (first as Ref.BooleanRef).element = true
                (second as TimerHelper).cancel()
            }
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
        return Unit
    }
}
