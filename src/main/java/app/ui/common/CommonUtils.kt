/*
 * Collects static helpers for the UI layer in the companion of an abstract callback class. The
 * helpers cover accent-stripping text search, thin Compose wrappers, rounded-rectangle geometry,
 * chart label checks, floating-point GCD and progression arithmetic, and a schedule lookup that
 * copies the time spans of the last matching rule. normalizeText feeds containsWholeWord and
 * containsIgnoreCase, and gcd feeds roundedGcd. The other helpers stand alone and read no shared
 * state beyond their arguments. Subclasses must handle errors and events and may override any of
 * the fragment lifecycle hooks, which default to doing nothing.
 */
package app.ui.common

import android.content.Context
import android.database.Cursor
import android.text.InputType
import android.widget.EditText
import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.glance.action.ActionParameters
import androidx.glance.action.MutableActionParameters
import kotlinx.atomicfu.AtomicBoolean as AtomicBooleanRef
import kotlinx.atomicfu.AtomicInt as AtomicIntRef
import kotlinx.atomicfu.AtomicRef as AtomicObjectRef
import com.patrykandpatrick.vico.core.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.core.cartesian.axis.Axis.Position.Vertical as AxisPosition
import com.patrykandpatrick.vico.core.cartesian.CartesianMeasuringContext
import app.schedule.RangeListModel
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
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import weltatra.android.locus.R
import app.schedule.Rule as ScheduleRule
import app.schedule.TimeList as TimeSpans
import app.schedule.CalendarConstants as Weekdays
import theme.LocalAppTypography
import timing.ScaledTime
import ui.AppButton
import ui.AppText
import app.ui6.ButtonStyle as ButtonType
import app.ui6.AnnotatedText as TextValue

/**
 * Subclasses must supply onError and onEvent; the four fragment hooks are open no-ops, so a
 * subclass overrides only the lifecycle steps it cares about.
 */
abstract class CommonUtils {

    abstract fun onError(throwable: Throwable)

    open fun onFragmentAttached(manager: FragmentManager, fragment: Fragment, context: Context) {}

    open fun onFragmentCreated(manager: FragmentManager, fragment: Fragment) {}

    open fun onFragmentResumed(manager: FragmentManager, fragment: Fragment) {}

    open fun onFragmentDestroyed(manager: FragmentManager, fragment: Fragment) {}

    abstract fun onEvent(event: Event)

