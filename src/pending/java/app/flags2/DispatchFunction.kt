/*
 * Bundles several unrelated one-argument callbacks into one function-reference class, where
 * functionId picks the body that invoke runs. Each branch casts receiver and p1 to the types it
 * needs, so an id paired with the wrong receiver throws ClassCastException. Branch 0 reads region
 * shapes through MeasurementFlag.readResourceText, parses each ring and returns the key of the
 * first region containing the point. Branches 1 to 3 return Booleans, the last branch returns a
 * migration status or null, and the rest perform side effects and return Unit2.INSTANCE.
 */
package app.flags2

import buttons.ButtonItem
import codes.StatusCodes
import com.dradenia.android.library.androidCore.ui.containers.ButtonsBar
import coroutines.CancellableJob
import coroutines.CoroutineLauncher
import events.Interaction
import functions.UnaryFunction
import geo.Coordinate
import geo.PolygonMath
import geo.RegionFinder
import geo.RegionShapes
import geometry.PackedOffset
import gesturelocals.GestureHandler
import gesturelocals.GestureLocals
import gestures.GestureCallback
import gestures.GestureNode
import indication.IndicationNode
import indication.IndicationRelease
import kotlin.jvm.internal.FunctionReferenceImpl as k_2
import app.values.Unit2
import launches.GestureLaunch
import listeners.ListenerOwner
import kotlin.collections.first
import app.log.AppLog
import nodes.NodeLocals
import nullness.AnnotationNames
import nullness.AnnotationResolver
import nullness.ReportLevel
import observers.Observer
import observers.ObserverRegistry
import ranges.AppHelpers
import app.value.DispatchLambda
import descriptor.Mutability
import descriptor.WithMigrationStatus
import java.util.Locale

/**
 * functionId selects the branch in invoke; every other argument goes unchanged to the superclass
 * constructor.
 */
