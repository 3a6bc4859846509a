package app.ui.common

import android.content.Context
import android.database.Cursor
import android.os.Build
import android.text.InputType
import android.util.SizeF
import android.widget.EditText
import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.ExperimentalFoundationApi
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment as b_2
import androidx.fragment.app.FragmentManager as d_2
import androidx.glance.GlanceNode
import androidx.glance.LocalSize
import androidx.glance.action.ActionParameters
import androidx.glance.action.MutableActionParameters
import androidx.glance.appwidget.EmittableSizeBox
import androidx.glance.appwidget.LocalAppWidgetOptions
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.extractOrientationSizes
import kotlinx.atomicfu.AtomicBoolean as AtomicBooleanRef
import kotlinx.atomicfu.AtomicInt as AtomicIntRef
import kotlinx.atomicfu.AtomicRef as AtomicObjectRef
import com.patrykandpatrick.vico.core.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.core.cartesian.axis.Axis.Position.Vertical as AxisPosition
import com.patrykandpatrick.vico.core.cartesian.CartesianMeasuringContext
import com.google.android.gms.internal.ads.ok1
import event.Event
import java.text.Normalizer
import java.util.Calendar
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.math.sign
import kotlin.reflect.KProperty
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import weltatra.android.locus.R
import name.Name
import reorderable.ReorderableCollectionItemScopeImpl
import reorderable.ReorderableLazyCollectionState
import app.schedule.Rule as ScheduleRule
import app.schedule.TimeList as TimeSpans
import app.schedule.CalendarConstants as Weekdays
import storage.LazyValue
import text.CaseUtils
import theme.LocalAppTypography
import timing.ScaledTime
import trace.SlotTraceBuilder
import ui.AppButton
import ui.AppText
import app.ui6.ButtonStyle as ButtonType
import app.ui6.AnnotatedText as TextValue

abstract class CommonUtils {

    abstract fun onError(throwable: Throwable)

    open fun onFragmentAttached(manager: d_2, fragment: b_2, context: Context) {}

    open fun onFragmentCreated(manager: d_2, fragment: b_2) {}

    open fun onFragmentResumed(manager: d_2, fragment: b_2) {}

    open fun onFragmentDestroyed(manager: d_2, fragment: b_2) {}

    abstract fun onEvent(event: Event)

