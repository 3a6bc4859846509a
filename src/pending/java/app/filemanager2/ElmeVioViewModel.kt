/*
 * Implements a single one-argument function object whose behaviour is picked by tag, with first
 * and second as values captured at construction and p1 as the call argument. Each branch casts
 * those three values to its own types, so a tag paired with the wrong captured values fails with
 * ClassCastException. The branches cover filling event parameters, Compose state callbacks and
 * drawing, a map theme context menu and its delete dialog, merging OneDrive metadata, and reading
 * or updating workspec rows through prepared statements. Most branches return Unit, the
 * click-style handlers return a Boolean, and the data branches return a list, a changed value or
 * Success.
 */
package app.filemanager2

import kotlinx.coroutines.launch
import actions.ItemActions
import analytics.EventScope
import android.graphics.Canvas
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import androidx.lifecycle.viewModelScope
import com.dradenia.locus.data.dataStorage.oneDrive.entity.DriveItemEntity
import com.dradenia.locus.data.dataStorage.oneDrive.entity.FileEntity
import com.dradenia.locus.features.fileBrowser.FileBrowserActivity
import confirm.ConfirmAction
import core.DateUtils
import core.Services
import dialogs.ConfirmDialog
import dialogs.DialogContent
import dialogs.DialogKind
import entries.EntryItem
import eventlog.EventParams
import filebrowser.BrowserAction
import files.FileRef
import host.HostActivity
import jobs.ThemeJob
import kotlin.jvm.internal.Ref
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import app.locus.lambda.DispatchLambda as IndexedLambda
import mapthemes.MapThemeActions
import mapthemes.MapThemeItem
import mapthemes.MapThemeType
import weltatra.android.locus.R
import menu.ActionItem
import menu.ActionMenu
import okhttp3.ResponseBody
import onedrive.DownloadTask
import onedrive.OneDriveItem
import progress.CopyProgressListener
import app.context.Texts
import richtext.StyledTextBuilder
import selection.SelectionDialog
import sorting.ItemComparator
import spans.SpanText
import state.LoadState
import state.Loaded
import state.Success
import streams.StreamCopy
import themesui.MapThemesFragment
import themesui.MapThemesViewModel
import themesui.ThemeMenuTarget
import timers.DialogTimer
import uistate.StateUpdates
import uistate.TextChangeHandler
import java.io.File
import java.io.OutputStream
import java.util.Objects

/**
 * Shared function object; [tag] selects which captured callback runs.
 */
