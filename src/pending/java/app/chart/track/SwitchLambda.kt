@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.chart.track

import app.cache3.PageCache

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job

import util.uuid.Uuid

/**
 * One callable for several unrelated actions, chosen by kind. What first to fifth hold depends on
 * kind, and a slot of the wrong type fails with ClassCastException only when invoke runs.
 */
class SwitchLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val kind: Int)
    : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            7 -> {
                val firstJobRef = first as Ref.ObjectRef<*>
                val secondJobRef = second as Ref.ObjectRef<*>
                val thirdJobRef = third as Ref.ObjectRef<*>
                // from its callers: ChartDataLoader builds kind 7 with the chart's model source (PageCache) and the
                // key the chart registered under (its Uuid); PageCache keeps its registrations in entries by that key
                val dispatcher = fourth as PageCache
                val handler = fifth as Uuid
                // Each ref may still hold null. Cancelling an already cancelled Job does nothing,
                // so running this twice is harmless.
                val firstJob = firstJobRef.element as Job?
                if (firstJob != null) {
                    firstJob.cancel(null)
                }
                val secondJob = secondJobRef.element as Job?
                if (secondJob != null) {
                    secondJob.cancel(null)
                }
                val thirdJob = thirdJobRef.element as Job?
                if (thirdJob != null) {
                    thirdJob.cancel(null)
                }
                // The handler is removed only after all three jobs are cancelled.
                dispatcher.entries.remove(handler)
                return Unit
            }
            // The other kinds stand in SwitchLambdaUnbuiltCases: no site of the program builds them (7 is the
            // chart's update registration that ChartDataLoader hands back, run when the chart leaves).
            else -> throw IllegalStateException("kind $kind not written")
        }
    }
}
