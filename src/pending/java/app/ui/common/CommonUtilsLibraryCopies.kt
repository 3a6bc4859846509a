package app.ui.common

import android.os.Build
import android.util.SizeF
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.CompositionContextHolder
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.RememberObserverHolder
import androidx.compose.runtime.SlotReader
import androidx.compose.runtime.SlotWriter
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.reference
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceNode
import androidx.glance.LocalSize
import androidx.glance.appwidget.EmittableSizeBox
import androidx.glance.appwidget.LocalAppWidgetOptions
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.extractOrientationSizes
import kotlin.math.ceil
import kotlin.reflect.KProperty
import name.Name
import reorderable.ReorderableCollectionItemScopeImpl
import reorderable.ReorderableLazyCollectionState
import storage.LazyValue
import text.CaseUtils
import trace.SlotTraceBuilder

// Library-internal code that was merged into CommonUtils (Compose runtime slot-table tracing, Glance
// size boxes, reorderable item scope, Kotlin compiler name/storage helpers). No project file calls it,
// and it reads internal members of those libraries, so it cannot be compiled outside them.
// Kept here, unchanged, out of the build.
object CommonUtilsLibraryCopies {

        // Example with prefix "get": "getURLValue" gives "urlValue", "getURL" gives "url", and
        // "getX" gives "x". "getfoo", a bare "get" and special names give null.
        @JvmStatic
        fun propertyNameFromAccessorMethodName(
            methodName: Name,
            prefix: String,
            removePrefix: Boolean = true,
            addPrefix: String? = null
        ): Name? {
            if (!methodName.isSpecial) {
                val identifier = methodName.asString()
                if (identifier.startsWith(prefix) && identifier.length != prefix.length) {
                    val next = identifier[prefix.length]
                    if (next !in 'a'..'z') {
                        // addPrefix takes priority over removePrefix. With addPrefix "set",
                        // "getFoo" becomes "setFoo".
                        if (addPrefix != null) {
                            return Name.identifier(addPrefix + identifier.removePrefix(prefix))
                        }
                        if (!removePrefix) {
                            return methodName
                        }
                        var name = identifier.removePrefix(prefix)
                        if (name.isNotEmpty() && CaseUtils.isUpperCaseCharAt(0, name)) {
                            if (name.length != 1 && CaseUtils.isUpperCaseCharAt(1, name)) {
                                // lower-case the leading upper-case run, keeping its last letter for the next word
                                val firstLower = name.indices.firstOrNull { !CaseUtils.isUpperCaseCharAt(it, name) }
                                name = if (firstLower != null) {
                                    val end = firstLower - 1
                                    CaseUtils.toLowerCaseAsciiOnly(name.substring(0, end)) + name.substring(end)
                                } else {
                                    CaseUtils.toLowerCaseAsciiOnly(name)
                                }
                            } else if (name.isNotEmpty()) {
                                val first = name[0]
                                if (first in 'A'..'Z') {
                                    name = first.lowercaseChar().toString() + name.substring(1)
                                }
                            }
                        }
                        // Returns null when the derived name is not a valid identifier.
                        if (Name.isValidIdentifier(name)) {
                            return Name.identifier(name)
                        }
                    }
                }
            }
            return null
        }

        // Walks from group up to the root, one edge per level. The first edge gets dataOffset and
        // each ancestor gets the anchor of the child it was reached from.
        @JvmStatic
        fun SlotReader.traceForGroup(group: Int, dataOffset: Int?): ArrayList<*> {
            var offset: Any? = dataOffset
            val builder = SlotTraceBuilder(this)
            var currentGroup = group
            var parentGroup = parent(currentGroup)
            var anchor = anchor(currentGroup)
            while (currentGroup >= 0) {
                val objectKey = if (hasObjectKey(currentGroup)) objectKey(groups, currentGroup) else Composer.Empty
                builder.processEdge(groupKey(currentGroup), objectKey, table.sourceInformationOf(currentGroup), offset)
                if (parentGroup >= 0) {
                    val parentAnchor = anchor(parentGroup)
                    val grandParent = parent(parentGroup)
                    val previousAnchor = anchor
                    anchor = parentAnchor
                    currentGroup = parentGroup
                    parentGroup = grandParent
                    offset = previousAnchor
                    continue
                }
                currentGroup = parentGroup
                offset = anchor
            }
            return builder.trace
        }