    companion object {
        @JvmField
        var curDate: Long = 3000L

        @JvmField
        var prevDate: Long = 30000L

        @JvmField
        var dateOfBirth: Int = 3

        @Volatile
        @JvmField
        var isInternalPropertyEnabled: Boolean = true

        const val MOCK_PROJECT = 0
        const val NO_FLAGS = 0
        const val NO_OFFSET = 0
        const val NO_INDEX = 0

        /** True when both texts are null, or both are set and equal ignoring case. */
        @JvmStatic
        fun isSameIgnoreCase(first: String?, second: String?): Boolean =
            if (first == null || second == null) first == second else first.equals(second, ignoreCase = true)

        @JvmField
        var cachedLabel: String? = null

        @JvmStatic
        fun EditText.hasInputType(): Boolean = inputType != InputType.TYPE_NULL

        // Comparing packed values checks both radii of every corner at once.
        @JvmStatic
        fun RoundRect.isUniform(): Boolean {
            val topLeft = topLeftCornerRadius
            // the packed x and y radii of the top-left corner must be equal
            return topLeft.x == topLeft.y &&
                topLeft == topRightCornerRadius &&
                topLeft == bottomRightCornerRadius &&
                topLeft == bottomLeftCornerRadius
        }

        // The iterator is both receiver and completion, so its yields feed it and the block's end
        // finishes it. The coroutine is created but not started, so nothing runs until the first
        // hasNext or next.
        @JvmStatic
        fun <T> iterator(block: suspend SequenceScope<T>.() -> Unit): Iterator<T> {
            return kotlin.sequences.iterator(block)
        }

        @JvmStatic
        fun mutableActionParametersOf(vararg pairs: ActionParameters.Pair<out Any>): MutableActionParameters {
            val entries = ArrayList<Pair<ActionParameters.Key<out Any>, Any>>(pairs.size)
            // entries can't be built from pairs, so any pair fails
            if (pairs.isNotEmpty()) {
                throw NullPointerException()
            }
            val map = mutableMapOf(*entries.toTypedArray())
            return androidx.glance.action.mutableActionParametersOf(*map.map { (key, value) -> (key as ActionParameters.Key<Any>) to value }.toTypedArray())
        }

        // NFD splits accented letters into base letter plus combining marks, and the marks are
        // then removed, so "é" becomes "e". Blank input gives "".
        @JvmStatic
        fun CharSequence.normalizeText(removeSpecialChars: Boolean): String {
            if (this.isBlank()) {
                return ""
            }

            val normalized = Normalizer.normalize(this, Normalizer.Form.NFD)
            val pattern = Pattern.compile("\\p{M}+")
            var result = pattern.matcher(normalized).replaceAll("")
            // Listed punctuation becomes a space, runs of spaces collapse to one, and the ends are
            // trimmed. Example: "a--b" becomes "a b". Without this flag nothing is trimmed.
            if (removeSpecialChars) {
                result = result
                    .replace("[~!@#\$%^&*()\\-_+=`\\|\\\\:;'<>,./?]".toRegex(), " ")
                    .replace("[ ]{2,}".toRegex(), " ")
                    .trim { it <= ' ' }
            }
            return result
        }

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

        // The word must start at a word boundary, meaning it is not preceded by a letter or digit.
        // Its end is not checked, so "cat" matches in "catalog" but not in "bobcat". An empty word
        // matches at index 0 and returns true.
        @JvmStatic
        fun String.containsWholeWord(suffix: String): Boolean {
            val input = this.normalizeText(false).lowercase()
            val word = suffix.normalizeText(false).lowercase()
            if (word.firstOrNull()?.isLetterOrDigit() == false) {
                return input.contains(word)
            }

            // Quoting makes regex characters in the word match literally.
            val quotedWord = Pattern.quote(word)
            val pattern = Pattern.compile("(?<![\\p{L}\\p{N}])$quotedWord")
            return pattern.matcher(input).find()
        }

        // With argument, the pick is screen1 if the set holds it, else screen2, else null. alert
        // replaces that pick when non-null, except that the result is null when screen1 was picked
        // and alert equals screen2.
        @JvmStatic
        fun query(
            screen0: Set<Any?>,
            screen1: Any?,
            screen2: Any?,
            alert: Enum<*>?,
            argument: Boolean
        ): Any? {
            if (argument) {
                val screen = when {
                    screen0.contains(screen1) -> screen1
                    screen0.contains(screen2) -> screen2
                    else -> null
                }

                return when {
                    screen == screen1 && alert == screen2 -> null
                    alert == null -> screen
                    else -> alert
                }
            }

            // Without argument, the result is the first element other than alert, in the set's
            // iteration order, or null.
            val cellContext = if (alert != null) {
                screen0.filter { it != alert }.toSet()
            } else {
                screen0
            }

            return cellContext.firstOrNull()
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

        @Composable
        @JvmStatic
        fun ColumnScope.SelectAllButton(
            selected: List<*>,
            onSelectAll: () -> Unit,
            onDeselectAll: () -> Unit
        ) {
            val hasSelection = selected.isNotEmpty()
            val text = TextValue(if (hasSelection) R.string.deselect_all else R.string.select_all)
            val modifier = Modifier.align(Alignment.End).padding(end = 8.dp, bottom = 4.dp)
            // Keyed on the selection state and both callbacks, so the click action always matches
            // the label. An empty list shows "select all".
            val onClick = remember(hasSelection, onDeselectAll, onSelectAll) {
                { if (hasSelection) onDeselectAll() else onSelectAll() }
            }
            AppButton(ButtonType.TEXT, text = text, modifier = modifier, onClick = onClick)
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

        @OptIn(ExperimentalFoundationApi::class)
        @Composable
        @JvmStatic
        fun LazyColumn(
            modifier: Modifier = Modifier,
            state: LazyListState = rememberLazyListState(),
            contentPadding: PaddingValues = PaddingValues(0.dp),
            verticalArrangement: Arrangement.Vertical = Arrangement.Top,
            horizontalAlignment: Alignment.Horizontal = Alignment.Start,
            flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
            userScrollEnabled: Boolean = true,
            overscrollEffect: OverscrollEffect? = ScrollableDefaults.overscrollEffect(),
            content: LazyListScope.() -> Unit
        ) {
            androidx.compose.foundation.lazy.LazyColumn(
                modifier = modifier,
                state = state,
                contentPadding = contentPadding,
                flingBehavior = flingBehavior,
                userScrollEnabled = userScrollEnabled,
                horizontalAlignment = horizontalAlignment,
                verticalArrangement = verticalArrangement,
                content = content
            )
        }

        @OptIn(ExperimentalFoundationApi::class)
        @Composable
        @JvmStatic
        fun LazyRow(
            modifier: Modifier = Modifier,
            state: LazyListState = rememberLazyListState(),
            contentPadding: PaddingValues = PaddingValues(0.dp),
            horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
            verticalAlignment: Alignment.Vertical = Alignment.Top,
            flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
            userScrollEnabled: Boolean = true,
            overscrollEffect: OverscrollEffect? = ScrollableDefaults.overscrollEffect(),
            content: LazyListScope.() -> Unit
        ) {
            androidx.compose.foundation.lazy.LazyRow(
                modifier = modifier,
                state = state,
                contentPadding = contentPadding,
                flingBehavior = flingBehavior,
                userScrollEnabled = userScrollEnabled,
                verticalAlignment = verticalAlignment,
                horizontalArrangement = horizontalArrangement,
                content = content
            )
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

        @JvmStatic
        fun roundRectOf(
            rect: Rect,
            topLeft: CornerRadius,
            topRight: CornerRadius,
            bottomRight: CornerRadius,
            bottomLeft: CornerRadius
        ): RoundRect = RoundRect(rect.left, rect.top, rect.right, rect.bottom, topLeft, topRight, bottomRight, bottomLeft)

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

        @Composable
        @JvmStatic
        fun SectionTitle(text: TextValue) {
            AppText(
                text = text,
                style = LocalAppTypography.current.body,
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
            )
        }

        @JvmStatic
        fun atomic(initial: Boolean): AtomicBooleanRef {
            val atomicBoolean: AtomicBooleanRef = kotlinx.atomicfu.atomic(initial)
            // The flag is stored as 1 for true and 0 for false.
            atomicBoolean.value = initial
            return atomicBoolean
        }

        @JvmStatic
        fun atomic(initial: Int): AtomicIntRef {
            val atomicInt: AtomicIntRef = kotlinx.atomicfu.atomic(initial)
            atomicInt.value = initial
            return atomicInt
        }

        @JvmStatic
        fun <T> atomic(initial: T): AtomicObjectRef<T> {
            val atomicObject: AtomicObjectRef<T> = kotlinx.atomicfu.atomic(initial)
            atomicObject.value = initial
            return atomicObject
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

        // Exceptions from close are swallowed. The log entry is written only when the configured
        // level's priority is at most 6, and the stack trace is always printed.
        @JvmStatic
        fun closeQuietly(cursor: Cursor) {
            try {
                cursor.close()
            } catch (e: Exception) {
                if (LogCategory.CORE.minPriority.value <= 6) {
                    (Logger.instance ?: LoggerDefault).error(Logger.buildTag(LogCategory.CORE, "Utils"), "closeQuietly(), e: $e", null)
                }
                e.printStackTrace()
            }
        }

        // An empty needle, or one longer than the haystack, gives false. With normalize, both
        // sides are stripped of accents and punctuation first.
        @JvmStatic
        fun containsIgnoreCase(text: String, query: String, normalize: Boolean): Boolean {
            var index = -1
            val haystack = if (normalize) text.normalizeText(true) else text
            val needle = if (normalize) query.normalizeText(true) else query
            val length = needle.length
            if (length != 0) {
                val lower = needle[0].lowercaseChar()
                val upper = needle[0].uppercaseChar()
                // searches from the end
                for (i in haystack.length - length downTo 0) {
                    val c = haystack[i]
                    // The first character is compared before the full region match as a cheap
                    // filter.
                    if ((c == lower || c == upper) && haystack.regionMatches(i, needle, 0, length, ignoreCase = true)) {
                        index = i
                        break
                    }
                }
            }
            return index >= 0
        }

        // whole is widened to Long before scaling so large values cannot overflow Int. Example:
        // whole 2, fraction 0.5, scale 1000 gives 2500.
        @JvmStatic
        fun toScaledValue(time: ScaledTime): Long {
            val whole = time.whole().toLong() * time.scale()
            return (time.fraction() * time.scale()).roundToLong() + whole
        }

        // A null other gives false.
        @JvmStatic
        fun equalsIgnoreCase(text: String, other: String?): Boolean = text.equals(other, ignoreCase = true)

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
        fun CartesianValueFormatter.formatForAxis(
            context: CartesianMeasuringContext,
            value: Double,
            verticalAxisPosition: AxisPosition?
        ): CharSequence? {
            // A blank label is reported through d_2.s, and null is returned so no label is drawn.
            val label = format(context, value, verticalAxisPosition)
            if (!label.isBlank()) {
                return label
            }
            org.sqlite.core.d_2.s("`CartesianValueFormatter.format` returned a blank string. Use `HorizontalAxis.ItemPlacer` and `VerticalAxis.ItemPlacer`, not blank strings, to control which x- and y-values are labeled.")
            return null
        }

        // Float residue from gcd is removed by rounding to four decimals. Example: 0.19999999
        // scales to 1999.9999, which rounds up to 2000 and gives 0.2.
        @JvmStatic
        fun roundedGcd(first: Double, second: Double): Double {
            val gcd = gcd(first, second, 10.0.pow(-5.0))
            val multiplier = 10.0.pow(4.0).toFloat().toDouble()
            val scaled = gcd * multiplier
            val absolute = abs(scaled)
            // rounds half away from zero to four decimals
            return sign(scaled) * (if (absolute % 1.0 >= 0.5) ceil(absolute) else floor(absolute)) / multiplier
        }

        // Euclid's algorithm on doubles. The arguments are swapped so that first is never below
        // second, and the recursion stops once the remainder is under epsilon. Example: gcd(0.6,
        // 0.4) reduces to gcd(0.4, 0.2) and then returns about 0.2.
        @JvmStatic
        fun gcd(first: Double, second: Double, epsilon: Double): Double {
            if (first < second) {
                return gcd(second, first, epsilon)
            }
            if (abs(second) < epsilon) {
                return first
            }
            return gcd(second, first - floor(first / second) * second, epsilon)
        }

        // Text over 500 chars keeps its first and last 250 chars joined by " …", so the result is
        // 502 chars. Exactly 500 is returned unchanged.
        @JvmStatic
        fun shortenText(sequence: CharSequence): CharSequence {
            if (sequence.length <= 500) {
                return sequence
            }
            val builder = StringBuilder()
            builder.append(sequence.subSequence(0, 250).toString())
            builder.append(" \u2026")
            return builder.append(sequence.subSequence(sequence.length - 250, sequence.length).toString())
        }

        // null becomes 0.0.
        @JvmStatic
        fun unbox(value: Double?): Double = value ?: 0.0

        // Last element of the progression from start toward end with the given step; mod keeps the
        // remainders non-negative. Example: 0 to 10 step 3 gives 10 - (1 - 0).mod(3) = 9. For 1 to
        // 10 step 3 the result is 10, because 1, 4, 7, 10.
        @JvmStatic
        fun getProgressionLastElement(start: Int, end: Int, step: Int): Int {
            if (step > 0) {
                if (start < end) {
                    return end - (end.mod(step) - start.mod(step)).mod(step)
                }
            } else {
                // In this branch step is at most zero, so this test is true only for a zero step.
                // It reports "Step is zero." and returns 0.
                if (step >= 0) {
                    org.sqlite.core.d_2.u("Step is zero.")
                    return 0
                }
                // Example: 10 down to 1 step -3 uses positiveStep 3, giving (1 - 1).mod(3) + 1 =
                // 1, from 10, 7, 4, 1. An empty range falls through and returns end.
                if (start > end) {
                    val positiveStep = -step
                    return (start.mod(positiveStep) - end.mod(positiveStep)).mod(positiveStep) + end
                }
            }
            return end
        }

        // Every rule is checked, and a later matching rule with enabled spans replaces an earlier
        // match. A disabled match leaves the earlier one in place.
        @JvmStatic
        fun findTimeSpans(rules: List<ScheduleRule>, calendar: Calendar): TimeSpans? {
            val size = rules.size
            var match: TimeSpans? = null
            ruleLoop@ for (i in 0 until size) {
                val rule = rules[i]
                // Stays 1 when the calendar's DAY_OF_WEEK has no entry in Weekdays.indices.
                var weekday = 1
                if (ok1.o2(calendar.get(Calendar.YEAR), rule.months.years)) {
                    if (ok1.o2(calendar.get(Calendar.WEEK_OF_YEAR), rule.weeks.weeks)) {
                        val month = calendar.get(Calendar.MONTH)
                        val day = calendar.get(Calendar.DAY_OF_MONTH)
                        val ranges = rule.monthDays.dates
                        if (ranges.isNotEmpty()) {
                            if (ranges.none { it.contains(month, day) }) {
                                continue@ruleLoop
                            }
                            val dayIndex = Weekdays.previousWeekday.get(calendar.get(Calendar.DAY_OF_WEEK))
                            if (dayIndex != null) {
                                weekday = dayIndex
                            }
                            if (ok1.o2(weekday, rule.days.days)) {
                                val spans = rule.dayTimes
                                if (spans.changed) {
                                    match = spans
                                }
                            }
                        }
                    }
                }
            }
            // The caller gets a new TimeSpans built from the match's hours and minutes, not the
            // rule's own spans object.
            if (match != null) {
                val result = TimeSpans()
                for (span in match.times) {
                    val start = span.start
                    val end = span.end
                    result.addTime(start.hour, start.minute, end.hour, end.minute)
                }
                return result
            }
            return null
        }

        @JvmStatic
        fun <T> LazyValue<T>.getValue(property: KProperty<*>): T = invoke()

        @JvmStatic
        fun allNonNull(list: ArrayList<*>?): Boolean {
            // A null or empty list counts as all non-null.
            if (list != null && !list.isEmpty()) {
                for (item in list) {
                    if (item == null) {
                        return false
                    }
                }
            }
            return true
        }
    }
}
