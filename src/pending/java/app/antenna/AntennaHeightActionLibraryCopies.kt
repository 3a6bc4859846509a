package app.antenna

import androidx.compose.ui.semantics.ScrollAxisRange as ScrollRange
import androidx.compose.ui.semantics.SemanticsActions as SemanticsKeys
import androidx.compose.ui.semantics.SemanticsProperties as SemanticsPropertyKeys
import app.animation.AnimatedValue
import app.frames.ScrollFrameCallback
import app.geometry2.Offset
import app.gestures.ScrollHandle
import app.motion.MotionKit
import app.scroll.ScrollController

/**
 * Kinds 0, 1, 2 and 6 of AntennaHeightAction and their two constructors: copies of Compose's
 * scroll and animation internals (semantics scroll-by-offset, scrollBy, Animatable.snapTo,
 * animateScrollBy). Nothing in this program builds an AntennaHeightAction of these kinds, so they
 * stay out of the build.
 */
internal class AntennaHeightActionLibraryCopies(
    var target: Any?,
    var height: Float,
    val kind: Int,
) : suspend (Any?) -> Any {

    constructor(height: Float) : this(null, height, 6)

    constructor(session: ScrollSession) : this(session, 0f, 0)

    override suspend fun invoke(arg: Any?): Any {
        when (kind) {
            0 -> {
                val delta = (arg as Number).toFloat()
                val session = target as ScrollSession
                // Throws IllegalStateException when the node has no offset-scroll action.
                val scrollAction = checkNotNull(
                    session.node.config.entries.get(SemanticsKeys.ScrollByOffset)
                            as (suspend (Offset) -> Offset)?
                )
                val range = session.node.config.getValue(SemanticsPropertyKeys.VerticalScrollAxisRange) as ScrollRange
                val scrollDelta = if (range.reverseScrolling) -delta else delta
                // pack (x = 0, y = delta) into a single long value
                val packed = (0f.toRawBits().toLong() shl 32) or
                        (scrollDelta.toRawBits().toLong() and 0xffffffffL)
                // With delta 5f the packed long is 0x40A00000, and x stays at 0 bits.
                val consumed = scrollAction(Offset(packed))
                // consumed vertical part is stored in the lower 32 bits
                val consumedY = Float.fromBits((consumed.packed and 0xffffffffL).toInt())
                return if (range.reverseScrolling) -consumedY else consumedY
            }
            1 -> {
                (target as ScrollController).scrollBy(height)
            }
            2 -> {
                (target as AnimatedValue).animator.snapTo(height)
            }
            else -> {
                // Covers kind 6 and any unmatched kind, and animates from 0 to height.
                val scope = arg as ScrollHandle
                val previous = kotlin.jvm.internal.Ref.FloatRef()
                val state = MotionKit.createState(0f, height)
                val spec = MotionKit.defaultSpec()
                val onFrame = ScrollFrameCallback(12, previous, scope)
                MotionKit.runAnimation(state, spec, false, onFrame)
            }
        }
        return Unit
    }
}