    companion object {
        @JvmField
        var curDate: Long = 3000L

        @JvmField
        var prevDate: Long = 30000L

        @JvmField
        var dateOfBirth: Int = 3

        // @Volatile makes a write from one thread visible to reads on other threads without
        // locking, and @JvmField exposes it to Java as a plain static field.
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

        // TYPE_NULL is the input type of a field that takes no text input, so any other value
        // counts as having an input type.
        @JvmStatic
        fun EditText.hasInputType(): Boolean = inputType != InputType.TYPE_NULL

        @JvmStatic
        fun RoundRect.isUniform(): Boolean {
            val topLeft = topLeftCornerRadius
            // the packed x and y radii of the top-left corner must be equal
            return topLeft.x == topLeft.y &&
                topLeft == topRightCornerRadius &&
                topLeft == bottomRightCornerRadius &&
                topLeft == bottomLeftCornerRadius
        }

        // The block runs lazily: it starts on the first hasNext or next call and suspends at each
        // yield until the next element is asked for.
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

        // Blank input returns an empty string at once. Otherwise the text is decomposed to NFD,
        // all combining marks are dropped, and punctuation can optionally become spaces. For
        // example, "Café-Crème!" with removeSpecialChars becomes "Cafe Creme " and then "Cafe
        // Creme" after the trim.
        @JvmStatic
        fun CharSequence.normalizeText(removeSpecialChars: Boolean): String {
            if (this.isBlank()) {
                return ""
            }

            // NFD splits an accented letter such as "é" into "e" plus a combining mark, which the
            // next pattern then removes.
            val normalized = Normalizer.normalize(this, Normalizer.Form.NFD)
            val pattern = Pattern.compile("\\p{M}+")
            var result = pattern.matcher(normalized).replaceAll("")
            if (removeSpecialChars) {
                // Each listed symbol becomes a space, runs of two or more spaces collapse to one,
                // and characters up to and including the space are trimmed from both ends.
                result = result
                    .replace("[~!@#\$%^&*()\\-_+=`\\|\\\\:;'<>,./?]".toRegex(), " ")
                    .replace("[ ]{2,}".toRegex(), " ")
                    .trim { it <= ' ' }
            }
            return result
        }

        // Both sides are stripped of accents and lowercased before matching. Only the start of the
        // word is checked as a boundary, so "cat" matches "catalog" but not "concatenate". An
        // empty word matches any input, because the pattern then matches at position zero.
        @JvmStatic
        fun String.containsWholeWord(suffix: String): Boolean {
            val input = this.normalizeText(false).lowercase()
            val word = suffix.normalizeText(false).lowercase()
            // A word starting with a symbol cannot use the letter or digit lookbehind in a
            // meaningful way, so a plain substring test is used instead.
            if (word.firstOrNull()?.isLetterOrDigit() == false) {
                return input.contains(word)
            }

            val quotedWord = Pattern.quote(word)
            // The negative lookbehind requires that no letter or digit comes before the match.
            // Quoting keeps regex characters in the word literal.
            val pattern = Pattern.compile("(?<![\\p{L}\\p{N}])$quotedWord")
            return pattern.matcher(input).find()
        }

        // Chooses one entry of screen0. With argument set, it prefers screen1, then screen2,
        // unless alert overrides. Without it, the result is the first element that differs from
        // alert, in the set's iteration order. An empty set gives null.
        @JvmStatic
        fun query(
            screen0: Set<Any?>,
            screen1: Any?,
            screen2: Any?,
            alert: Enum<*>?,
            argument: Boolean
        ): Any? {
            // For example, with screen0 = {A, B}, screen1 = B, screen2 = C and alert = null, B is
            // returned. With alert = D instead, D is returned.
            if (argument) {
                val screen = when {
                    screen0.contains(screen1) -> screen1
                    screen0.contains(screen2) -> screen2
                    else -> null
                }

                return when {
                    // When the chosen entry is screen1 and alert equals screen2, the result is
                    // null. This also holds when nothing matched and screen1 is null.
                    screen == screen1 && alert == screen2 -> null
                    alert == null -> screen
                    else -> alert
                }
            }

            // Removing alert first means it is never returned in this branch, even when it is the
            // first element of the set.
            val cellContext = if (alert != null) {
                screen0.filter { it != alert }.toSet()
            } else {
                screen0
            }

            return cellContext.firstOrNull()
        }

        // Shows a right-aligned text button whose label and action flip together. With any item
        // selected it reads "deselect all" and calls onDeselectAll; otherwise it calls
        // onSelectAll.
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
            // Keying remember on the flag and both callbacks rebuilds the click lambda when any of
            // them changes, so a stale callback is never invoked.
            val onClick = remember(hasSelection, onDeselectAll, onSelectAll) {
                { if (hasSelection) onDeselectAll() else onSelectAll() }
            }
            AppButton(ButtonType.TEXT, text = text, modifier = modifier, onClick = onClick)
        }

        // Forwards modifier, state, padding, arrangement, alignment, fling behaviour, scroll
        // enabling and content by name to Compose's LazyColumn, with the same defaults.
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

        // Row counterpart of LazyColumn above; it passes the same settings through to Compose's
        // LazyRow, using horizontal arrangement and vertical alignment.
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

        // Takes the rectangle's four edges and pairs them with corner radii given clockwise from
        // the top-left corner.
        @JvmStatic
        fun roundRectOf(
            rect: Rect,
            topLeft: CornerRadius,
            topRight: CornerRadius,
            bottomRight: CornerRadius,
            bottomLeft: CornerRadius
        ): RoundRect = RoundRect(rect.left, rect.top, rect.right, rect.bottom, topLeft, topRight, bottomRight, bottomLeft)

