package app.map.action

import app.map.layers.OnlineMapLayer
import app.map.layers.Visibility
import app.util.MapToolkit

/**
 * The case of the shared single-argument callback that the app builds, selected by [caseId]:
 * [payload] and [flag] are fixed at construction and the argument is cast per case. The other
 * cases of the first commit (0 and 2 to 8, which no site builds) stay in ActionLambda.kt as
 * ActionLambdaUnbuiltCases.
 *
 * - 1: OnlineManager.getMapItems' visitor of the online maps: collects each visible map into the
 *   list in [payload]; with [flag] set, only the simple ones.
 */
class ActionLambda(val payload: Any?, val flag: Boolean, val caseId: Int) : Function1<Any?, Any?> {
    /**
     * Same as the primary constructor, with flag and payload swapped.
     */
    constructor(flag: Boolean, payload: Any?, caseId: Int) : this(payload, flag, caseId)

    override fun invoke(p1: Any?): Any? = when (caseId) {
        1 -> {
            @Suppress("UNCHECKED_CAST")
            val sink = payload as ArrayList<OnlineMapLayer>
            val item = p1 as OnlineMapLayer
            // Dirty items pass only when their store item is available. With flag set, only simple
            // items are collected.
            if (!item.dirty || MapToolkit.isStoreItemAvailable(item)) {
                if (item.status2 == Visibility.VISIBLE) {
                    if (!flag || item.isSimple()) sink.add(item)
                }
            }
            kotlin.Unit
        }
        else -> throw IllegalStateException("case $caseId not written")
    }
}
