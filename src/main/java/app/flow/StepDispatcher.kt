/*
 * Routes each value from an upstream flow through one of many small transforms, chosen once by the
 * case index given at construction, and hands the outcome to the downstream collector. Some cases
 * filter, emitting only when a condition holds, while others map the value to a new object. One
 * case ignores its input entirely and reads current state instead. Most cases cast the incoming
 * value to the type they expect, so a value of the wrong type makes emit throw a
 * ClassCastException. Any index without its own branch falls to the last one, which sorts a list
 * of files.
 */
package app.flow

import android.content.ContentResolver
import android.text.SpannableStringBuilder
import app.ads.appendWithSeparator
import app.guide.GuidanceFlows
import app.guide.GuideEvent
import app.guide.StructureEvent
import app.guide.UpdateEvent
import app.locus.core.AppHelpers
import app.context.ResourceUtils
import app.browse.FolderSearch
import app.search2.SearchActionsHolder
import app.location.ui.LinkMenuItem
import app.location.ui.MenuConstants
import app.flow3.FileNameComparator
import app.resource.ResourceSuccess
import app.sensor.SensorManager2
import app.sensor4.TrackChartDataset
import app.sync2.Finished
import app.ui.compose.Success
import app.ui4.SystemBarsColors
import app.ui4.ViewHelper
import ntrip.entity.CasterEntity
import ntrip.entity.MountPointEntity
import ntrip.entity.toNtripCasterParams
import com.dradenia.android.library.ntrip.service.sourceTable.MountPointStr
import java.io.File
import kotlinx.coroutines.flow.FlowCollector
import locus.api.objects.geoData.Track
import weltatra.android.locus.R
import androidx.work.WorkInfo

/**
 * Collects values for one of several flow operators, selected by [caseIndex],
 * and forwards the result to [delegate].
 */
