/*
 * Runs one of many three-argument lambdas, picked by the caseIndex fixed when the object is built.
 * Cases 0 to 21 take a NavigationTextFormatter, a TrackViewState and a RecordedSegment, read one
 * value from them (or from the clock or the device monitor), and return that value formatted, or
 * null when it is missing or not positive. Case 25 takes a model and two Doubles and folds gaps
 * between values into a single Double step. The remaining cases are composable bodies that take a
 * scope, a Composer and a changed flag, emit UI or skip, and return Unit.
 */
package app.screen

import runtime.ComposerUtils
import app.container.TrackViewState
import app.context.AppContextHolder
import app.dashboard3.DashboardItems
import app.locus.intents.PropertyMapper
import app.locus.util2.LocusUtils
import app.navigation.voice.NavigationTextFormatter
import app.runtime.AppBase
import app.sensors.ui.SensorPageBody
import app.track4.RecordedSegment
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import app.ui6.FullScreenMode
import app.ui6.OptionalItem
import app.ui6.RichTextComponents
import app.layout.compose.r_2
import androidx.compose.foundation.layout.ColumnScope
import device.DeviceStatusMonitor
import kotlin.Unit
import app.searchpager.c_2
import androidx.compose.runtime.Composer
import weltatra.android.locus.R
import kotlin.jvm.functions.Function3
import app.ui.common.b_2
import java.util.ArrayList
import java.util.Calendar

/**
 * caseIndex never changes after construction, so each instance always takes the same branch. Any
 * index outside 0 to 28, negative ones included, falls through to the share-screen body in the
 * else branch, not to an error. Every branch casts all three arguments with "as", so arguments of
 * the wrong type throw even when that branch never reads them.
 */