class DispatchFunction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val functionId: Int
) : k_2(arity, receiver, owner, name, signature, flags), UnaryFunction<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        // result stays null unless the last branch builds a status, so every early return there
        // yields null.
        var result: WithMigrationStatus? = null
        val unit = Unit2.INSTANCE
        return when (functionId) {
            0 -> {
                // Regions are tried in the map's iteration order and the first match wins; each
                // region's resource is read and parsed again on every call.
                val point = p1 as Coordinate
                receiver as RegionFinder
                // Returns the key of the first region whose polygon contains the point
                for (entry in RegionShapes.resources.entries) {
                    val key = entry.key as String
                    val value = entry.value as String
                    RegionShapes.resources
                    JsonResources.parser
                    val text = MeasurementFlag.readResourceText(value)
                    var wkt: String? = null
                    try {
                        // The first line that starts with one of the geometry prefixes, compared
                        // case-sensitively, supplies wkt. An exception while scanning is logged
                        // and leaves wkt null, so that region is skipped.
                        lines@ for (line in text.lines() as List<String>) {
                            val prefixes: List<*>? = RegionShapes.geometryPrefixes
                            if (prefixes != null && prefixes.isEmpty()) {
                                continue
                            }
                            val iterator = prefixes!!.iterator()
                            do {
                                if (!iterator.hasNext()) {
                                    continue@lines
                                }
                            } while (!line.startsWith(iterator.next() as String, false))
                            // Keeps the part of the line before the last comma, with quotes
                            // removed and whitespace trimmed.
                            wkt = ((line.substring(AppHelpers.range(0, line.lastIndexOf(',')))).replace("\"", "", false)).trim().toString()
                            break
                        }
                    } catch (e: Exception) {
                        AppLog.logException(
                            e,
                            "Problem (${e.message}) with extracting WKT geometry from " +
                                "${text.take(50)}(...), returning null!"
                        )
                    }
                    if (wkt == null) {
                        continue
                    }
                    RegionShapes.resources
                    val polygon = ArrayList<Coordinate>()
                    try {
                        // The prefixes and all parentheses are removed from an uppercased copy,
                        // leaving comma-separated coordinate pairs.
                        val upper = wkt.uppercase(Locale.ROOT)
                        val prefixes: List<*> = RegionShapes.geometryPrefixes
                        val iterator = (((upper.replace(prefixes[0] as String, "", false).replace(prefixes[1] as String, "", false).replace("(", "", false)).replace(")", "", false)).trim().toString()).split(*arrayOf(",")).iterator()
                        while (iterator.hasNext()) {
                            // Repeated spaces produce empty pieces, which are dropped. The first
                            // two remaining values become x and y, extra values are ignored, and a
                            // missing value throws into the catch below.
                            val parts = ((iterator.next() as String).trim().toString()).split(*arrayOf(" "))
                            val values = ArrayList<Any?>()
                            for (part in parts) {
                                if (!(part as String).isNullOrBlank()) {
                                    values.add(part)
                                }
                            }
                            for (item in values) {
                                (item as String).trim().toString()
                            }
                            val parseDouble = (values[0] as String).toDouble()
                            val parseDouble1 = (values[1] as String).toDouble()
                            polygon.add(Coordinate(parseDouble, parseDouble1))
                        }
                    } catch (e: Exception) {
                        // A failure keeps the points parsed so far, and the ring check below
                        // decides whether that partial list is still used.
                        AppLog.logException(e, "Parsing problem: ${e.message}, Returning empty or incomplete polygon!")
                    }
                    // A ring needs at least four points with the last equal to the first, such as
                    // a triangle written A B C A; shorter or open rings are skipped.
                    if (polygon.size < 4 || polygon.first() != polygon.last()) {
                        continue
                    }
                    // Even-odd ray casting over the polygon edges
                    val lastIndex = polygon.size - 1
                    var crossings: Int
                    if (1 <= lastIndex) {
                        crossings = 0
                        var index = 1
                        while (true) {
                            val start = polygon[index - 1]
                            val end = polygon[index]
                            val startX = start.x
                            val endX = end.x
                            val pointX = point.x
                            val pointY = point.y
                            val startY = start.y
                            val endY = end.y
                            val crosses: Boolean
                            // Horizontal edges never count. Otherwise an edge counts only when the
                            // point's y lies within the edge's y span and the point is not to the
                            // right of both ends.
                            if (startY != endY) {
                                val min = Math.min(startY, endY)
                                val max = Math.max(startY, endY)
                                if (min <= pointY && pointY <= max && pointX <= Math.max(startX, endX)) {
                                    // When the point equals an endpoint, PolygonMath.isOnSegment
                                    // alone decides whether the edge counts.
                                    crosses = if (point == start || point == end) {
                                        PolygonMath.isOnSegment(start, point, end)
                                    } else if (pointX <= (pointY - startY) * ((startX - endX) / (startY - endY)) + startX) {
                                        // If the point shares its y with an endpoint, the crossing
                                        // counts only when isOnSegment accepts it.
                                        if (pointY == startY || pointY == endY) PolygonMath.isOnSegment(start, point, end) else true
                                    } else {
                                        false
                                    }
                                } else {
                                    crosses = false
                                }
                            } else {
                                crosses = false
                            }
                            if (crosses) {
                                crossings++
                            }
                            if (index == lastIndex) {
                                break
                            }
                            index++
                        }
                    } else {
                        crossings = 0
                    }
                    if (crossings % 2 != 0) {
                        return key
                    }
                }
                // null is returned when no ring contains the point, including when every resource
                // fails to parse.
                null
            }
            1 -> {
                val intValue = (p1 as Number).toInt()
                receiver as StatusCodes
                // toInt truncates first, so 3.7 matches 3. The sets in branches 1 to 3 are
                // disjoint and together cover 0 through 11 and 13, so 12 yields false in all
                // three.
                intValue == 3 || intValue == 10 || intValue == 11
            }
            2 -> {
                val intValue = (p1 as Number).toInt()
                receiver as StatusCodes
                intValue == 2 || intValue == 4 || intValue == 9 || intValue == 5 || intValue == 13 || intValue == 8
            }
            3 -> {
                val intValue = (p1 as Number).toInt()
                receiver as StatusCodes
                intValue == 6 || intValue == 0 || intValue == 1 || intValue == 7
            }
            4 -> {
                val packed = (p1 as PackedOffset).packedValue
                val node = receiver as GestureNode
                // Without a handler in the node's locals, nothing is launched; the branch returns
                // unit either way.
                val handler = NodeLocals.current(node, GestureLocals.handlerKey) as GestureHandler?
                if (handler != null) {
                    val callback = GestureCallback(node, packed)
                    CoroutineLauncher.launch(
                        node.coroutineScope(), null, null,
                        GestureLaunch(node, packed, handler, callback, null), 3
                    )
                }
                unit
            }
            // Branches 5 to 7 each pass p1 to a single receiver method and return unit.
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val function = p1 as UnaryFunction<Any?, Any?>
                (receiver as ListenerOwner).registry.add(function)
                unit
            }
            6 -> {
                val item = p1 as ButtonItem
                (receiver as ButtonsBar).showButton(item)
                unit
            }
            7 -> {
                val e = p1 as Throwable
                (receiver as CancellableJob).handleError(e)
                unit
            }
            8 -> {
                p1 as Set<*>
                val registry = receiver as ObserverRegistry
                // The observers are copied to a list while the registry's lock is held, and
                // finally releases the lock even if copying throws, so iteration happens without
                // the lock.
                val lock = registry.lock
                lock.lock()
                val observers = try {
                    registry.observers.values.toList()
                } finally {
                    lock.unlock()
                }
                val iterator = observers.iterator()
                if (iterator.hasNext()) {
                    iterator.next() as Observer
                    throw NullPointerException()
                }
                unit
            }
            9 -> {
                val booleanValue = p1 as Boolean
                val node = receiver as IndicationNode
                val items = node.activeItems
                // true only calls onEnabled; false releases the active interactions and then
                // resets the node.
                if (booleanValue) {
                    node.onEnabled()
                } else {
                    // Releases are launched only when source is set, but the clearing, the
                    // pendingItem reset and onDisabled below run in either case.
                    if (node.source != null) {
                        val elements = items.elements
                        val metadata = items.metadata
                        val lastGroup = metadata.size - 2
                        if (lastGroup >= 0) {
                            // Walk the occupied slots, eight per metadata word
                            var group = 0
                            while (true) {
                                var slots = metadata[group]
                                if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                                    // count is 8 for groups before lastGroup and 7 for lastGroup.
                                    // For example, with lastGroup 2, group 0 gives (0-2).inv() = 1
                                    // and ushr 31 gives 0, so count is 8; group 2 gives (0).inv()
                                    // = -1 and ushr 31 gives 1, so count is 7.
                                    val count = 8 - ((group - lastGroup).inv() ushr 31)
                                    for (slot in 0 until count) {
                                        // A low byte below 128 marks an occupied slot at element
                                        // index group*8+slot, and the shift by 8 brings the next
                                        // slot's byte into place.
                                        if ((slots and 0xffL) < 128L) {
                                            val interaction = elements[(group shl 3) + slot] as Interaction
                                            CoroutineLauncher.launch(
                                                node.coroutineScope(), null, null,
                                                IndicationRelease(node, interaction, null, 0), 3
                                            )
                                        }
                                        slots = slots shr 8
                                    }
                                    // Only lastGroup has a count below 8, so the walk ends here.
                                    if (count != 8) {
                                        break
                                    }
                                }
                                if (group == lastGroup) {
                                    break
                                }
                                group++
                            }
                        }
                        // pendingItem is released with final argument 1, while the active items
                        // use 0.
                        val pending = node.pendingItem
                        if (pending != null) {
                            CoroutineLauncher.launch(
                                node.coroutineScope(), null, null,
                                IndicationRelease(node, pending, null, 1), 3
                            )
                        }
                    }
                    // Each launched release was already given its interaction, so emptying items
                    // and pendingItem here does not take it away.
                    items.clear()
                    node.pendingItem = null
                    node.onDisabled()
                }
                unit
            }
            else -> {
                val resolver = receiver as AnnotationResolver
                // A null p1 makes !! throw NullPointerException, and an unresolved name yields
                // null.
                val name = AnnotationResolver.resolveName(p1!!)
                if (name != null) {
                    val mutability: Mutability
                    // readOnly is checked first, so a name in both sets becomes READ_ONLY; a name
                    // in neither returns null before the level provider is asked.
                    if (AnnotationNames.readOnly.contains(name)) {
                        mutability = Mutability.READ_ONLY
                    } else {
                        if (!AnnotationNames.mutable.contains(name)) {
                            return result
                        }
                        mutability = Mutability.MUTABLE
                    }
                    // The report level is looked up per annotation name through the resolver's
                    // settings.
                    val level = (resolver.settings.levelProvider as DispatchLambda).invoke(name) as ReportLevel
                    // An IGNORE level yields null instead of a status; only a non-strict (warning)
                    // level makes the status for warning only.
                    if (level != ReportLevel.IGNORE) {
                        val strict = level.isStrict()
                        result = WithMigrationStatus(mutability, !strict)
                    }
                }
                result
            }
        }
    }
}