class ElmeVioViewModel(
    val tag: Int,
    val first: Any?,
    val second: Any?
) : Function1<Any?, Any?> {

    /**
     * Builds the tag 5 variant, storing range as first and state as second for the tag 5 branch to
     * read.
     */
    constructor(controller: m2.r1_2, range: g5.f_2, state: m2.v0_2) : this(5, range, state)

    /**
     * The value of the when is the call's result, so each branch's last expression decides what
     * the caller gets back.
     */
    override fun invoke(p1: Any?): Any? {
        return when (tag) {
            0 -> {
                val source = first as FileRef
                val target = second as FileRef
                val scope = p1 as EventScope
                val sourcePath = source.file.absolutePath
                val sourceValue = sourcePath ?: ""
                // The scope object itself serves as the parameter bag, so the cast to EventParams
                // must hold for this branch to work.
                val params = scope as EventParams
                // Source and target absolute paths are stored under the keys "source" and
                // "target", in that order.
                params.putString("source", sourceValue)
                val targetPath = target.file.absolutePath
                params.putString("target", targetPath ?: "")
                Unit
            }
            1 -> {
                val current = first as l5.w_2
                val onValueChange = second as Function1<Any?, Any?>
                val value = p1 as l5.w_2
                // The comparison uses equals, so the callback runs only on a real change and
                // passing an equal value again does nothing.
                if (current != value) {
                    onValueChange(value)
                }
                Unit
            }
            2 -> {
                val manager = first as m2.u0
                val path = second as d4.p_2
                val scope = p1 as v4.g0_2
                // scope.a() runs on every call, before the check and whatever the two states hold.
                scope.a()
                // The path is drawn only when at least one of the two boolean states held in
                // manager.s and manager.t is true.
                if ((manager.s as androidx.compose.runtime.MutableState<Any?>).value as Boolean || (manager.t as androidx.compose.runtime.MutableState<Any?>).value as Boolean) {
                    f4.d_2.j(scope, path, 0L, 0L, 0.0f, null, 126)
                }
                Unit
            }
            3 -> {
                val list = first as List<*>
                val measure = second as m2.w0_2
                val scope = p1 as t4.k1_2
                val pairs = m2.q0_2.z(list, measure.b as Function0<*>)
                // When m2.q0_2.z returns null, nothing is placed.
                if (pairs != null) {
                    val size = pairs.size
                    for (i in 0 until size) {
                        val pair = pairs[i] as Pair<*, *>
                        val placeable = pair.first as t4.l1_2
                        // The offset lambda is optional for each entry and is invoked at placement
                        // time; when it is absent, the item is placed at 0L.
                        val offset = pair.second as Function0<*>?
                        t4.k1_2.o(scope, placeable, if (offset != null) (offset.invoke() as s5.j_2).a else 0L)
                    }
                }
                Unit
            }
            4 -> {
                val state = first as androidx.compose.runtime.MutableState<Any?>
                val target = second as b2.k_2
                // Unlike most branches, this one returns the newly built ce.g_2 object rather than
                // Unit.
                ce.g_2(7, state, target)
            }
            5 -> {
                val range = first as g5.f_2
                // flags.j() is read as a bit set: bit 1 selects the b value, bit 2 selects the c
                // value and bit 4 selects the d value of annotated.a().
                val flags = (second as m2.v0_2).b
                val scope = p1 as m2.z0_2
                val annotated = range.a as g5.w_2
                val base: g5.p0_2? = annotated.a()?.a
                var withFirst: g5.p0_2? = if ((flags.j() and 1) != 0) annotated.a()?.b else null
                // Each present value is chained onto the next with .c, starting from base. For
                // example, flags 5 (binary 101) give withFirst = base.c(b), withSecond =
                // withFirst.c(null) and merged = withSecond.c(d).
                if (base != null) {
                    withFirst = base.c(withFirst)
                }
                var withSecond: g5.p0_2? = if ((flags.j() and 2) != 0) annotated.a()?.c else null
                if (withFirst != null) {
                    withSecond = withFirst.c(withSecond)
                }
                var third: g5.p0_2? = null
                if ((flags.j() and 4) != 0) {
                    third = annotated.a()?.d
                }
                // If every earlier value is null, merged is just third, which may itself be null.
                val merged = if (withSecond != null) withSecond.c(third) else third
                // The BooleanRef starts false and is captured by the lambda tagged 12 that is
                // built on the next line.
                val flag = Ref.BooleanRef()
                scope.b = scope.a.c(IndexedLambda(12, flag, range, merged))
                Unit
            }
            6 -> {
                val controller = first as m2.r1_2
                val range = second as g5.f_2
                val scope = p1 as d4.s0_2
                val selectableId = controller.b
                val layoutState = controller.a
                val layout = (layoutState as androidx.compose.runtime.MutableState<Any?>).value as g5.u0?
                val layoutId = layout?.a?.a
                var path: d4.i_2? = null
                // A path is built only when the controller's b equals the id read from the current
                // layout; otherwise path stays null and nothing is applied to scope.
                if (selectableId == layoutId) {
                    val current = (layoutState as androidx.compose.runtime.MutableState<Any?>).value as g5.u0?
                    if (current != null) {
                        val paragraph = current.b
                        val bounds = m2.r1_2.c(range, current)
                        // A null result from m2.r1_2.c also leaves path null.
                        if (bounds != null) {
                            val end = bounds.c
                            val start = bounds.b
                            path = current.j(start, end)
                            val startBox = current.b(start)
                            // end is exclusive, so last is the final index covered. For example,
                            // start 3 and end 8 take their boxes from indices 3 and 7.
                            val last = end - 1
                            val endBox = current.b(last)
                            // When paragraph.d gives the same value for start and last, left is
                            // the smaller x of the two boxes; otherwise left is 0.
                            val left = if (paragraph.d(start) == paragraph.d(last)) Math.min(endBox.a, startBox.a) else 0.0f
                            val top = startBox.b
                            // translate by the negated (left, top) offset packed into one long
                            path.k(
                                ((left.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL))
                                    xor (Long.MIN_VALUE or 0x80000000L)
                            )
                        }
                    }
                }
                // scope.t and scope.f(true) are called only when a path was built.
                if (path != null) {
                    scope.t(m2.q1_2(path))
                    scope.f(true)
                }
                Unit
            }
            7 -> {
                val host = first as HostActivity
                val track = second as Track
                val actions = Services.itemActions()
                actions.openTrack(host, track)
                // Returns true once the track has been handed to the item actions.
                true
            }
            8 -> {
                val host = first as HostActivity
                val point = second as Point
                val actions = Services.itemActions()
                ItemActions.openPoint(actions, host, point, 12)
                // Returns true after the point is opened, as the track branch does.
                true
            }
            9 -> {
                val item = first as MapThemeItem
                val fragment = second as MapThemesFragment
                val menuItem = p1 as ActionItem
                // The branch acts on the menu item's id; any id other than 1362, 1356 or 1329 does
                // nothing.
                val id = menuItem.id
                if (id == 1362L) {
                    MapThemeActions.openItem(item)
                } else if (id == 1356L) {
                    val vm: MapThemesViewModel = fragment.themesViewModel()
                    // uiState is updated before ThemeJob is launched on Dispatchers.Default, and
                    // running in viewModelScope ties the job to the view model's lifetime.
                    StateUpdates.update(vm.uiState, 0, null, null, null, 15)
                    (vm.viewModelScope).launch(kotlinx.coroutines.Dispatchers.Default, kotlinx.coroutines.CoroutineStart.DEFAULT, ThemeJob(item, vm, null, 3) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                } else if (id == 1329L) {
                    val builder = SpannableStringBuilder()
                    val type = item.type
                    val name = item.name
                    // Only themes of type ZIP_FILE get a content listing; any other type shows a
                    // dialog with just the title.
                    if (type == MapThemeType.ZIP_FILE) {
                        val vm: MapThemesViewModel = fragment.themesViewModel()
                        val file: File = item.sourceFile()
                        val state: LoadState? = vm.themes.value
                        // Siblings are the loaded themes whose source file equals this item's,
                        // sorted with ItemComparator(11). If themes are not in the Loaded state,
                        // the list is empty and no content is added.
                        val siblings: List<MapThemeItem> = if (state is Loaded) {
                            val all = state.data as Iterable<*>
                            val sameFile = ArrayList<MapThemeItem>()
                            for (entry in all) {
                                if ((entry as MapThemeItem).sourceFile() == file) {
                                    sameFile.add(entry)
                                }
                            }
                            sameFile.sortedWith(ItemComparator(11))
                        } else {
                            ArrayList()
                        }
                        // The listing appears only when the zip holds more than one theme. For
                        // example, a zip with three themes yields the formatted message followed
                        // by two bullet lines, one for each of the other themes.
                        if (siblings.size > 1) {
                            builder.append(Texts.formatString(arrayOf<Any?>(name), R.string.map_themes_zip_content_delete_X))
                            builder.append("\n")
                            val others = siblings.filter { it != item }
                            for (other in others) {
                                builder.append("\n")
                                SpanText.appendStyled(builder, " \u00b7 ", 0.0f, null, 0, 0, false, false, 126)
                                SpanText.appendStyled(builder, other.name, 0.0f, null, 0, 0, false, false, 254)
                            }
                        }
                    }
                    // Objects.requireNonNull throws NullPointerException when fragment.a0()
                    // returns null, before any dialog is built.
                    val dialog = ConfirmDialog(Objects.requireNonNull(fragment.a0()), DialogKind.DELETE, null)
                    dialog.setTitle(name)
                    // Content is attached only when the builder holds non-blank text, which
                    // happens only in the multi-theme zip case above.
                    if (!builder.isBlank()) {
                        val host = fragment.I0()
                        val text = builder.toString()
                        dialog.content = DialogContent.create(44, host, text)
                    }
                    // The confirm action tagged 10 captures the fragment and the item, so the
                    // deletion it runs can reach both.
                    dialog.onConfirm = ConfirmAction(10, fragment, item)
                    ConfirmDialog.show(dialog)
                }
                // Returns true for every menu id, including ids that matched no case.
                true
            }
            10 -> {
                val items = first as ArrayList<*>
                val target = second as ThemeMenuTarget
                val menu = p1 as ActionMenu
                // The items are set before the click handler and show(), so the menu is populated
                // before it appears.
                ActionMenu.setItems(menu, items, 0, null, 6)
                menu.onItemClick = g8.t_2(target, 26)
                menu.show()
                Unit
            }
            11 -> {
                val cancelled = first as Ref.BooleanRef
                val timer: CountDownTimer = second as DialogTimer
                // On every call the flag is set first and the timer is cancelled afterwards.
                cancelled.element = true
                timer.cancel()
                Unit
            }
            12 -> {
                val intState = first as androidx.compose.runtime.MutableIntState
                val flagState = second as androidx.compose.runtime.MutableState<Any?>
                // The int value is stored before the flag state is set to true.
                intState.k(p1 as Int)
                flagState.value = true
                Unit
            }
            13 -> {
                val dialog = first as SelectionDialog
                val items = second as ArrayList<*>
                dialog.applySelection(items)
                // Returns false after the selection is applied.
                false
            }
            14 -> {
                val stream = first as OutputStream
                val task = second as DownloadTask
                val body = p1 as ResponseBody
                // use closes the body whether the copy finishes or throws; an exception
                // propagates, so Success(Unit) is returned only after a complete copy.
                body.use {
                    StreamCopy.copy(body.A0().E0(), stream, CopyProgressListener(3, task, body))
                }
                Success(Unit)
            }
            15 -> {
                val entity = first as DriveItemEntity
                val parent = second as OneDriveItem
                val target = p1 as OneDriveItem
                // Each nullable entity field overwrites target only when it is non-null. For
                // example, an entity whose name is null keeps the target's existing name.
                target.id = entity.id ?: target.id
                target.name = entity.name ?: target.name
                val size = entity.size
                target.size = if (size != null) size else target.size
                val lastModified = entity.lastModifiedDateTime
                target.modified = if (lastModified != null) DateUtils.parseDateTime(lastModified) else target.modified
                // folder is checked before file. An entity with neither leaves isFolder and
                // mimeType unchanged.
                if (entity.folder != null) {
                    target.isFolder = true
                } else if (entity.file != null) {
                    target.isFolder = false
                    val file: FileEntity = entity.file!!
                    // The !! throws NullPointerException when the file facet carries no mime type,
                    // before parentId is set.
                    target.mimeType = file.mimeType!!
                }
                // The parent link is set for every entity, whatever kind of item it is.
                target.parentId = parent.id
                target.attachTo(parent)
                Unit
            }
            16 -> {
                val action = first as BrowserAction
                val activity = second as FileBrowserActivity
                action.execute(activity)
                false
            }
            17 -> {
                val dao = first as nb.b_2
                val entity = second as nb.a_2
                val connection = p1 as ea.a_2
                // Branches 17 to 21 and 25 share this shape: they pass the connection and the
                // entity to dao.b.z and return Unit.
                dao.b.z(connection, entity)
                Unit
            }
            18 -> {
                val dao = first as nb.d_2
                val entity = second as nb.c_2
                val connection = p1 as ea.a_2
                dao.b.z(connection, entity)
                Unit
            }
            19 -> {
                val dao = first as nb.h_2
                val entity = second as nb.f_2
                val connection = p1 as ea.a_2
                dao.b.z(connection, entity)
                Unit
            }
            20 -> {
                val dao = first as nb.k_2
                val entity = second as nb.j_2
                val connection = p1 as ea.a_2
                dao.b.z(connection, entity)
                Unit
            }
            21 -> {
                val dao = first as nb.m
                val entity = second as nb.l_2
                val connection = p1 as ea.a_2
                dao.b.z(connection, entity)
                Unit
            }
            22 -> {
                val name = first as String
                val dao = second as nb.w_2
                val connection = p1 as ea.a_2
                // Every column index read below follows this SELECT order, from 0 for id to 22 for
                // stop_reason, so adding or reordering a column means updating each getLong and
                // getBlob index.
                val statement = connection.D0("SELECT id, state, output, run_attempt_count, generation, required_network_type, required_network_request, requires_charging, requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)")
                val result = try {
                    // The name binds to the statement's only placeholder, at index 1.
                    statement.n(1, name)
                    val tagsById = androidx.collection.ArrayMap<String, ArrayList<Any?>>(0)
                    val progressById = androidx.collection.ArrayMap<String, ArrayList<Any?>>(0)
                    // The first pass only collects each distinct id from column 0 as a key with an
                    // empty list in both maps; containsKey skips ids already seen.
                    while (statement.B0()) {
                        val tagKey = statement.k0(0)
                        if (!tagsById.containsKey(tagKey)) {
                            tagsById.put(tagKey, ArrayList())
                        }
                        val progressKey = statement.k0(0)
                        if (!progressById.containsKey(progressKey)) {
                            progressById.put(progressKey, ArrayList())
                        }
                    }
                    // reset rewinds the statement so the second loop reads the same rows from the
                    // start, after both maps have been passed to dao.b and dao.a.
                    statement.reset()
                    dao.b(connection, tagsById)
                    dao.a(connection, progressById)
                    val specs = ArrayList<nb.o_2>()
                    while (statement.B0()) {
                        val id = statement.k0(0)
                        val state = h90.n_2.U(statement.getLong(1).toInt())
                        val outputBlob = statement.getBlob(2)
                        val output = zc.b_2.q(outputBlob)
                        val runAttemptCount = statement.getLong(3).toInt()
                        val generation = statement.getLong(4).toInt()
                        val initialDelay = statement.getLong(14)
                        val intervalDuration = statement.getLong(15)
                        val flexDuration = statement.getLong(16)
                        val backoffPolicy = h90.n_2.R(statement.getLong(17).toInt())
                        val backoffDelay = statement.getLong(18)
                        val lastEnqueueTime = statement.getLong(19)
                        val periodCount = statement.getLong(20).toInt()
                        val nextScheduleOverride = statement.getLong(21)
                        val stopReason = statement.getLong(22).toInt()
                        val networkType = h90.n_2.S(statement.getLong(5).toInt())
                        val networkRequest = h90.n_2.k0(statement.getBlob(6))
                        // These flag columns are stored as integers, and any nonzero value reads
                        // as true.
                        val requiresCharging = statement.getLong(7).toInt() != 0
                        val requiresDeviceIdle = statement.getLong(8).toInt() != 0
                        val requiresBatteryNotLow = statement.getLong(9).toInt() != 0
                        val requiresStorageNotLow = statement.getLong(10).toInt() != 0
                        val contentUpdateDelay = statement.getLong(11)
                        val maxContentDelay = statement.getLong(12)
                        val triggers = h90.n_2.g(statement.getBlob(13))
                        val constraints = fb.f_2(
                            networkRequest, networkType, requiresCharging, requiresDeviceIdle,
                            requiresBatteryNotLow, requiresStorageNotLow, contentUpdateDelay, maxContentDelay, triggers
                        )
                        // getValue throws NoSuchElementException for an id that is not a key;
                        // every id read in the first pass was added as a key.
                        val tags = tagsById.getValue(statement.k0(0))
                        val progress = progressById.getValue(statement.k0(0))
                        specs.add(
                            nb.o_2(
                                id, state, output, initialDelay, intervalDuration, flexDuration, constraints,
                                runAttemptCount, backoffPolicy, backoffDelay, lastEnqueueTime, periodCount, generation,
                                nextScheduleOverride, stopReason, tags, progress
                            )
                        )
                    }
                    specs
                } finally {
                    // The finally block closes the statement even when binding or reading throws;
                    // on success the list of specs is returned.
                    statement.close()
                }
                result
            }
            23 -> {
                val state = first as fb.j0_2
                val id = second as String
                val connection = p1 as ea.a_2
                val statement = connection.D0("UPDATE workspec SET state=? WHERE id=?")
                val changed = try {
                    // The state is converted with h90.n_2.j0 and bound as a long at index 1, and
                    // the id is bound at index 2.
                    statement.f(1, h90.n_2.j0(state).toLong())
                    statement.n(2, id)
                    statement.B0()
                    // This value, read while the statement is still open, is what the branch
                    // returns.
                    m30.c_2.y(connection)
                } finally {
                    statement.close()
                }
                changed
            }
            24 -> {
                val output = first as fb.i_2
                val id = second as String
                val connection = p1 as ea.a_2
                val statement = connection.D0("UPDATE workspec SET output=? WHERE id=?")
                try {
                    // The output is converted with zc.b_2.X and bound as a blob at index 1.
                    statement.g(1, zc.b_2.X(output))
                    statement.n(2, id)
                    statement.B0()
                } finally {
                    // The statement is closed even when binding or the step throws.
                    statement.close()
                }
                Unit
            }
            25 -> {
                val dao = first as nb.y_2
                val entity = second as nb.x_2
                val connection = p1 as ea.a_2
                dao.b.z(connection, entity)
                Unit
            }
            26 -> {
                val handler = first as TextChangeHandler
                val state = second as androidx.compose.runtime.MutableState<Any?>
                val value = p1 as l5.w_2
                // The state is updated before the handler is notified with value.a.b.
                state.value = value
                handler.onTextChanged(value.a.b)
                Unit
            }
            27 -> {
                val layer = first as b4.k_2
                val owner = second as w4.y1_2?
                b4.k_2.a(layer)
                if (owner != null) {
                    (owner as w4.e1_2).a()
                }
                Unit
            }
            28 -> {
                val rect = first as c4.c_2
                val color = second as d4.t_2?
                val scope = p1 as f4.d_2
                val canvas: Canvas = d4.c_2.b(scope.r0().v())
                // saveLayer opens a separate layer for the drawing below, and restoreToCount at
                // the end merges it back and restores the canvas.
                val saveLayer = canvas.saveLayer(null, null)
                // Fills the whole area, from origin 0L to scope.d(), with black at 0.8 alpha, then
                // draws TRANSPARENT over the rectangle's area.
                f4.d_2.f0(scope, d4.ColorFormat.withAlpha(0.8f, d4.ColorFormat.BLACK), 0L, scope.d(), 0.0f, null, 122)
                f4.d_2.f0(scope, d4.ColorFormat.TRANSPARENT, rect.e(), rect.d(), 0.0f, null, 56)
                // A border is drawn around the rectangle only when a color is given, using a
                // stroke of width scope.o0(2.0f).
                if (color != null) {
                    val value = color.a
                    val stroke = f4.h_2(scope.o0(2.0f), 0.0f, 0, 0, null, 30)
                    f4.d_2.f0(scope, value, rect.e(), rect.d(), 0.0f, stroke, 104)
                }
                canvas.restoreToCount(saveLayer)
                Unit
            }
            else -> {
                // Any tag outside 0 to 28, negative ones included, lands here and appends the
                // label, a space and the detail in parentheses. For example, label A with detail B
                // gives "A (B)".
                val label = first as String
                val entry = second as EntryItem
                val builder = p1 as StyledTextBuilder
                StyledTextBuilder.append(builder, label, null, 0L, 0L, null, null, 510)
                StyledTextBuilder.append(builder, " ", null, 0L, 0L, null, null, 510)
                // Only the parenthesised part gets the color d4.t_2.f, the value on0.f_2.F(0.7)
                // and bold weight; the label and the space use the defaults.
                StyledTextBuilder.append(builder, "(${entry.detail()})", null, d4.t_2.f, on0.f_2.F(0.7), androidx.compose.ui.text.font.FontWeight.Bold, null, 482)
                Unit
            }
        }
    }
}
