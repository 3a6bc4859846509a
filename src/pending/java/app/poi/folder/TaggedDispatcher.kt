/*
 * Packs many unrelated single-argument callbacks into one Function1 that picks its behaviour from
 * the integer kind fixed at construction. Each call casts the stored target and the argument p1 to
 * the types the chosen branch expects, so kind and target must match or the cast throws. Branches
 * fill list builders, append text, write form fields, draw or label map content, launch coroutines
 * or answer yes-or-no checks. Most return Unit, the checks return Boolean, and a few return an
 * object or null. Any kind outside 0 to 28 falls through to the last branch.
 */
package app.poi.folder

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import app.action.ActionItem
import app.actions.ActionEntry
import app.dispatch6.ActivityContext
import app.ads.SharedStateHolder
import app.articles.ArticleSource
import app.callbacks.KeysCallback
import app.camera.CameraState
import app.collections.RangeUtils
import app.compose.ActionRunnable
import app.compose.lambda.ComposableInvoker
import app.context.AppContextHolder
import app.context.CoordinateFormat
import app.context.FormatUtils
import app.context.ResourceUtils
import app.core.CoreDelegate
import app.crash.CrashKeysBuilder
import app.crash.core.LogWriteTask
import app.crashreport2.ReportSummary
import app.dashboard.DashboardItemState
import app.dialog.BaseDrawerActivity
import app.dialogs.CloseHelper
import app.dispatch12.DispatchListener
import app.drawing.DrawingScope
import app.drawing.canvas.CanvasFactory
import app.events.DownloadEvent
import app.filemanager2.ActionClickListener
import app.forms.FormBase
import app.geocache.WaypointUtils
import app.geocache.ui.WaypointListAdapter
import app.geocache4.FieldNoteAdapter
import app.geocache.waypoints.LogAction
import app.geocache4.WaypointsFragment
import app.geocaching2.GeocachingUtils
import app.graphics.ThemeColors
import bradanix.CoordinateGridItem
import app.ids.IdGenerator
import app.initialize.InitializeFragment
import app.jobs.BackgroundTask
import app.jobs.MapSourceFinder
import app.jobs.SearchMode
import app.layout.compose.ErrorReporter
import app.list.ListItemParams as OtherListItemParams
import app.list.events.ListEvent
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.listing.helpers.ListHelpers
import app.livetracking.rooms.RoomEditForm
import app.map.camera.CameraProjector
import app.map.draw.LabelRenderer
import app.map.style.ZoomChangeTracker
import app.mapdraw.CompareLayer
import app.draw2.MapSelection
import app.draw2.PointGroup
import app.map3.LocalMapLayer
import app.maps.filters.MapFilterFunction
import app.menu.MenuScope
import app.messages.AppMessage
import app.nodes.ContextMenuNode
import app.nodes.NodeCallback
import app.overlay.MapItem
import permission.DisposeAction
import app.preferences.AppSettings
import app.progress.ProgressDialogFragment
import app.saveable.SaveableHolder
import app.util5.ObjectWriter
import app.service.BaseForegroundService
import app.services.ServiceHolder
import app.settings.SettingsItemLambda
import app.share2.ShareContentFile
import app.state2.StateHolder
import app.store.items.AbstractPurchaseItem
import app.storeitems.ButtonsBarButton
import app.ui6.TextBuilder
import app.text.UiText
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.Toaster
import ui.units.UnitFormatter
import app.uilocals.UiLocals
import app.uinodes.NodeLocals
import app.uinodes.TreeNode
import app.wrapper.MultiTypeHolder
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.geocaching.gui.LogsManagerFragment
import com.dradenia.locus.data.directions.sources.ComputeType
import com.google.android.gms.internal.ads.ry_2
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import locus.api.android.features.geocaching.fieldNotes.FieldNote
import weltatra.android.locus.R

/**
 * target is held as Any, so nothing checks it against kind until invoke runs. Both are vals, so
 * one instance always runs the same branch on the same object.
 */
