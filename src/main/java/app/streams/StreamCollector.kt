package app.streams

import kotlinx.coroutines.flow.FlowCollector

/**
 * Merged flow collector: [caseIndex] selects the operator that passes values on to [delegate].
 * Built only by app.fragment.KindFlow (kinds 8, 9 and 10 with cases 9, 21 and 23), which no site
 * of the program builds with those kinds, so no case has a site to be written from yet.
 */
class StreamCollector(
    val delegate: FlowCollector<Any?>,
    val caseIndex: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            else -> throw IllegalStateException("case $caseIndex not written")
        }
    }
}
