package app.flowaction

import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import kotlin.coroutines.Continuation

/**
 * Action of a flow's onEach step, built with the arity of its block (2: value, continuation) and
 * the kind of the action.
 *
 * Kind 3 (MainActivityBase.onCreate): stores the main screen's "clean map" state (no container
 * open, nothing selected) in MainActivityMap.sEnabled, which the screen reads before it offers
 * things of its own, such as the map optimization question on resume.
 *
 * The continuation argument stands from the merged-lambda form of the call site; it is not used.
 */
class FlowAction(
    private val arity: Int,
    private val kind: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (Any?) -> Unit {

    override suspend fun invoke(value: Any?) {
        when (kind) {
            3 -> MainActivityMap.sEnabled = value as Boolean
            else -> throw IllegalStateException("case $kind (arity $arity) not written")
        }
    }
}
