/*
 * Assigns a motion into results for each index whose state is 1, using four index bounds to tell
 * whether tracked entries lie before or after that index. Entries with nothing after them get
 * y_2.l and lower minHolder with anyFlag set. Entries on the low side keep y_2.k and raise
 * maxHolder with flagHolder set. All effects land in the Ref and ArrayList objects passed in.
 */
package app.remote

import app.remote.s0_2
import app.remote.t0_2
import app.remote.u1_2
import app.remote.y_2

class SelectionUpdater(
    val firstMin: kotlin.jvm.internal.Ref.IntRef,
    val lastMin                       : kotlin.jvm.internal.Ref.IntRef,
    val firstMax                       : kotlin.jvm.internal.Ref.IntRef,
    val lastMax                       : kotlin.jvm.internal.Ref.IntRef,
    val states: Array<t0_2>,
    val results                              : ArrayList<*>,
    val anyFlag: kotlin.jvm.internal.Ref.BooleanRef,
    val minHolder                   : kotlin.jvm.internal.Ref.IntRef,
    val flagHolder                  : kotlin.jvm.internal.Ref.BooleanRef,
    val maxHolder                   : kotlin.jvm.internal.Ref.IntRef,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val index = p1 as Int
        val pane = p2 as u1_2
        // y_2.k is kept for every state-1 index that ends up on the high side.
        var motion: s0_2 = y_2.k
        val exitMotion = y_2.l
        val firstMinValue = this.firstMin.element
        val afterFirstMin = if (firstMinValue < index) 1 else 0
        val afterLastMin = if (lastMin.element < index) 1 else 0
        val beforeFirstMax = if (firstMax.element > index) 1 else 0
        val beforeLastMax = if (lastMax.element > index) 1 else 0
        // Only entries whose state is 1 get a motion assigned here.
        if (states[index].a == 1) {
            val lowFlag = anyFlag
            val lowest = minHolder
            // Example: with firstMax 3, lastMax 2 and index 3, both strict checks fail, so index 3
            // gets y_2.l and minHolder drops to at most 3.
            if (beforeFirstMax == 0 && beforeLastMax == 0) {
                lowFlag.element = true
                lowest.element = Math.min(lowest.element, index)
                motion = exitMotion
            } else {
                val highFlag = flagHolder
                val highest = maxHolder
                if (afterFirstMin == 0 && afterLastMin == 0) {
                    highFlag.element = true
                    highest.element = Math.max(highest.element, index)
                } else if (beforeFirstMax != 0) {
                    if (afterFirstMin == 0) {
                        highFlag.element = true
                        highest.element = Math.max(highest.element, index)
                    } else {
                        motion = y_2.n
                    }
                } else {
                    lowFlag.element = true
                    lowest.element = Math.min(lowest.element, index)
                    motion = exitMotion
                }
            }
            (results as ArrayList<Any?>).set(index, motion)
        }
        return Unit
    }
}
