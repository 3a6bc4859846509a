package app.action4

import geometry.OffsetMath
import geometry.PackedOffset
import layout.measure.NodeCoordinates
import layout.node.MeasuredNode
import collection.GroupLayout
import runtime.ObserverWrapper
import tracing.SlotLocation
import tracing.TraceResult
import tracing.TraceSource
import tracing.build.TraceBuilder

/**
 * Compose runtime's diagnostic composition trace (find the group or slot of the slot table that
 * holds a value, then the source frames from that group up to the composer's parents), which the
 * first commit holds as the default case of [ActionRunnable]. Nothing in the program builds that
 * case; it stays here, out of the build, with its lines unchanged.
 *
 * Kind 5 is Compose foundation's text context menu popup position (the node's position in the
 * given coordinates, rounded to whole pixels and packed), built only by the first commit's copy
 * of that menu (app.textmenu2.ComposeHelpers.BuildContentLayer); it stays here with its lines
 * unchanged, and ActionRunnable kind 5 throws "case 5 not written".
 */
internal class ActionRunnableLibraryCopies(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) {
    fun invoke(): Any {
        when (kind) {
            5 -> {
                val coordinates = target as NodeCoordinates
                val nodeProvider = argument as () -> Any?
                val position = OffsetMath.round(
                    coordinates.localPosition(nodeProvider.invoke() as MeasuredNode))
                // The local position is rounded before packing, so the result holds whole-pixel
                // offsets.
                return PackedOffset(position)
            }
            else -> {
                val source = target as TraceSource
                val value = argument
                val composer = source.composer
                val table = composer.slotTable

                // find the group or slot that holds the value
                var location: SlotLocation? = null
                // The reader is closed in finally, so breaking out of the search still releases
                // it.
                val reader = table.openReader()
                try {
                    var group = 0
                    search@ while (group < table.groupCount) {
                        if (reader.hasObjectKey(group)) {
                            val key = reader.objectKey(group)
                            // A key matches on identity, or when it is an ObserverWrapper whose
                            // wrapped object is the value.
                            if (key === value || (key as? ObserverWrapper)?.wrapped === value) {
                                // A match on the group key has no slot index.
                                location = SlotLocation(group, null)
                                break
                            }
                        }
                        val groups = reader.groups
                        val dataStart = GroupLayout.dataAnchor(groups, group)
                        val next = group + 1
                        // Each group takes 5 ints in groups. Field 4 of the next group's record is
                        // used as the end of this group's slots; the last group ends at
                        // reader.slotCount. Example: data starting at 10 with the next group at 14
                        // gives 4 slots.
                        val slotCount = (if (next < reader.groupCount) groups[next * 5 + 4] else reader.slotCount) - dataStart
                        for (slot in 0 until slotCount) {
                            val item = reader.slotAt(group, slot)
                            if (item === value || (item as? ObserverWrapper)?.wrapped === value) {
                                location = SlotLocation(group, slot)
                                break@search
                            }
                        }
                        group = next
                    }
                } finally {
                    reader.close()
                }

                val frames = if (location != null) {
                    // The first reader is already closed, so the trace needs a fresh reader. It is
                    // closed even if building the trace throws.
                    val traceReader = table.openReader()
                    val trace = try {
                        TraceBuilder.traceForGroup(traceReader, location.group, location.dataIndex)
                    } finally {
                        traceReader.close()
                    }
                    // Frames for the found group come before the composer's parent frames.
                    trace + composer.parentTrace()
                } else {
                    // If the value is in no group or slot, the result has no frames but still
                    // carries the trace mode.
                    emptyList()
                }
                return TraceResult(frames, composer.traceMode)
            }
        }
        return Unit
    }
}
