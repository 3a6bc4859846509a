package app.screen

import runtime.ComposerUtils
import app.container.TrackViewState
import app.context.AppContextHolder
import app.dashboard3.DashboardItems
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
import device.DeviceStatusMonitor
import kotlin.Unit
import androidx.compose.runtime.Composer
import weltatra.android.locus.R
import kotlin.jvm.functions.Function3
import java.util.ArrayList
import java.util.Calendar

/**
 * One function object whose behaviour is picked by case, so the same class serves many call sites.
 * The cases that the program builds stand here:
 * - 0 to 21: the spoken values of the training list items (TrainingType), each formatting its
 *   dashboard value from the current values (TrackViewState) and the recorded segment;
 *   getStats() holds the current interval, getStatsComplete() the whole track
 *   (TrackStats: d total length [m], f total time [ms], I0/K0 height up/downhill [m], O0 energy,
 *   e() average cadence, f() average heart rate, j(false) average speed);
 * - 23: the Wikipedia / GeoNames licence line (ComposableCache);
 * - 24: the "downloading" section title (StoreItemHelper.contentCache);
 * - 29: the "share text message" header (ComposeLambdaCache).
 * The other cases are built by no site; their lines stand in SwitchLambda.kt
 * (SwitchLambdaUnbuiltCases), out of the build.
 */
class SwitchLambda(private val caseIndex: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                val currentDashInfo = prettyFormat.getStats().e()
                return if (currentDashInfo > 0) formatter.formatOrdinal(currentDashInfo) else null
            }

            1 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                val value = formatValue.getValue(DashboardItems.humidity) as Float?
                return if (value != null) formatter.formatBearing(value.toFloat()) else null
            }

            2 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                val currentDashInfo = prettyFormat.getStatsComplete().e()
                return if (currentDashInfo > 0) formatter.formatNumber(currentDashInfo) else null
            }

            3 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                val value = formatValue.getValue(DashboardItems.bicycleTemperature) as Float?
                return if (value != null) formatter.formatRatio(value.toFloat()) else null
            }

            4 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                val calendar = Calendar.getInstance()
                val currentTimeMillis =
                    (calendar.get(Calendar.HOUR_OF_DAY) * 60) + calendar.get(Calendar.MINUTE)
                return formatter.formatTimeOfDay((currentTimeMillis * 60) * 1000L)
            }

            5 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                return formatter.formatMeters(prettyFormat.getDistance())
            }

            6 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                return formatter.formatKilometers(prettyFormat.getStatsComplete().d.toDouble())
            }

            7 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                return formatter.formatYards(prettyFormat.getStatsComplete().K0.toDouble())
            }

            8 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                return formatter.formatFeet(prettyFormat.getStats().K0.toDouble())
            }

            9 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                return formatter.formatAltitude(
                    prettyFormat.getStatsComplete().I0.toDouble()
                )
            }

            10 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                return formatter.formatMiles(prettyFormat.getStats().I0.toDouble())
            }

            11 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                return formatter.formatEta(
                    prettyFormat.getStats().getTotalTime(),
                    prettyFormat.getStats().getTotalLength().toDouble()
                )
            }

            12 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                val currentDashInfo = prettyFormat.getStatsComplete().O0
                return if (currentDashInfo > 0) formatter.formatTurnCount(currentDashInfo) else null
            }

            13 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                val cPlural = prettyFormat.getStats().f()
                return if (cPlural > 0) formatter.formatPlural(cPlural) else null
            }

            14 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                return formatter.formatRemaining(
                    prettyFormat.getStatsComplete().getTotalTime(),
                    prettyFormat.getStatsComplete().getTotalLength().toDouble()
                )
            }

            15 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                return formatter.formatHeading(prettyFormat.getStats().j(false))
            }

            16 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                return formatter.formatPercent(prettyFormat.getStatsComplete().j(false))
            }

            17 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                return formatter.formatDuration(prettyFormat.getDuration())
            }

            18 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                return formatter.formatDurationShort(
                    prettyFormat.getStatsComplete().getTotalTime()
                )
            }

            19 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                val value = formatValue.location.getAltitude()
                return if (value != null) formatter.formatSpeed(value.toDouble()) else null
            }

            20 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                // Shared monitor, created lazily under a lock.
                var deviceStatusMonitor = DeviceStatusMonitor.instance
                if (deviceStatusMonitor == null) {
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
                return formatter.formatHours(deviceStatusMonitor!!.getBatteryPercent())
            }

            21 -> {
                val formatter = p1 as NavigationTextFormatter
                val formatValue = p2 as TrackViewState
                val prettyFormat = p3 as RecordedSegment
                val value = formatValue.getValue(DashboardItems.heartRate) as Int?
                return if (value != null) formatter.formatShort(value.toInt()
                    .toShort()
                ) else null
            }

            23 -> {
                val composer = p2 as Composer
                val changed = p3 as Int
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, changed and 1, (changed and 0x11) != 16)) {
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
                val composer = p2 as Composer
                val changed = p3 as Int
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, changed and 1, (changed and 0x11) != 16)) {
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

            29 -> {
                val composer = p2 as Composer
                val changed = p3 as Int
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, changed and 1, (changed and 0x11) != 16)) {
                    val messageList = ArrayList<OptionalItem>()
                    val messageDescription =
                        LocusUtils.getDataStore().getDataSource().createManualItem(1110)
                    if (messageDescription != null) {
                        messageList.add(messageDescription)
                    }
                    val mode = FullScreenMode.SHARE
                    val title = AnnotatedText(R.string.share_text_message)
                    // Content is only provided when there is something to show.
                    var content: androidx.compose.runtime.internal.ComposableLambda? = null
                    if (messageList.isNotEmpty()) {
                        composerImpl.startReplaceGroup(-1362167414)
                        content = q3.ComposableLambdas.rememberComposableLambda(-422270684, SensorPageBody(2, messageList), composerImpl)
                        composerImpl.endReplaceGroup()
                    } else {
                        composerImpl.startReplaceGroup(-1362070044)
                        composerImpl.endReplaceGroup()
                    }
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

            else -> throw IllegalStateException("case $caseIndex not written")
        }
    }
}
