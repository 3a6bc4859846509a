package xn0

import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.flow.FlowCollector

/**
 * Merged flow collector that shares the flag [flag] (one per collection) with the flow that
 * builds it: [caseIndex] selects the operator that passes values on to [delegate]. Built only by
 * app.fragment.KindFlow (kind 14 with case 1), which no site of the program builds with that
 * kind, so no case has a site to be written from yet.
 */
@Suppress("ClassName")
class y_2(
    val flag: BooleanRef,
    val delegate: FlowCollector<Any?>,
    val caseIndex: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            else -> throw IllegalStateException("case $caseIndex not written")
        }
    }
}