        // Composes content once per distinct size, each inside its own SizeBox. Duplicate sizes
        // are removed, so equal portrait and landscape sizes are composed once.
        @Composable
        @JvmStatic
        fun ForEachSize(sizeMode: SizeMode, minSize: DpSize, content: @Composable () -> Unit) {
            val sizes: Collection<DpSize> = when (sizeMode) {
                is SizeMode.Single -> listOf(minSize)
                is SizeMode.Exact -> if (Build.VERSION.SDK_INT >= 31) {
                    val options = LocalAppWidgetOptions.current
                    val defaultSize = remember(minSize) { { minSize } }
                    val sizeList = options.getParcelableArrayList<SizeF>("appWidgetSizes")
                    if (sizeList != null && sizeList.isNotEmpty()) {
                        sizeList.map { DpSize(it.width.dp, it.height.dp) }
                    } else {
                        val minHeight = options.getInt("appWidgetMinHeight", 0)
                        val maxHeight = options.getInt("appWidgetMaxHeight", 0)
                        val minWidth = options.getInt("appWidgetMinWidth", 0)
                        val maxWidth = options.getInt("appWidgetMaxWidth", 0)
                        // A zero means the option was not reported, so all four bounds are needed
                        // to form the two orientations. Otherwise only minSize is used.
                        if (minHeight != 0 && maxHeight != 0 && minWidth != 0 && maxWidth != 0) {
                            // portrait and landscape sizes
                            listOf(DpSize(minWidth.dp, maxHeight.dp), DpSize(maxWidth.dp, minHeight.dp))
                        } else {
                            listOf(defaultSize())
                        }
                    }
                } else {
                    LocalAppWidgetOptions.current.extractOrientationSizes().ifEmpty { listOf(minSize) }
                }
                is SizeMode.Responsive -> if (Build.VERSION.SDK_INT >= 31) {
                    sizeMode.sizes
                } else {
                    // sizes must not be empty here, because [0] throws on an empty list. The
                    // smallest size is taken by width first, then height.
                    val smallestSize = sizeMode.sizes.sortedWith(compareBy({ it.width }, { it.height }))[0]
                    val bestSizes = LocalAppWidgetOptions.current.extractOrientationSizes().map { size ->
                        // the closest candidate that fits into the available size
                        val candidates = sizeMode.sizes.mapNotNull { candidate ->
                            if (ceil(size.width.value) + 1.0f > candidate.width.value &&
                                ceil(size.height.value) + 1.0f > candidate.height.value
                            ) {
                                val widthDiff = size.width.value - candidate.width.value
                                val heightDiff = size.height.value - candidate.height.value
                                candidate to (heightDiff * heightDiff + widthDiff * widthDiff)
                            } else {
                                null
                            }
                        }
                        candidates.minByOrNull { it.second }?.first ?: smallestSize
                    }
                    // With no orientation sizes reported, the smallest declared size is used, and
                    // distinct then composes it once.
                    if (bestSizes.isEmpty()) listOf(smallestSize, smallestSize) else bestSizes
                }
            }
            sizes.distinct().map { size -> SizeBox(size, sizeMode, content) }
        }

        @Composable
        @JvmStatic
        fun ReorderableCollectionItem(
            state: ReorderableLazyCollectionState,
            key: Any,
            modifier: Modifier,
            enabled: Boolean,
            dragging: Boolean,
            content: @Composable ReorderableCollectionItemScopeImpl.(isDragging: Boolean) -> Unit
        ) {
            // Position in root coordinates. The scope reads it through a lambda, so it sees the
            // latest value without being recreated.
            val itemPosition = remember { mutableStateOf(Offset.Zero) }
            Box(modifier.onGloballyPositioned { itemPosition.value = it.positionInRoot() }) {
                val itemScope = remember(state, key) {
                    ReorderableCollectionItemScopeImpl(state, key) { itemPosition.value }
                }
                itemScope.content(dragging)
            }
            // Reruns when enabled changes, adding this key to reorderableKeys or removing it.
            LaunchedEffect(state.reorderableKeys, enabled) {
                if (enabled) {
                    state.reorderableKeys.add(key)
                } else {
                    state.reorderableKeys.remove(key)
                }
            }
        }