class SwitchLambdaUnbuiltCases(private val caseIndex: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                // A count of zero or less returns null instead of a formatted "0". Case 2 does the
                // same with getStatsComplete() and formatNumber.
                val currentDashInfo = prettyFormat.getStats().getPrimaryCount()
                return if (currentDashInfo > 0) formatter.formatOrdinal(currentDashInfo) else null
            }

            1 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                // The value stored under DashboardItems.humidity must be a Float or null, or the
                // cast throws. A null value returns null, and any Float, 0.0 included, is
                // formatted.
                val value = formatValue.get(DashboardItems.humidity) as Float?
                return if (value != null) formatter.formatBearing(value.toFloat()) else null
            }

            2 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                val currentDashInfo = prettyFormat.getStatsComplete().getPrimaryCount()
                return if (currentDashInfo > 0) formatter.formatNumber(currentDashInfo) else null
            }

            3 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                // As in case 1, a missing value returns null and a stored value must be a Float.
                val value = formatValue.get(DashboardItems.bicycleTemperature) as Float?
                return if (value != null) formatter.formatRatio(value.toFloat()) else null
            }

            4 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                val calendar = Calendar.getInstance()
                // Despite the name, this holds whole minutes since local midnight, taken from the
                // default Calendar. For 14:30 it is 14*60+30 = 870.
                val currentTimeMillis =
                    (calendar.get(Calendar.HOUR_OF_DAY) * 60) + calendar.get(Calendar.MINUTE)
                // Minutes are turned into milliseconds, so 870 * 60 * 1000 = 52,200,000. Seconds
                // and milliseconds are dropped.
                return formatter.formatTimeOfDay((currentTimeMillis * 60) * 1000L)
            }

            5 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                // This case reads the distance from the segment itself, not from either stats
                // object.
                return formatter.formatMeters(prettyFormat.getDistance())
            }

            6 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                // Cases 6 to 10 each pass one field of getStats() or getStatsComplete() straight
                // to a formatter with no null or zero check, so zero values are still formatted.
                return formatter.formatKilometers(prettyFormat.getStatsComplete().distance)
            }

            7 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                return formatter.formatYards(prettyFormat.getStatsComplete().assistProfile)
            }

            8 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                return formatter.formatFeet(prettyFormat.getStats().assistProfile)
            }

            9 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                return formatter.formatAltitude(
                    prettyFormat.getStatsComplete().guidanceNextViaDistance
                )
            }

            10 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                return formatter.formatMiles(prettyFormat.getStats().guidanceNextViaDistance)
            }

            11 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                // Duration and distance both come from getStats(), which is called once for each
                // argument. Case 14 does the same with getStatsComplete() and formatRemaining.
                return formatter.formatEta(
                    prettyFormat.getStats().duration,
                    prettyFormat.getStats().distance
                )
            }

            12 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                // A cadence of zero or less returns null.
                val currentDashInfo = prettyFormat.getStatsComplete().bicycleCadence
                return if (currentDashInfo > 0) formatter.formatTurnCount(currentDashInfo) else null
            }

            13 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                // Like case 0, but it reads the secondary count and formats it through
                // formatPlural.
                val cPlural = prettyFormat.getStats().getSecondaryCount()
                return if (cPlural > 0) formatter.formatPlural(cPlural) else null
            }

            14 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                return formatter.formatRemaining(
                    prettyFormat.getStatsComplete().duration,
                    prettyFormat.getStatsComplete().distance
                )
            }

            15 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                // Cases 15 and 16 both call getValue(false), one on getStats() and one on
                // getStatsComplete().
                return formatter.formatHeading(prettyFormat.getStats().getValue(false))
            }

            16 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                return formatter.formatPercent(prettyFormat.getStatsComplete().getValue(false))
            }

            17 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                // The duration comes from the segment, while case 18 reads it from
                // getStatsComplete().
                return formatter.formatDuration(prettyFormat.getDuration())
            }

            18 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                return formatter.formatDurationShort(
                    prettyFormat.getStatsComplete().duration
                )
            }

            19 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                // The current value of the location is widened to Double for formatSpeed. A null
                // value returns null.
                val value = formatValue.location.getCurrentValue()
                return if (value != null) formatter.formatSpeed(value.toDouble()) else null
            }

            20 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                // Shared monitor, created lazily under a lock.
                var deviceStatusMonitor = DeviceStatusMonitor.instance
                // The unlocked check avoids taking the lock once the instance exists. The second
                // read inside the lock keeps two threads that both saw null from each building a
                // monitor.
                if (deviceStatusMonitor == null) {
                    // The lock object is a string literal, which the JVM interns. Every call
                    // therefore locks on the same object.
                    synchronized("PhoneStateInformation") {
                        deviceStatusMonitor = DeviceStatusMonitor.instance
                        if (deviceStatusMonitor == null) {
                            deviceStatusMonitor = DeviceStatusMonitor(
                                AppContextHolder.app as AppBase
                            )
                            DeviceStatusMonitor.instance = deviceStatusMonitor
                        }
                    }
                }
                // The "!!" relies on the branch above having assigned the monitor whenever the
                // first read was null.
                return formatter.formatHours(deviceStatusMonitor!!.getBatteryPercent())
            }

            21 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                // The stored heart rate must be an Int or null. toShort keeps only the low 16
                // bits, so 70 stays 70 but 40000 would come out negative.
                val value = formatValue.get(DashboardItems.heartRate) as Int?
                return if (value != null) formatter.formatShort(value.toInt()
                    .toShort()
                ) else null
            }

            22 -> {
                val columnScope = p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val composerImpl = composer as Composer
                // Every composable case gates its body on ComposerUtils.shouldExecute. When it
                // returns false, skipToGroupEnd keeps the composer's group structure consistent
                // without emitting anything.
                if (ComposerUtils.shouldExecute(composerImpl, changed and 1, (changed and 0x11) != 16)) {
                    // Remembered across recompositions.
                    var annotatedString = composerImpl.rememberedValue()
                    // Composer.Empty means nothing is remembered at this slot yet, which happens
                    // on first composition. PropertyMapper(24) is then built once and stored, and
                    // later recompositions reuse the same object.
                    if (annotatedString === Composer.Empty) {
                        annotatedString = PropertyMapper(24)
                        composerImpl.updateRememberedValue(annotatedString)
                    }
                    // The remembered object is cast to a TextBuilder receiver function. That cast
                    // only holds if PropertyMapper is such a function type.
                    ComponentsKt.showPlaceholder(
                        RichTextComponents.buildRichText(annotatedString as app.ui6.TextBuilder.() -> Any?),
                        d2.d_2.D(
                            androidx.compose.ui.Modifier,
                            0.0f,
                            4.0f,
                            1
                        ),
                        composerImpl,
                        56
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }

            23 -> {
                val columnScope = p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, changed and 1, (changed and 0x11) != 16)) {
                    // Same layout as case 22, but the text is a fixed attribution string rather
                    // than a remembered builder.
                    ComponentsKt.showPlaceholder(
                        AnnotatedText("Wikipedia CC BY-SA 3.0, GeoNames CC BY 3.0"),
                        d2.d_2.D(
                            androidx.compose.ui.Modifier,
                            0.0f,
                            4.0f,
                            1
                        ),
                        composerImpl,
                        56
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }

            24 -> {
                val scrollAnimations = p1 as c_2
                val composer = p2 as Composer
                val changed = p3 as Int
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, changed and 1, (changed and 0x11) != 16)) {
                    // The title is the R.string.downloading resource. The other arguments are left
                    // null.
                    ComponentsKt.showTopSection(
                        AnnotatedText(
                            R.string.downloading
                        ), null, null, composerImpl, 8, 14
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }

            25 -> {
                // p2 is the value compared against the minimum below. p3 must still be a Double,
                // or its cast throws, but it is not read.
                val model = p1 as si0.d_2
                val value = p2 as Double
                p3 as Double
                val models = model.a
                val iterator = 1
                var currentChart = 0
                // Combines the x-value steps of all series into one step.
                var trueDivisor: Double? = null
                while (currentChart < models.size) {
                    val series = models.get(currentChart)
                    var tdiv: Double? = null
                    // lastValue falls back to 1.0 when an inner list has fewer than two entries or
                    // all its .a values are equal. In that case tdiv stays null.
                    var lastValue = 1.0
                    val s = series.a
                    if (s.isNotEmpty()) {
                        var prevX = s.get(0).a
                        for (i in 1 until s.size) {
                            val curX = s.get(i).a
                            val tolerance = Math.abs(curX - prevX)
                            // Zero gaps are skipped, so repeated .a values such as 2.0, 2.0 fold
                            // nothing. Only nonzero absolute gaps feed b_2.s.
                            if (tolerance != 0.0) {
                                var nextTdiv = tolerance
                                if (tdiv != null) {
                                    nextTdiv = b_2.s(
                                        tdiv!!, tolerance
                                    )
                                    // A zero fold reports the precision error through
                                    // ThrowHelpers.illegalArgument, then returns 0.0 as the
                                    // result.
                                    if (nextTdiv == 0.0) {
                                        util.ThrowHelpers.illegalArgument(
                                            "The x-values are too precise. The maximum precision is four decimal places."
                                        )
                                        return 0.0
                                    }
                                }
                                tdiv = nextTdiv
                            }
                            prevX = curX
                        }
                        if (tdiv != null) {
                            lastValue = tdiv!!
                        }
                    }
                    // Each entry yields either its folded gap or 1.0.
                    tdiv = lastValue

                    // Entry results are folded pairwise with b_2.s in list order. The first
                    // entry's result seeds the fold.
                    if (trueDivisor != null) {
                        val nextTdiv = b_2.s(
                            trueDivisor!!, tdiv!!
                        )
                        trueDivisor = nextTdiv
                    } else {
                        trueDivisor = tdiv
                    }

                    currentChart += iterator
                }
                // The fallback is reached only when model.a is empty, and the method then returns
                // 1.0.
                if (trueDivisor == null) {
                    trueDivisor = 1.0
                }
                if (models.isNotEmpty()) {
                    // The smallest .d across all entries is found by a linear scan.
                    var minY = models.get(0).d
                    var i = 1
                    while (i < models.size) {
                        minY = Math.min(minY, models.get(i).d)
                        i++
                    }
                    // If the smallest .d equals p2, the step is returned unchanged. Otherwise the
                    // absolute difference, for example |3.0 - 5.0| = 2.0, is folded into the step
                    // as well.
                    val diff = minY - value
                    if (diff != 0.0) {
                        val toe = Math.abs(diff)
                        val quotient = b_2.s(trueDivisor!!, toe)
                        // A zero fold is reported the same way as inside the loop, then 0.0 is
                        // returned.
                        if (quotient != 0.0) {
                            return quotient
                        } else {
                            util.ThrowHelpers.illegalArgument(
                                "The x-values are too precise. The maximum precision is four decimal places."
                            )
                            return 0.0
                        }
                    }
                }
                return trueDivisor
            }

            26 -> {
                val alpha = p1 as r_2
                val composer = p2 as Composer
                val changed = p3 as Int
                val composerImpl = composer as Composer
                // Cases 26 and 27 emit nothing and only skip their group when execution is not
                // needed.
                if (!ComposerUtils.shouldExecute(composerImpl, changed and 1, (changed and 0x11) != 16)) {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }

            27 -> {
                val alpha = p1 as r_2
                val composer = p2 as Composer
                val changed = p3 as Int
                val composerImpl = composer as Composer
                if (!ComposerUtils.shouldExecute(composerImpl, changed and 1, (changed and 0x11) != 16)) {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }

            28 -> {
                val columnScope = p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, changed and 1, (changed and 0x11) != 16)) {
                    // This opens and closes an empty replace group, so the body emits no UI
                    // content.
                    composerImpl.startReplaceGroup(-608229058)
                    composerImpl.endReplaceGroup()
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                val columnScope = p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, changed and 1, (changed and 0x11) != 16)) {
                    // The list ends up holding either nothing or the one item returned by
                    // createManualItem.
                    val messageList = ArrayList<OptionalItem>()
                    val messageDescription =
                        LocusUtils.getDataStore().getDataSource().createManualItem(1110)
                    // A null item is dropped, which leaves the list empty and the content slot
                    // null.
                    if (messageDescription != null) {
                        messageList.add(messageDescription)
                    }
                    val mode = FullScreenMode.SHARE
                    val title = AnnotatedText(R.string.share_text_message)
                    // Content is only provided when there is something to show.
                    var content: androidx.compose.runtime.internal.ComposableLambda? = null
                    // Each branch opens its own replace group. Composition then has a matching
                    // group whichever branch runs.
                    if (messageList.isNotEmpty()) {
                        composerImpl.startReplaceGroup(-1362167414)
                        // The remembered lambda wraps a SensorPageBody over the collected items.
                        content = q3.ComposableLambdas.rememberComposableLambda(-422270684, SensorPageBody(2, messageList), composerImpl)
                        composerImpl.endReplaceGroup()
                    } else {
                        composerImpl.startReplaceGroup(-1362070044)
                        composerImpl.endReplaceGroup()
                    }
                    // The share-mode screen gets the title and content. content is null when there
                    // was no item to show.
                    RichTextComponents.showRangeSlider(
                        mode,
                        title,
                        null,
                        null,
                        content,
                        0L,
                        0L,
                        null,
                        composerImpl,
                        70,
                        236
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
        }
    }

}
