package app.ar.compass

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow

/**
 * One suspend task that does one of five jobs, chosen by variant; each public constructor fixes
 * the variant and packs its inputs into data, index, secondary and target.
 *
 * The variants that the program builds stand here: 2, whether a view of the map's coordinator
 * layout is shown (MapSuspendAction), and 3, one flow of a combined set sent to a shared channel.
 * Variants 0 (the AR sensor session), 1 (the BLE sensor polling) and 4 (a calendar list's scroll)
 * are built by no site; their lines stand in ArSuspendTask.kt (ArSuspendTaskUnbuiltCases), out
 * of the build.
 */
class ArSuspendTask private constructor(
    private val variant: Int,
    private val data: Any?,
    private val index: Int,
    private val secondary: Any?,
    private val target: Any?,
) : suspend (Any?) -> Unit {

    /**
     * Variant 2 keeps the view id in index and the layout in target.
     */
    constructor(layout: CoordinatorLayout, viewId: Int) : this(2, null, viewId, null, layout)

    constructor(data: Any?, index: Int, secondary: Any?, target: Any?, variant: Int) :
        this(variant, data, index, secondary, target)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(p1: Any?) {
        when (variant) {
            2 -> {
                val scope = p1 as ProducerScope<Boolean>
                val layout = target as CoordinatorLayout
                val viewId = index
                val listener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                    scope.trySend(layout.children.any { it.id == viewId })
                }
                // The listener is added before the first send, so no layout change is lost in
                // between.
                layout.addOnLayoutChangeListener(listener)
                scope.send(layout.children.any { it.id == viewId })
                scope.awaitClose { layout.removeOnLayoutChangeListener(listener) }
            }
            3 -> {
                // Collectors share the counter; the last one to finish closes the channel, even on
                // failure or cancellation.
                val counter = secondary as AtomicInteger
                val resultChannel = target as SendChannel<IndexedValue<Any?>>
                try {
                    val flows = data as Array<Flow<Any?>>
                    flows[index].collect { value -> resultChannel.send(IndexedValue(index, value)) }
                } finally {
                    if (counter.decrementAndGet() == 0) {
                        resultChannel.close(null)
                    }
                }
            }
            else -> throw IllegalStateException("case $variant not written")
        }
    }
}