        @Composable
        @JvmStatic
        fun SizeBox(size: DpSize, sizeMode: SizeMode, content: @Composable () -> Unit) {
            // Content reads this size from LocalSize, and the update block keeps the emitted box's
            // size and sizeMode in step.
            CompositionLocalProvider(LocalSize provides size) {
                GlanceNode(
                    factory = ::EmittableSizeBox,
                    update = {
                        this.set(size) { this.size = it }
                        this.set(sizeMode) { this.sizeMode = it }
                    },
                    content = content
                )
            }
        }

        // Returns an empty list when the writer is closed or empty. Otherwise it records edges
        // from group outward to the root, the same walk as the SlotReader overload.
        @JvmStatic
        fun SlotWriter.traceForGroup(dataOffset: Int?, group: Int, parentGroup: Int?): List<*> {
            var offset: Any? = dataOffset
            if (!closed && size != 0) {
                val builder = SlotTraceBuilder(this)
                var currentGroup = group
                var parent: Int
                // The parent comes from the argument if given, else from the writer's current
                // parent, else it is looked up in groups.
                if (parentGroup != null) {
                    parent = parentGroup
                } else {
                    parent = this.parent
                    if (parent < 0) {
                        parent = parentOf(groups, currentGroup)
                    }
                }
                // Without an explicit offset, the offset is the current slot's distance from the
                // group's first data slot, plus any deferred writes still pending for that group.
                if (dataOffset == null) {
                    val slotOffset = currentSlot - dataIndex(groups, groupIndexToAddress(currentGroup))
                    val pendingSlots = deferredSlotWrites?.get(currentGroup)?.size ?: 0
                    offset = slotOffset + pendingSlots
                }
                var key: Int
                // Each group takes five ints in groups, so this checks that the group's address
                // lies inside the array. If it does not, the trace starts at the parent instead.
                if (groupIndexToAddress(currentGroup) * 5 < groups.size) {
                    key = groupKey(currentGroup)
                } else {
                    val grandParent = if (parent >= 0) parentOf(groups, parent) else parent
                    key = groupKey(parent)
                    currentGroup = parent
                    parent = grandParent
                }
                while (currentGroup >= 0) {
                    val address = groupIndexToAddress(currentGroup)
                    // bit 29 of the group flags marks an object key
                    val objectKey = if ((groups[address * 5 + 1] and 0x20000000) != 0) {
                        groupObjectKey(currentGroup)
                    } else {
                        Composer.Empty
                    }
                    builder.processEdge(key, objectKey, sourceInformationOf(currentGroup), offset)
                    offset = anchor(currentGroup)
                    if (parent >= 0) {
                        val grandParent = parentOf(groups, parent)
                        key = groupKey(parent)
                        currentGroup = parent
                        parent = grandParent
                        continue
                    }
                    currentGroup = parent
                }
                return builder.trace
            }
            return emptyList<Any?>()
        }

        // Scans the sibling groups from group up to, but not including, end, and returns the index
        // of the reference group whose remembered holder wraps this exact context (compared with
        // ===), or null if none is found. groups[current * 5 + 3] is the group's size, so next is
        // the following sibling.
        @JvmStatic
        fun SlotReader.findSubcompositionContextGroup(context: CompositionContext, group: Int, end: Int): Int? {
            val groups = this.groups
            var current = group
            while (true) {
                if (current >= end) {
                    return null
                }
                val next = groups[current * 5 + 3] + current
                // 206 is the key of reference groups
                if (hasMark(current) && groupKey(current) == 206 && objectKey(groups, current) == reference) {
                    val holder = groupGet(current, 0) as? RememberObserverHolder
                    val contextHolder = holder?.wrapped as? CompositionContextHolder
                    if (contextHolder != null && contextHolder.ref === context) {
                        return current
                    }
                }
                // Only groups whose containsMark is set are searched recursively, bounded by their
                // own end, so unmarked subtrees are skipped whole.
                if (containsMark(current)) {
                    val found = findSubcompositionContextGroup(context, current + 1, next)
                    if (found != null) {
                        return found
                    }
                }
                current = next
            }
        }

        @JvmStatic
        fun <T> LazyValue<T>.getValue(property: KProperty<*>): T = invoke()
}
