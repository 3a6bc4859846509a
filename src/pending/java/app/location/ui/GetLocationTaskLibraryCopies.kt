package app.location.ui

import androidx.compose.foundation.lazy.layout.c_2
import app.collection.SlotSet
import app.grid2.LazyLayoutHolder
import app.grid2.ListContent
import app.ui.lazyitems.GridContent
import app.ui.lazyitems.LazyItemsConfig
import app.ui.lazyitems.LazyItemsHolder
import app.ui.scroll.RangeState
import app.ui.state.ItemSink
import androidx.compose.foundation.lazy.grid.LazyGridState as MapLabelsEvent
import androidx.compose.runtime.State as ValueState
import app.ads.ProgressCallback
import app.config.ThreadConfig
import pipethreads.PriorityThreadFactory
import app.coroutine.ThreadFactories
import java.util.concurrent.Executors
import store.async.AsyncDispatcher
import store.async.ExecutionMode

/**
 * Cases 3, 5 and 12 of [GetLocationTask] and its former fall-through branch: copies of library
 * lambdas (Compose lazy-layout key maps for lists and grids, androidx.collection
 * ScatterSet.forEach, CameraX camera-pipe's default camera executor) under shrinker names. No site of the program builds GetLocationTask with
 * these kinds; the lines stand here unchanged and stay out of the build.
 */
class GetLocationTaskLibraryCopies(
    private val kind: Int,
    private val target: Any?,
    private val argument: Any?,
) : Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (kind) {
            3 -> {
                val contentState = target as ValueState<*>
                val event = argument as MapLabelsEvent
                val content = contentState.value as ListContent
                // Maps the currently visible index range of the event's source onto the list
                // content.
                val indexMap = c_2(
                    event.source.state.value as IntRange,
                    content
                )
                LazyLayoutHolder(event, content, indexMap)
            }
            5 -> {
                val set = target as SlotSet<*>
                val sink = argument as ItemSink<Any?>
                // Each metadata long describes a group of eight slots, one byte per slot, and
                // element index is group * 8 + slot. For example, group 3, slot 5 is element 29.
                val elements = set.elements
                val metadata = set.metadata
                // The last metadata entry is never scanned; with fewer than two entries nothing is
                // visited.
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var group = 0
                    while (true) {
                        var slots = metadata[group]
                        // groups without any occupied slot are skipped
                        if ((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                            // Gives 8 for every group before lastIndex and 7 for the group at
                            // lastIndex. With lastIndex 2, group 1 scans 8 slots and group 2 scans
                            // 7.
                            val slotCount = 8 - ((group - lastIndex).inv() ushr 31)
                            for (slot in 0 until slotCount) {
                                // Only a slot whose low byte is below 0x80 is handed to the sink;
                                // other slots are passed over.
                                if ((slots and 0xffL) < 0x80L) {
                                    sink.accept(elements[(group shl 3) + slot])
                                }
                                slots = slots shr 8
                            }
                            // A short group can only be the last one, so the scan ends there.
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (group == lastIndex) {
                            break
                        }
                        group++
                    }
                }
                Unit
            }
            12 -> {
                val callback = target as ProgressCallback
                val dispatcher = argument as AsyncDispatcher
                // Returns the configured executor when one exists. Otherwise it creates a
                // single-thread pool whose threads use priority -3 and names from "CXCP-Camera-E".
                val executor = (callback.data as ThreadConfig).defaultCameraExecutor
                executor ?: run {
                    val threadFactory = ThreadFactories.newFactory(
                        "CXCP-Camera-E"
                    )
                    Executors.newFixedThreadPool(
                        1,
                        PriorityThreadFactory(
                            -3,
                            threadFactory
                        )
                    ).also { newExecutor ->
                        dispatcher.submit(ExecutionMode.THREAD) {
                            // The pool's shutdown is queued on the dispatcher as soon as the pool
                            // is created.
                            newExecutor.shutdown()
                        }
                    }
                }
            }
            else -> {
                val contentState = target as ValueState<*>
                val config = argument as LazyItemsConfig
                val content = contentState.value as GridContent
                // Same mapping as kind 3, but the range comes from the config's range state and
                // the content must be a grid.
                val indexMap = c_2(
                    (config.source.state as RangeState<*>).value as IntRange,
                    content
                )
                LazyItemsHolder(config, content, indexMap)
            }
        }
    }
}