class TaggedDispatcherUnbuiltCases(
    val target: Any,
    val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Fixes kind 16, whose branch forwards context-menu data to parent; scope is accepted but not
     * stored.
     */
    constructor(
        parent: TaggedDispatcher,
        scope: MenuScope,
    ) : this(parent, 16)

    /**
     * Fixes kind 18 with projector as target, the branch that draws comparison labels for a point
     * group; layer is accepted but not stored.
     */
    constructor(
        layer: CompareLayer,
        projector: CameraProjector,
    ) : this(projector, 18)

    /**
     * p1 is cast to the branch's argument type, so a null or a wrongly typed argument throws
     * wherever a branch casts to a non-null type.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val fragment = target as PoiFolderDetailFragment
                val params = p1 as ListBuilder
                // Fills the builder from the fragment's items with two fixed arguments, then sets
                // padding, divider and click handling on the same builder.
                ListHelpers.setItems(
                    params,
                    fragment.items,
                    2,
                    12
                )
                params.applyCardPadding()
                params.useListIconDivider()
                params.clickListener = DispatchListener(fragment, 21)
                return Unit
            }

            1 -> {
                val fragment = target as DashboardItemState
                // p1 is cast to a nullable Int, so a null argument reaches select unchanged, and
                // whatever select returns is returned.
                return fragment.select(p1 as Int?)
            }

            2 -> {
                val fragment = target as WaypointsFragment
                val builder = p1 as ListBuilder
                val context = fragment.requireContext()
                // getPoint is called twice; the first result goes to the adapter directly, the
                // second only for its H0 field.
                val point = fragment.getPoint()
                val data = fragment.getPoint().H0
                val adapter = WaypointListAdapter(
                    context,
                    point,
                    data.S0
                )
                builder.adapter = adapter
                builder.useListIconDivider()
                builder.applyCardPadding()
                // Row clicks go to a SettingsItemLambda holding the same fragment.
                builder.clickListener = SettingsItemLambda(fragment, 25)
                return Unit
            }

            3 -> {
                val fragment = target as LogsManagerFragment
                val item = p1 as ListItemParams
                // The clicked item's id picks the bulk action; the lookup result is force-cast, so
                // an id missing from byId throws before any log is collected.
                val action = LogAction.byId.get(item.itemId.toInt()) as LogAction
                val checkedLogs = ArrayList<FieldNote>()
                val listView = fragment.rvContainer
                // With no adapter the list stays empty, which leads to the warning below.
                val adapter = listView.adapter as FieldNoteAdapter?
                if (adapter != null) {
                    val count =
                        adapter.items.size
                    var i = 0
                    // Scans every adapter position and keeps only checked rows whose payload is a
                    // FieldNote; checked rows with other payloads are skipped.
                    while (i < count) {
                        val item2 =
                            adapter.itemAt(i, false) as ListItemParams?
                        if (item2 != null) {
                            val note = item2.payload
                            if (note is FieldNote && item2.checked) {
                                checkedLogs.add(note)
                            }
                        }
                        i++
                    }
                }
                // With nothing checked the user gets a short warning and false is returned, so no
                // action runs.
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
                // Reverses the collected order: checked notes a, b, c in list order are handed on
                // as c, b, a.
                val indices = RangeUtils
                    .reversed(checkedLogs.indices)
                    .map { checkedLogs[it] }
                // Ordinals 0 to 4 are handled; any other ordinal reports an error and returns null
                // instead of true.
                when (action.ordinal) {
                    0 -> {
                        // Marks every selected note as logged, then reloads the list.
                        GeocachingUtils.setFieldNotesLogged(indices, true)
                        fragment.reloadLogs(true)
                    }

                    1 -> {
                        // This branch and the next differ only in the flag passed to
                        // doLogFieldNotes; both then close the selection.
                        fragment.doLogFieldNotes(indices, true)
                        fragment.closeSelection(false, false)
                    }

                    2 -> {
                        fragment.doLogFieldNotes(indices, false)
                        fragment.closeSelection(false, false)
                    }

                    3 -> {
                        // The export runs as a BackgroundTask behind a progress dialog shown under
                        // DIALOG_TAG_EXPORT_LOGS on the current activity.
                        val dialog = ProgressDialogFragment()
                        dialog.setProgressSource(
                            BackgroundTask(
                                indices,
                                6,
                            ),
                        )
                        GeocachingUtils.showFragment(
                            AppContextHolder.currentActivity,
                            dialog,
                            "DIALOG_TAG_EXPORT_LOGS",
                        )
                        fragment.closeSelection(false, false)
                    }

                    4 -> {
                        val context =
                            fragment.requireActivityContext()
                        // Only notes whose d value passes isFinalLocationType go on; if none pass,
                        // a toast is shown and nothing is serialised.
                        val list = indices.filter {
                            WaypointUtils.isFinalLocationType(
                                it.d,
                            )
                        }
                        if (list.isEmpty()) {
                            Toaster.showShort(R.string.no_found_logs_exists)
                        } else {
                            // The notes travel as a serialised byte array under fieldNotes with
                            // execute set to true, and the runnable is handed to runIfAvailable
                            // with the geocaching_do_log_generic key.
                            val extras = Bundle()
                            val oos =
                                ObjectWriter()
                            oos.writeList(list)
                            extras.putByteArray(
                                "fieldNotes",
                                oos.toByteArray(),
                            )
                            extras.putBoolean("execute", true)
                            AbstractPurchaseItem.runIfAvailable(
                                AppSettings.current,
                                "geocaching_do_log_generic",
                                ActionRunnable(context, extras, 2, 7),
                            )
                        }
                        // The reload runs whether or not any notes were sent.
                        fragment.reloadLogs(true)
                    }

                    else -> {
                        ErrorReporter.report()
                        return null
                    }
                }
                // Each handled action ends here with true.
                return true
            }

            4 -> {
                val listener = target as ActionClickListener
                p1 as ActivityContext
                // The ActivityContext argument is only cast, not used; the click is forwarded with
                // a null view.
                listener.onClick(null)
                return Unit
            }

            5 -> {
                val service = target as BaseForegroundService
                val data = p1 as DownloadEvent
                // Writes the service id and the current visibility state into the event; putInt
                // takes the value before the key. Visibility is read as Boolean?, so a null state
                // value is passed on as null.
                val serviceId = service.getServiceId()
                val form = data as FormBase
                form.putInt(serviceId, "serviceId")
                form.putBoolean(
                    "visible",
                    AppContextHolder.visibleState.value as Boolean?
                )
                return Unit
            }

            6 -> {
                // Builds the crash-report summary: file count and formatted total size fill the
                // summary placeholders. The heap-dump note is added after a bullet only when
                // hasHeapDump is true, so without one the text is the summary alone.
                val origin = target as ReportSummary
                val builder = p1 as TextBuilder
                val args = arrayOf(
                    UiText(origin.fileCount.toString(), null, 0L, 0L, null, 254),
                    UiText(FormatUtils.formatFileSize(6, origin.totalSizeBytes), null, 0L, 0L, null, 254),
                )
                TextBuilder.appendRes(
                    builder, R.string.crash_report_contents_summary_X,
                    args, 0L, null, null, 508
                )
                if (origin.hasHeapDump) {
                    TextBuilder.appendText(builder, " • ", null, 0L, 0L, null, null, 510)
                    TextBuilder.appendRes(
                        builder,
                        R.string.crash_report_contents_includes_heap_dump,
                        emptyArray<UiText>(), 0L, null, null, 508
                    )
                }
                return Unit
            }

            7 -> {
                val invoker = target as ComposableInvoker
                val snapshot =
                    p1 as com.google.firebase.storage.o_2
                // Forwards the snapshot's b field and the m field of its c field to the invoker.
                invoker.invoke(
                    snapshot.b,
                    snapshot.c.m,
                )
                return Unit
            }

            8 -> {
                val drawable = target as Drawable
                val scope = p1 as DrawingScope
                // Bounds are reset to the full draw area on every call before drawing onto the
                // platform canvas. The high 32 bits of getSize hold the width bits and the low 32
                // bits the height bits, and toInt truncates, so a 100.7 by 50.2 area gives bounds
                // 0, 0, 100, 50.
                val output = scope.getDrawContext().getCanvas()
                // size is packed as width and height float bits
                drawable.setBounds(
                    0,
                    0,
                    Float.fromBits((scope.getSize() shr 32).toInt()).toInt(),
                    Float.fromBits((scope.getSize() and 4294967295L).toInt()).toInt(),
                )
                drawable.draw(CanvasFactory.nativeCanvas(output))
                return Unit
            }

            9 -> {
                val layer = target as LocalMapLayer
                val finder = p1 as MapSourceFinder
                // Searches within the bounds currently shown by the layer's map view in coverage
                // mode, then sets the filter and a sort order listing distance before usage.
                finder.setSearchArea(
                    layer.mapView
                        .positionProvider
                        .getBounds(),
                    SearchMode.COVERAGE
                )
                finder.filter = MapFilterFunction(8)
                finder.sortOrder =
                    listOf(
                        MapSourceFinder.comparatorDistance,
                        MapSourceFinder.comparatorUsage
                    )
                return Unit
            }

            10 -> {
                val content = target as ShareContentFile
                val builder = p1 as TextBuilder
                val file = content.file
                val tracksCount = content.countTracks
                val pointsCount = content.countPoints
                // A null file gives the generic finish text; otherwise the file name fills the
                // export_x_finished placeholder.
                if (file == null) {
                    TextBuilder.appendRes(
                        builder, R.string.export_finished,
                        emptyArray<UiText>(), 0L, null, null, 508
                    )
                } else {
                    TextBuilder.appendRes(
                        builder, R.string.export_x_finished,
                        arrayOf(UiText(file.name, null, 0L, 0L, null, 254)),
                        0L, null, null, 508
                    )
                }
                // The points line and the tracks line are each added only for counts above zero,
                // each after a blank line and a bullet. A file with 5 points and 0 tracks gives
                // the named finish line plus one points line.
                if (pointsCount > 0) {
                    TextBuilder.appendText(builder, "\n\n", null, 0L, 0L, null, null, 510)
                    TextBuilder.appendText(builder, "  • ", null, 0L, 0L, null, null, 510)
                    TextBuilder.appendRes(
                        builder, R.string.exported_x_points,
                        arrayOf(UiText(pointsCount.toString(), null, 0L, 0L, null, 254)),
                        0L, null, null, 508
                    )
                }
                if (tracksCount > 0) {
                    TextBuilder.appendText(builder, "\n\n", null, 0L, 0L, null, null, 510)
                    TextBuilder.appendText(builder, "  • ", null, 0L, 0L, null, null, 510)
                    TextBuilder.appendRes(
                        builder,
                        R.string.exported_x_tracks,
                        arrayOf(UiText(tracksCount.toString(), null, 0L, 0L, null, 254)),
                        0L, null, null, 508
                    )
                }
                return Unit
            }

            11 -> {
                val reference = target as ComputeType
                val candidate = p1 as ComputeType
                // Matches by id only, so two distinct ComputeType objects with the same id count
                // as equal.
                return candidate.id == reference.id
            }

            12 -> {
                val item = target as ActionItem
                val params = p1 as OtherListItemParams
                // The subtitle is the item's title run through its formatter, the description
                // comes from hintRes, and the item itself is stored as payload for later clicks.
                params.setSubtitle(
                    item.formatter
                        .format(item.getTitle().toString())
                )
                params.description =
                    UiText(item.hintRes, emptyArray<UiText>(), 0L, 252)
                params.payload = item
                return Unit
            }

            13 -> {
                val callback = target as KeysCallback
                val keys = p1 as CrashKeysBuilder
                // Runs the caller's key callback first, then submits a timeout log line to the
                // core's common worker. The elapsed time since core.startTime is measured after
                // the callback returns.
                callback.invoke(FormBase(keys))
                val core = keys.core
                val elapsedTime = System.currentTimeMillis() - core.startTime
                core.workers.common.submit(
                    LogWriteTask(
                        core, elapsedTime,
                        "E/CustomService: Foreground service timed out"
                    )
                )
                return Unit
            }

            14 -> {
                val node = target as NodeCallback
                val state = p1 as StateHolder
                // Calls the node's callback with the state and the value NodeLocals resolves for
                // this node from UiLocals.local.
                node.callback.invoke(
                    state, NodeLocals.valueOf(
                        node, UiLocals.local
                    )
                )
                return Unit
            }

            15 -> {
                val state = target as StateHolder
                (p1 as Function1<Any?, Any?>).invoke(state)
                return Unit
            }

            16 -> {
                val listener = target as TaggedDispatcher
                val node = p1 as TreeNode
                // Only ContextMenuNode instances are accepted: their menuData goes to the parent
                // dispatcher and true is returned. Any other node goes to illegalState, and null
                // is returned only if that call comes back.
                if (node is ContextMenuNode) {
                    listener.invoke(node.menuData)
                    return true
                }
                util.ThrowHelpers.illegalState("TextContextMenuDataNode.TraverseKey key must only be attached to instances of TextContextMenuDataNode.")
                return null
            }

            17 -> {
                val selection = target as MapSelection
                val data = p1 as DownloadEvent
                val mode = selection.mode.name
                val form = data as FormBase
                // Stores the mode's enum name and the active index; putInt again takes the value
                // first and the key second, as in kind 5.
                form.putString("mode", mode)
                form.putInt(selection.activeIndex, "activePoint")
                return Unit
            }

            18 -> {
                val projector = target as CameraProjector
                val group = p1 as PointGroup
                val points = group.points
                val count = points.size
                // Labels need at least two points. The point at groupId is the reference, so
                // groupId must index into points, and the loop skips it, so n points give n - 1
                // labels.
                if (count > 1) {
                    val reference = points[group.groupId]
                    var i = 0
                    while (i < count) {
                        if (i != group.groupId) {
                            val current = points[i]
                            val track =
                                current.track
                            val offsets = current.offsets
                            // diffTime compares the f values of the two tracks' L0. A positive
                            // difference gets +, and zero or negative gets -. The magnitude is
                            // formatted with CoordinateFormat.HH_MM.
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
                                // Distance follows the same sign rule as time, so a zero distance
                                // difference is written with - before its absolute value in length
                                // units.
                                if (distanceDiff > 0.0f) {
                                    append("+")
                                } else {
                                    append("-")
                                }
                                append(
                                    UnitFormatter.formatValue(
                                        FormatUtils.getLengthUnits(),
                                        abs(distanceDiff.toDouble()),
                                        true,
                                        4,
                                    ),
                                )
                                // Ascent is added only when nonzero. Only the plus sign is written
                                // here; a negative difference is passed without abs, so its minus
                                // comes from formatValue.
                                if (ascentDiff != 0.0f) {
                                    append("  ↑")
                                    if (ascentDiff > 0.0f) {
                                        append("+")
                                    }
                                    append(
                                        UnitFormatter.formatValue(
                                            FormatUtils.getAltitudeUnits(),
                                            ascentDiff.toDouble(),
                                            true,
                                            4,
                                        ),
                                    )
                                }
                            }.toString()
                            val screenPoints =
                                current.screenPoints
                            // label is placed at the middle point of the track
                            val base = screenPoints.size / 4
                            // For 8 screen values base is 2, so the x and y at indices 4 and 5
                            // plus the two offsets are projected; screenPoints is read as x, y
                            // pairs.
                            val coords = projector.mapPoint(
                                screenPoints[base * 2] +
                                        offsets[0],
                                screenPoints[base * 2 + 1] +
                                        offsets[1],
                            )
                            // The label colour follows only the time difference: the positive
                            // theme colour when it is above zero, the negative one otherwise.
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
                        i++
                    }
                }
                return Unit
            }

            19 -> {
                val tracker = target as ZoomChangeTracker
                p1 as Unit
                // The Unit argument is only cast; the tracker's callback runs with no arguments.
                tracker.callback.invoke()
                return Unit
            }

            20 -> {
                val container = target as InitializeFragment
                p1 as Int
                // The Int argument is only cast. The activity must be a BaseDrawerActivity; it is
                // closed through CloseHelper and true is returned.
                val context = container.getActivityContext()
                val activity = context as BaseDrawerActivity
                AppContextHolder.getApp().getDelegate() as CoreDelegate
                CloseHelper.close(activity, 2)
                return true
            }

            21 -> {
                val form = target as RoomEditForm
                p1 as View
                val activityContext =
                    form.fragment
                        .getActivityContext()
                // Opens the inner icon dialog from the form's fragment activity, which must be a
                // BaseDrawerActivity or the cast throws, with an IdGenerator holding the form.
                CoordinateGridItem.showPoiInnerIconDialog(
                    activityContext as BaseDrawerActivity,
                    IdGenerator(form, 2),
                )
                return Unit
            }

            22 -> {
                val source = target as ArticleSource
                val builder = p1 as TextBuilder
                // The text of R.string.this_article is paired with the article link and fills the
                // placeholder of page_oom_reason_X.
                val args = arrayOf(
                    UiText(
                        ResourceUtils.getStringRes(R.string.this_article),
                        source.getLink(),
                        0L, 0L, null, 252
                    )
                )
                TextBuilder.appendRes(
                    builder, R.string.page_oom_reason_X,
                    args, 0L, null, null, 508
                )
                return Unit
            }

            23 -> {
                val state = target as ry_2
                val event =
                    p1 as CameraState
                // Identity check: true only when the event's surface is this very object, not
                // merely an equal one.
                return event.surface === state
            }

            24 -> {
                val holder = target as ServiceHolder
                val message = p1 as AppMessage
                val viewModel =
                    holder.service.notificationViewModel
                // Collection runs in the view model's scope, so it is cancelled together with the
                // view model; invoke returns before it finishes.
                viewModel.viewModelScope.launch {
                    viewModel.collectUpdates(message)
                }
                return Unit
            }

            25 -> {
                val entry = target as ActionEntry
                p1 as ListEvent
                // Each call returns a new DisposeAction for the entry; the event is only cast.
                return DisposeAction(entry, 20)
            }

            26 -> {
                val callback = (target as SaveableHolder).callback
                // Without a callback the save counts as done and true is returned; otherwise the
                // callback's result is returned unchanged.
                return if (callback != null) {
                    callback.save(p1)
                } else {
                    true
                }
            }

            27 -> {
                val button = target as ButtonsBarButton
                p1 as ListItemParams
                val action = button.onClick
                // A null onClick is skipped; the result is true either way.
                if (action != null) {
                    action.invoke(null)
                }
                return true
            }

            28 -> {
                val holder = target as SharedStateHolder
                val folder = p1 as Folder
                val category = LogCategory.f
                // The folder is logged only when the category's level passes this check; the
                // logger set in Logger.a is used when present, else the default one.
                if (category.b.a <= 3) {
                    val logger = Logger.a
                    (logger ?: LoggerDefault.a).b(
                        Logger.a(category, null),
                        "onFolderSelected($folder)",
                        null
                    )
                }
                // Each call builds a fresh scope on Dispatchers.Default and returns Unit at once.
                // selectFolder runs later with the active value read here, before the launch.
                val scope = CoroutineScope(Dispatchers.Default)
                val repository = holder.target as MultiTypeHolder
                val active = holder.active
                scope.launch {
                    repository.selectFolder(folder, active)
                }
                return Unit
            }

            else -> {
                // Fallback for any other kind: target must be a ViewGroup and is returned as is,
                // while p1 is only checked to be a Context.
                val container = target as ViewGroup
                p1 as Context
                return container
            }
        }
    }

}