class StepDispatcher(
    val delegate: FlowCollector<Any?>,
    val caseIndex: Int
) : FlowCollector<Any?> {
    /**
     * Runs once per upstream value; because caseIndex never changes, one instance always takes the
     * same branch.
     */
    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            1 -> {
                val dispatcher = value as WorkInfo
                // Only RUNNING work info passes; every other state is dropped.
                if (dispatcher.state == WorkInfo.State.RUNNING) {
                    delegate.emit(dispatcher)
                }
            }
            2 -> {
                // Any value that is not a ResourceSuccess still produces an emission, of null,
                // while a success yields a dataset filled from its Track.
                var task: TrackChartDataset? = null
                if (value is ResourceSuccess) {
                    task = TrackChartDataset()
                    task.fill(value.item as Track)
                }
                delegate.emit(task)
            }
            3 -> {
                // Passes UpdateEvent values and silently drops everything else; case 4 behaves
                // identically.
                if (value is UpdateEvent) {
                    delegate.emit(value)
                }
            }
            4 -> {
                if (value is UpdateEvent) {
                    delegate.emit(value)
                }
            }
            5 -> {
                val event = value as GuideEvent
                // Both event kinds expose guide; any other GuideEvent subtype throws
                // NoWhenBranchMatchedException.
                val guide = when (event) {
                    is StructureEvent -> event.guide
                    is UpdateEvent -> event.guide
                    else -> throw NoWhenBranchMatchedException()
                }
                delegate.emit(guide)
            }
            6 -> {
                // The incoming value is unused; each upstream emission triggers a fresh read of
                // the recomputing flag.
                val it = GuidanceFlows.isRecomputing()
                delegate.emit(it)
            }
            7 -> {
                // Unlike case 3, a value that is not an UpdateEvent throws here instead of being
                // skipped; a null guide is skipped.
                val event = value as UpdateEvent
                val guide = event.guide
                if (guide != null) {
                    delegate.emit(guide)
                }
            }
            8 -> {
                // Emits the original value, not the float, and only when it converts exactly to
                // zero; for example 0 or 0.0 pass, 0.001 is dropped.
                val fraction = (value as Number).toFloat()
                if (fraction == 0f) {
                    delegate.emit(value)
                }
            }
            9 -> {
                val createdAt = (value as Number).toLong()
                // null when no sensor or more than one sensor matches
                val sensor = SensorManager2.getVisibleSensors().singleOrNull { s ->
                    s.createdAt == createdAt
                }
                delegate.emit(sensor)
            }
            10 -> {
                val (list, index) = value as Pair<List<*>, Int?>
                // Passes the whole pair when the index is null or not past the end; for a list of
                // three, lastIndex is 2, so index 2 passes and 3 is dropped.
                if (index == null || index <= list.lastIndex) {
                    delegate.emit(value)
                }
            }
            11 -> {
                val list = value as List<*>
                if (list.isNotEmpty()) {
                    delegate.emit(value)
                }
            }
            14 -> {
                // Emits only the second component, not the pair, and skips it when null.
                val (_, second) = value as Pair<*, *>
                if (second != null) {
                    delegate.emit(second)
                }
            }
            15 -> {
                val list = value as List<*>
                val converted = list.map { mp ->
                    mp as MountPointEntity
                    // Each mount point becomes a copy of DUMMY with name, format and NMEA flag
                    // replaced; first() throws if the format list is empty.
                    MountPointStr.DUMMY.copy(
                        name = mp.name,
                        format = mp.messageFormat.formats.first() as String,
                        requireNmeaInput = mp.requireNmeaInput
                    )
                }
                delegate.emit(converted)
            }
            16 -> {
                val list = value as List<*>
                val converted = list.map { casterEntity ->
                    (casterEntity as CasterEntity).toNtripCasterParams()
                }
                delegate.emit(converted)
            }
            17 -> {
                val activeCaster = value as CasterEntity
                val converted = activeCaster.toNtripCasterParams()
                delegate.emit(converted)
            }
            18 -> {
                val messageCountMap = value as HashMap<*, *>
                val sb = SpannableStringBuilder()
                // Keys are sorted ascending, so with counts {1077: 10, 1005: 3} the text lists
                // 1005 with 3x, then 1077 with 10x, one line each, separated by a newline. An
                // empty map yields an empty string.
                val keys = (messageCountMap.keys as Set<Int>).sorted() as List<Int>
                for (type in keys) {
                    val count = (messageCountMap as Map<Any?, Any?>).getValue(type) as Int
                    val label = ResourceUtils.getStringRes(R.string.ntr_message_type) + " " + type + ": " + count + "x"
                    sb.appendWithSeparator(label, "\n")
                }
                val result = sb.toString()
                delegate.emit(result)
            }
            19 -> {
                if (value is Finished) {
                    delegate.emit(value)
                }
            }
            20 -> {
                val (profile, queueConfig) = value as Pair<*, *>
                val result: Any? = when (profile) {
                    is Success -> Pair(
                        profile.userIdentity,
                        queueConfig as List<*>?
                    )
                    else -> null
                }
                // Emits only when profile is a Success. The queue config may still be null
                // inside the emitted pair.
                if (result != null) {
                    delegate.emit(result)
                }
            }
            21 -> {
                val items = value as List<*>
                // The three fixed menu items always come first, followed by the incoming items in
                // their original order.
                val combined = (
                    listOf(
                        *arrayOf<LinkMenuItem>(
                            FolderSearch.LIBRARY_ITEM,
                            SearchActionsHolder.actionsGroup,
                            MenuConstants.SETTINGS
                        )
                    ) +
                    items
                )
                delegate.emit(combined)
            }
            22 -> {
                val (resolver, pendingAction) = value as Pair<*, *>
                // A null resolver drops the value; the pending action may still be null inside the
                // emitted pair.
                val result: Any? = if (resolver != null) {
                    Pair(
                        resolver as ContentResolver,
                        pendingAction as String?
                    )
                } else null
                if (result != null) {
                    delegate.emit(result)
                }
            }
            23 -> {
                // Any non-null value, whatever its content, selects the transparent variant; null
                // yields the default style.
                val result = if (value != null) {
                    SystemBarsColors.copy(
                        ViewHelper.createSystemBarStyle(),
                        d4.ColorFormat.toArgb(d4.ColorFormat.TRANSPARENT),
                        124
                    )
                } else {
                    ViewHelper.createSystemBarStyle()
                }
                delegate.emit(result)
            }
            24 -> {
                // Emits true exactly when the list is null; an empty list gives false.
                val ce = value as List<*>?
                val result = ce == null
                delegate.emit(result)
            }
            25 -> {
                val files = value as List<*>
                // The extension check is case-sensitive, so a file named notes.TXT is dropped.
                val filtered = files.filter { f ->
                    val ext = (f as File).extension
                    ext == "txt"
                }
                delegate.emit(filtered)
            }
            26 -> {
                val files = value as List<*>
                // Order comes entirely from FileNameComparator with argument 0; the fallback
                // branch uses argument 1.
                val sorted = files.sortedWith(FileNameComparator(0))
                delegate.emit(sorted)
            }
            27 -> {
                val (_, second) = value as Pair<*, *>
                // Passes the original pair only when the text has at least one non-whitespace
                // character; a non-String second component throws.
                val emptyText = (second as String).trim().isBlank()
                if (!emptyText) {
                    delegate.emit(value)
                }
            }
            28 -> {
                val files = value as List<*>
                // Same text-file filter as case 25.
                val filtered = files.filter { f ->
                    val ext = (f as File).extension
                    ext == "txt"
                }
                delegate.emit(filtered)
            }
            else -> {
                // Catches every index not matched above, including negative ones, and expects a
                // list of files.
                val files = value as List<*>
                val sorted = files.sortedWith(FileNameComparator(1))
                delegate.emit(sorted)
            }
        }
    }
}
