package app.poi.folder

// The kinds of TaggedDispatcher that sites of the program build and whose branch compiles (4, 6,
// 8, 9, 18, 19 and 27, and 3: the field notes manager's menu), each written for its own site; kinds 6, 8, 18, 19 and 27 keep the lines of
// TaggedDispatcher.kt (kind 18 with this version's names: its layer is RouteEditItem, the layer
// that draws the routed groups, the track offset is MapItem's offset, and lengths and altitudes
// are formatted by FormatUtils' units). That file keeps every kind in class TaggedDispatcherUnbuiltCases, which
// stays out of the build. Kinds 2, 3, 5 and 14 are built by sites too, but their branches need
// names declared nowhere (SettingsItemLambda(fragment, 25), LogAction and the selection members
// of LogsManagerFragment, DownloadEvent/FormBase, NodeCallback, ...); they throw until those are
// written (kind 3 without the selection's closing, which this version's always-checkable list
// does not have). Kind 1's only site is persistent/ValueOrGroupCollection, a copy of the Kotlin
// library's regex group collection.

import android.app.Activity
import android.graphics.drawable.Drawable
import androidx.compose.ui.graphics.drawscope.DrawScope as DrawingScope
import androidx.compose.ui.graphics.nativeCanvas
import app.crashreport2.ReportSummary
import app.context.CoordinateFormat
import app.context.FormatUtils
import app.draw2.PointGroup
import app.draw2.RouteEditItem
import app.graphics.ThemeColors
import app.map.camera.CameraProjector
import app.map.draw.LabelRenderer
import app.overlay.MapItem
import kotlin.math.abs
import app.filemanager2.ActionClickListener
import app.listing.ListItemParams
import app.jobs.MapSourceFinder
import app.jobs.SearchMode
import app.map.style.ZoomChangeTracker
import app.map3.LocalMapLayer
import app.storeitems.ButtonsBarButton
import app.ui6.TextBuilder
import app.ui6.AnnotatedText as UiText
import weltatra.android.locus.R
import android.os.Bundle
import app.compose.ActionRunnable
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.geocache.WaypointUtils
import app.geocache.waypoints.LogAction
import app.geocache4.FieldNoteAdapter
import app.geocaching2.GeocachingUtils
import app.jobs.BackgroundTask
import app.progress.ProgressDialogFragment
import app.settings.AppSettings
import app.store.items.AbstractPurchaseItem
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.Toaster
import com.dradenia.locus.basic.geocaching.gui.LogsManagerFragment
import locus.api.android.features.geocaching.fieldNotes.FieldNote
import locus.api.utils.DataWriterBigEndian

/**
 * This is one Function1 that routes on kind. Each kind casts target and the argument to fixed
 * types, so a mismatch throws ClassCastException instead of being ignored.
 */
