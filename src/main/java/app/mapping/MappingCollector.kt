package app.mapping

import kotlinx.coroutines.flow.FlowCollector

/**
 * Merged flow collector: [caseIndex] selects the mapping that passes values on to [delegate].
 * Built only by app.fragment.KindFlow (kind 15 with case 5), which no site of the program builds
 * with that kind, so no case has a site to be written from yet.
 */
class MappingCollector(
    val delegate: FlowCollector<Any?>,
    val caseIndex: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            else -> throw IllegalStateException("case $caseIndex not written")
        }
    }
}
