/*
 * Holds the suspended state of PlaybackOwner.exportSegments. Its fields keep that function's
 * locals across suspension points, and label records where execution resumes. On resumption,
 * invokeSuspend stores the delivered value and calls exportSegments again with this same
 * continuation, passing null for the other two arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.playback

import segments.SegmentUpdate
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.Ref.FloatRef as y_2
import kotlin.jvm.internal.Ref.IntRef as z_2

class SuspendContinuation(
    val owner: PlaybackOwner,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var mode: SegmentUpdate? = null
    var speed: Float = 0f
    var index: y_2? = null
    var count: z_2? = null
    var cursor: Ref.ObjectRef<*>? = null
    var iterator: Iterator<*>? = null
    var target: Ref.ObjectRef<*>? = null
    var items: List<*>? = null
    var onSelect: ((Any?) -> Unit)? = null

    // Stores the resumed value, flags the call as resumed and re-enters the suspend function.
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // The stored value is what exportSegments reads back as the outcome of the suspended call.
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return owner.exportSegments(null, null, this)
    }
}