class TaggedDispatcher(
    val target: Any,
    val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Only the projector is kept, as kind 18. The layer argument is not stored.
     */
    constructor(
        layer: RouteEditItem,
        projector: CameraProjector,
    ) : this(projector, 18)

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // NoGoPlaceManager: the toast's action button, handed the activity it shows in. The
            // click listener's branch reads only its own target, so the activity's window view
            // stands for the clicked view.
            4 -> {
                val listener = target as ActionClickListener
                val activity = p1 as Activity
                listener.onClick(activity.window.decorView)
                return Unit
            }

            3 -> {
                val fragment = target as LogsManagerFragment
                val item = p1 as ListItemParams
                val action = LogAction.byId.get(item.itemId.toInt()) as LogAction
                val checkedLogs = ArrayList<FieldNote>()
                val listView = fragment.rvContainer
                val adapter = listView.adapter as FieldNoteAdapter?
                if (adapter != null) {
                    // Entries that are not a checked FieldNote are skipped.
                    for (item2 in adapter.items) {
                        val note = item2.payload
                        if (note is FieldNote && item2.checked) {
                            checkedLogs.add(note)
                        }
                    }
                }
                if (checkedLogs.size == 0) {
                    ToastBuilder(
                        MessageType.WARNING,
                        ToastDuration.SHORT,
                        null,
                        4
                    ).apply {
                        this.text =
                            ResourceUtils.getStringRes(R.string.select_at_least_one_object)
                    }.show(0L)
                    return false
                }
                val indices = checkedLogs.indices.reversed().map { checkedLogs[it] }
                when (action.ordinal) {
                    0 -> {
                        GeocachingUtils.setFieldNotesLogged(indices, true)
                        fragment.reloadLogs(true)
                    }

                    1 -> {
                        fragment.doLogFieldNotes(ArrayList(indices), true)
                    }

                    2 -> {
                        fragment.doLogFieldNotes(ArrayList(indices), false)
                    }

                    3 -> {
                        val dialog = ProgressDialogFragment()
                        dialog.setProgressSource(
                            BackgroundTask(
                                6,
                                null,
                                ArrayList(indices),
                            ),
                        )
                        GeocachingUtils.showFragment(
                            AppContextHolder.currentActivity,
                            dialog,
                            "DIALOG_TAG_EXPORT_LOGS",
                        )
                    }

                    else -> {
                        val context =
                            fragment.requireActivity()
                        val list = indices.filter {
                            WaypointUtils.isFinalLocationType(
                                it.d,
                            )
                        }
                        if (list.isEmpty()) {
                            Toaster.showShort(R.string.no_found_logs_exists)
                        } else {
                            val extras = Bundle()
                            extras.putByteArray(
                                "fieldNotes",
                                DataWriterBigEndian().apply { writeListStorable(list) }.toByteArray(),
                            )
                            extras.putBoolean("execute", true)
                            AbstractPurchaseItem.runIfAvailable(
                                AppSettings.instance,
                                "geocaching_do_log_generic",
                                ActionRunnable(context, extras, 2, 7),
                            )
                        }
                        fragment.reloadLogs(true)
                    }
                }
                return true
            }

            6 -> {
                val origin = target as ReportSummary
                val builder = p1 as TextBuilder
                // For 3 files, the first argument is "3" and the second is the total size
                // formatted by formatFileSize.
                val args = arrayOf(
                    UiText(origin.fileCount.toString(), null, 0L, 0L, null, 254),
                    UiText(FormatUtils.formatBytesDefault(6, origin.totalSizeBytes), null, 0L, 0L, null, 254),
                )
                TextBuilder.appendSpan(
                    builder, R.string.crash_report_contents_summary_X,
                    args, 0L, null, null, 508
                )
                // The heap-dump note is appended after a bullet, and only when the flag is set.
                if (origin.hasHeapDump) {
                    TextBuilder.appendStyled(builder, " • ", null, 0L, 0L, null, null, 510)
                    TextBuilder.appendSpan(
                        builder,
                        R.string.crash_report_contents_includes_heap_dump,
                        emptyArray<UiText>(), 0L, null, null, 508
                    )
                }
                return Unit
            }

            8 -> {
                val drawable = target as Drawable
                val scope = p1 as DrawingScope
                val output = scope.drawContext.canvas
                // size is packed as width and height float bits
                drawable.setBounds(
                    0,
                    0,
                    scope.size.width.toInt(),
                    scope.size.height.toInt(),
                )
                // Bounds are reset on every draw, so the drawable always fills the current scope
                // size. Each float is truncated toward zero, so 120.7 becomes 120.
                drawable.draw(output.nativeCanvas)
                return Unit
            }

            // InfoPanel: the search for the stored maps that cover the map layer's visible area,
            // nearest first, then the most recently used.
            9 -> {
                val layer = target as LocalMapLayer
                val finder = p1 as MapSourceFinder
                finder.setSearchArea(
                    layer.mapView
                        .positionProvider
                        .visibleBounds,
                    SearchMode.COVERAGE
                )
                finder.sortOrder =
                    listOf(
                        MapSourceFinder.comparatorDistance,
                        MapSourceFinder.comparatorUsage
                    )
                return Unit
            }

            // RouteEditItem.drawOnMap, once for each routed group: a comparison label at the middle
            // of every track of the group except the reference one (points[groupId]).
            18 -> {
                val projector = target as CameraProjector
                val group = p1 as PointGroup
                val points = group.points
                val count = points.size
                // With zero or one point there is nothing to compare, so no labels are added.
                if (count > 1) {
                    // groupId is both the index of the reference point and the one index skipped
                    // in the loop, so it must be a valid index into points.
                    val reference = points[group.groupId]
                    var i = 0
                    while (i < count) {
                        if (i != group.groupId) {
                            val current = points[i]
                            val track =
                                current.track
                            val offsets = current.offset
                            // The sign of diffTime picks both the prefix and the label colour.
                            // Zero counts as "-" and gets the negative colour, so equal values
                            // show as "-" plus a zero duration.
                            val diffTime =
                                track.L0.f - reference.track.L0.f
                            val timeLabel = StringBuilder().apply {
                                append(if (diffTime > 0L) "+" else "-")
                                append(
                                    FormatUtils.formatDuration(
                                        abs(diffTime),
                                        CoordinateFormat.HH_MM,
                                    ),
                                )
                            }.toString()
                            val delta = StringBuilder("⟷ ").apply {
                                val ascentDiff =
                                    current.track
                                        .L0.I0 -
                                            reference.track
                                                .L0
                                                .I0
                                val distanceDiff =
                                    current.track
                                        .L0.d -
                                            reference.track
                                                .L0
                                                .d
                                // A distanceDiff of exactly zero is also printed with "-".
                                if (distanceDiff > 0.0f) {
                                    append("+")
                                } else {
                                    append("-")
                                }
                                append(
                                    FormatUtils.lengthUnits.formatValue(
                                        abs(distanceDiff.toDouble()),
                                        true,
                                    ),
                                )
                                // The ascent part appears only when it is non-zero. Only "+" is
                                // added here, and a negative value is passed unchanged to
                                // formatValue.
                                if (ascentDiff != 0.0f) {
                                    append("  ↑")
                                    if (ascentDiff > 0.0f) {
                                        append("+")
                                    }
                                    append(
                                        FormatUtils.altitudeUnits.formatValue(
                                            ascentDiff.toDouble(),
                                            true,
                                        ),
                                    )
                                }
                            }.toString()
                            // A track that is not projected yet has no screen points to label.
                            val screenPoints =
                                current.screenPoints
                            if (screenPoints != null) {
                                // label is placed at the middle point of the track
                                val base = screenPoints.size / 4
                                val coords = projector.mapPoint(
                                    screenPoints[base * 2] +
                                            offsets[0],
                                    screenPoints[base * 2 + 1] +
                                            offsets[1],
                                )
                                LabelRenderer.addSimpleLabel(
                                    MapItem.mapView,
                                    false,
                                    coords[0],
                                    coords[1],
                                    timeLabel,
                                    arrayOf<CharSequence>(delta),
                                    null,
                                    if (diffTime > 0L)
                                        ThemeColors.positive()
                                    else
                                        ThemeColors.negative(),
                                    66,
                                )
                            }
                        }
                        i++
                    }
                }
                return Unit
            }

            19 -> {
                val tracker = target as ZoomChangeTracker
                p1 as Unit
                tracker.callback.invoke()
                return Unit
            }

            27 -> {
                val button = target as ButtonsBarButton
                p1 as ListItemParams
                val action = button.onClick
                // true is returned even when the button has no action.
                if (action != null) {
                    action.invoke(null)
                }
                return true
            }

            else -> throw IllegalStateException("case $kind not written")
        }
    }

}