        // Full-width bodyMedium text with 16dp padding at the start, end and bottom, and no top
        // padding.
        @Composable
        @JvmStatic
        fun SectionTitle(text: TextValue) {
            AppText(
                text = text,
                style = LocalAppTypography.current.bodyMedium,
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
            )
        }

        // Boolean and Int arguments pick the specialised atomicfu boxes; any other value,
        // including a Long, resolves to the generic AtomicRef overload below.
        @JvmStatic
        fun atomic(initial: Boolean): AtomicBooleanRef {
            val atomicBoolean: AtomicBooleanRef = kotlinx.atomicfu.atomic(initial)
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

        // Any Exception from close is caught and never propagates. It is logged through Logger, or
        // LoggerDefault when no instance is set, if CORE's minimum priority allows, and its stack
        // trace is printed.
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

        /** The name RootMoveActions calls [closeQuietly] by. */
        @JvmStatic
        fun closeQuietly3(cursor: Cursor) = closeQuietly(cursor)

        // An empty needle always gives false, because index stays at -1. With normalize set,
        // "Crème brûlée" contains "BRULEE", since both sides become accent-free before the
        // case-insensitive comparison.
        @JvmStatic
        fun containsIgnoreCase(text: String, query: String, normalize: Boolean): Boolean {
            var index = -1
            val haystack = if (normalize) text.normalizeText(true) else text
            val needle = if (normalize) query.normalizeText(true) else query
            val length = needle.length
            // Comparing the first character in both cases is a cheap filter, so the full
            // regionMatches runs only at candidate positions. The loop starts at haystack.length -
            // length, so a needle longer than the haystack never enters it.
            if (length != 0) {
                val lower = needle[0].lowercaseChar()
                val upper = needle[0].uppercaseChar()
                // searches from the end
                for (i in haystack.length - length downTo 0) {
                    val c = haystack[i]
                    if ((c == lower || c == upper) && haystack.regionMatches(i, needle, 0, length, ignoreCase = true)) {
                        index = i
                        break
                    }
                }
            }
            return index >= 0
        }

        // The whole part and the rounded fraction are scaled separately and then added. For
        // example, whole 2, fraction 0.5 and scale 1000 give 2000 + 500 = 2500.
        @JvmStatic
        fun toScaledValue(time: ScaledTime): Long {
            val whole = time.whole().toLong() * time.scale()
            return (time.fraction() * time.scale()).roundToLong() + whole
        }

        // A null other gives false, because String.equals never matches null.
        @JvmStatic
        fun equalsIgnoreCase(text: String, other: String?): Boolean = text.equals(other, ignoreCase = true)

        @JvmStatic
        fun CartesianValueFormatter.formatForAxis(
            context: CartesianMeasuringContext,
            value: Double,
            verticalAxisPosition: AxisPosition?
        ): CharSequence? {
            // A blank label is reported through ThrowHelpers.illegalState, and null is returned so no
            // label is drawn.
            val label = format(context, value, verticalAxisPosition)
            if (!label.isBlank()) {
                return label
            }
            util.ThrowHelpers.illegalState("`CartesianValueFormatter.format` returned a blank string. Use `HorizontalAxis.ItemPlacer` and `VerticalAxis.ItemPlacer`, not blank strings, to control which x- and y-values are labeled.")
            return null
        }

        // Rounding to four decimals removes floating-point drift from gcd. For example, gcd(0.6,
        // 0.4) yields about 0.19999999999999996; times 10000 that is 1999.9999999999995, whose
        // fractional part is at least 0.5, so ceil gives 2000 and the result is 0.2.
        @JvmStatic
        fun roundedGcd(first: Double, second: Double): Double {
            val gcd = gcd(first, second, 10.0.pow(-5.0))
            val multiplier = 10.0.pow(4.0).toFloat().toDouble()
            val scaled = gcd * multiplier
            val absolute = abs(scaled)
            // rounds half away from zero to four decimals
            return sign(scaled) * (if (absolute % 1.0 >= 0.5) ceil(absolute) else floor(absolute)) / multiplier
        }

        // Runs Euclid's algorithm on doubles, swapping the arguments so that first is never
        // smaller, and stopping once the remainder falls below epsilon.
        @JvmStatic
        fun gcd(first: Double, second: Double, epsilon: Double): Double {
            if (first < second) {
                return gcd(second, first, epsilon)
            }
            if (abs(second) < epsilon) {
                return first
            }
            // first - floor(first / second) * second is the floating-point remainder of first
            // divided by second, which becomes the new second argument.
            return gcd(second, first - floor(first / second) * second, epsilon)
        }

        // Text of up to 500 characters is returned unchanged. Longer text keeps its first and last
        // 250 characters joined by a space and an ellipsis, so the result is always 502 characters
        // long.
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

        // A null value becomes 0.0.
        @JvmStatic
        fun unbox(value: Double?): Double = value ?: 0.0

        // Returns the last value a progression from start towards end with this step actually
        // reaches. An empty progression, where start is already past end, returns end unchanged.
        @JvmStatic
        fun getProgressionLastElement(start: Int, end: Int, step: Int): Int {
            if (step > 0) {
                if (start < end) {
                    // For example, start 0, end 10 and step 3 give 10 - (1 - 0).mod(3) = 9, which
                    // is the last of 0, 3, 6, 9.
                    return end - (end.mod(step) - start.mod(step)).mod(step)
                }
            } else {
                // Reached only when step is exactly zero, since positive steps take the other
                // branch.
                if (step >= 0) {
                    util.ThrowHelpers.illegalArgument("Step is zero.")
                    return 0
                }
                if (start > end) {
                    val positiveStep = -step
                    // For example, start 10, end 0 and step -3 give (1 - 0).mod(3) + 0 = 1, which
                    // is the last of 10, 7, 4, 1.
                    return (start.mod(positiveStep) - end.mod(positiveStep)).mod(positiveStep) + end
                }
            }
            return end
        }

        // Scans every rule in order, and a later matching rule replaces an earlier one, so the
        // last match wins. That rule's time spans are copied hour and minute into a new TimeSpans;
        // null means no rule matched.
        @JvmStatic
        fun findTimeSpans(rules: List<ScheduleRule>, calendar: Calendar): TimeSpans? {
            val size = rules.size
            var match: TimeSpans? = null
            ruleLoop@ for (i in 0 until size) {
                val rule = rules[i]
                var weekday = 1
                // A rule applies only if the calendar's year and week of year pass
                // RangeListModel.containsValue against the rule's ranges.
                if (RangeListModel.containsValue(calendar.get(Calendar.YEAR), rule.months.years)) {
                    if (RangeListModel.containsValue(calendar.get(Calendar.WEEK_OF_YEAR), rule.weeks.weeks)) {
                        val month = calendar.get(Calendar.MONTH)
                        val day = calendar.get(Calendar.DAY_OF_MONTH)
                        val ranges = rule.monthDays.dates
                        // An empty list of month-day ranges places no limit on the date. A
                        // non-empty list skips the rule unless one of its ranges contains the
                        // calendar's month and day.
                        if (ranges.isNotEmpty() && ranges.none { it.contains(month, day) }) {
                            continue@ruleLoop
                        }
                        // The Calendar day of week is mapped through previousWeekday; an unmapped
                        // day leaves weekday at its default of 1.
                        val dayIndex = Weekdays.previousWeekday.get(calendar.get(Calendar.DAY_OF_WEEK))
                        if (dayIndex != null) {
                            weekday = dayIndex
                        }
                        if (RangeListModel.containsValue(weekday, rule.days.days)) {
                            val spans = rule.dayTimes
                            // Only spans whose changed flag is set are taken, so a matching rule
                            // with unchanged spans leaves the earlier match in place.
                            if (spans.changed) {
                                match = spans
                            }
                        }
                    }
                }
            }
            // Building a fresh TimeSpans means the caller never receives the rule's own dayTimes
            // object.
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

        // A null or empty list counts as true; otherwise the result is false as soon as any
        // element is null.
        @JvmStatic
        fun allNonNull(list: ArrayList<*>?): Boolean {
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
