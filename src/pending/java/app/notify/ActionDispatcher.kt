/*
 * Routes one callback shape, a function from one argument to a result, to several unrelated UI and
 * data tasks. An integer kind fixed at construction picks the task. Each instance carries a target
 * object and a long id. invoke casts the target and the argument to the types its kind expects,
 * and uses id as a color, an offset, a folder id or a track id. Some branches set up further work
 * by wrapping the same target and id in a DeferredAction with their own kind. Every branch returns
 * Unit, so the result only marks completion.
 */
package app.notify

import android.database.sqlite.SQLiteDatabase
import android.view.View

import app.locus.background.PaidStorage as Preferences
import app.dispatch3.RepositoryExtensions
import com.dradenia.android.library.dbData.domain.model.Folder
import d4.ColorConversions
import app.jobs.ActionCallback
import app.activity2.BaseActivity
import app.ui4.UiThread
import app.values.ValueHolder
import app.searchpager.ActionOrigin
import f4.CanvasDrawing
import app.context.ResourceText
import app.ui.scroll.DragState
import h90.TracksDatabase
import changelog.UpdateInfo as ListItemInfo
import app.filebrowser.AccessRequest
import app.filebrowser.AccessRequests
import app.geocache3.CenterAlignment
import app.library.FolderListViewModel
import kotlin.jvm.internal.Ref
import app.folder.FolderMenuDialog
import locus.api.objects.geocaching.GeocachingLog
import app.actions5.ScreenSource
import weltatra.android.locus.R
import app.toast.MessageDuration
import app.toast.Messages
import app.ui6.ImageSpan
import app.ui6.StyledText
import app.ui6.TextBuilder
import app.actions7.ActionItem
import app.geocaching2.UiUtils
import app.actions7.ContentAction
import app.actions7.ContentActions
import app.units2.PackedOffset
import app.pointedit.DataRepository
import v1.DragEvent
import app.dispatch17.NodeDrawContext
import app.util13.ActivityHelper
import app.ui8.IntHolder

class ActionDispatcherUnbuiltCases : (Any?) -> Any {

    /**
     * kind picks the branch in invoke, and target and input must have the types that branch casts
     * to, or the cast throws ClassCastException.
     */
    val kind: Int
    val id: Long
    val target: Any

    constructor(id: Long, holder: ValueHolder, kind: Int) {
        this.kind = kind
        this.id = id
        this.target = holder
    }

    constructor(target: Any, id: Long, kind: Int) {
        this.kind = kind
        this.target = target
        this.id = id
    }

    /**
     * Always selects kind 5; origin is accepted but never stored.
     */
    constructor(dialog: FolderMenuDialog, id: Long, origin: ActionOrigin) {
        this.kind = 5
        this.target = dialog
        this.id = id
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any {
        return when (kind) {
            0 -> {
                val screen = target as TrackRecordScreen
                val item = input as ActionItem
                item.title = StyledText("Recorded track, auto-save")
                item.subtitle = StyledText(
                    "ExTrackRecordMap.createNotificationAutoSaveTrack, automatically saved recorded track"
                )
                item.action = DeferredAction(screen, id, 0)
                Unit
            }
            1 -> {
                val state = target as DragState
                // The event position is translated by id, which is read as a packed offset. The
                // drag state is moved there before onMoved is called, so the callback sees the new
                // position.
                state.moveTo(PackedOffset.translate(((input as DragEvent).position() as PackedOffset).packedValue, id))
                state.onMoved.invoke()
                Unit
            }
            2 -> {
                val info = target as ListItemInfo
                val text = input as TextBuilder
                text.appendText(info.title)
                // Example: title "Lake" with subtitle "North" gives "Lake • North", with the
                // suffix in color id. A null or blank subtitle appends only the title.
                var suffix: String? = null
                val subtitle = info.subtitle
                if (!subtitle.isNullOrBlank()) {
                    suffix = subtitle
                }
                if (suffix != null) {
                    text.appendText(" \u2022 $suffix", color = id)
                }
                Unit
            }
            3 -> {
                val callback = target as (View) -> Any?
                val view = input as View
                // The background is set before the callback runs, so the callback receives the
                // view already colored from id.
                view.setBackgroundColor(ColorConversions.toArgb(id))
                callback(view)
                Unit
            }
            4 -> {
                val log = target as GeocachingLog
                val text = input as TextBuilder
                val count = "${log.f}"
                val size = UiUtils.spSize(12)
                // The log's f value is shown as text in color id at 12 sp, followed by a found-it
                // icon aligned to the text center.
                text.appendText(count, color = id, fontSize = size)
                text.appendImage(ImageSpan(R.drawable.gc_log_found_it, 4, CenterAlignment))
                Unit
            }
            5 -> {
                val dialog = target as FolderMenuDialog
                val item = input as ActionItem
                val itemId = item.id
                // Item 10008 queues a DeferredAction after 500 ms and then hides the host screen
                // at once. The queued action captures only the item and id, not the dialog.
                if (itemId == 10008L) {
                    UiThread.runDelayed(500L, DeferredAction(item, id, 4))
                    ActivityHelper.hideScreen(dialog.requireHostActivity())
                } else {
                    val source = ScreenSource.SCREEN_DATA_MANAGER
                    if (itemId == 10003L) {
                        // The folder id is stored under KEY_I_RP_LAST_FOLDER_ID before the
                        // matching content action opens. If no action is found, nothing opens, but
                        // the dialog is still dismissed.
                        Preferences.prim.setLong(id, "KEY_I_RP_LAST_FOLDER_ID")
                        val action = ContentActions.find(itemId)
                        action?.open(dialog.requireHostActivity() as BaseActivity, source = source)
                        dialog.dismissDialog()
                    } else if (itemId == 10043L) {
                        (dialog.viewModelLazy.value as FolderListViewModel).targetFolderId = id
                        val activity = dialog.requireHostActivity()
                        val types = AccessRequests.REQUIRED_TYPES
                        val callback = ActionCallback(24)
                        AccessRequests.request(activity, AccessRequest(12041, types, callback))
                        dialog.dismissDialog()
                    } else {
                        val action = item.action
                        if (action is ContentAction) {
                            // Items 10013 and 10019 reload the folder from the repository before
                            // the action is opened by item id.
                            if (itemId == 10013L || itemId == 10019L) {
                                RepositoryExtensions.reloadFolder(DataRepository, id)
                            }
                            ContentActions.openById(item.id, dialog.requireHostActivity() as BaseActivity, source = source)
                            dialog.dismissDialog()
                        } else {
                            // A plain lambda action runs without dismissing the dialog. An item
                            // with neither kind of action only shows a short not-yet-implemented
                            // message.
                            val callback = action as? () -> Any?
                            if (callback != null) {
                                callback.invoke()
                            } else {
                                val text = ResourceText.get(R.string.not_yet_implemented)
                                Messages.showText(text, MessageDuration.SHORT)
                            }
                        }
                    }
                }
                Unit
            }
            6 -> {
                val state = target as IntHolder
                val scope = input as NodeDrawContext
                // Children are drawn first, so the line is painted over them.
                scope.drawChildren()
                if (state.current() == 0) {
                    // offsets are packed as (x bits << 32) | y bits
                    val startY = scope.dpToPx(0.5f)
                    // Example: x = 0 leaves the high 32 bits zero, and the pixel value of 0.5 dp
                    // fills the low 32 bits. The end point uses the canvas width, read from the
                    // high 32 bits of the packed size. The line is drawn only when the holder's
                    // current value is 0, in color id with a 1 dp stroke.
                    val start = (0.0f.toRawBits().toLong() shl 32) or (startY.toRawBits().toLong() and 0xffffffffL)
                    val width = Float.fromBits((scope.canvasScope.size() shr 32).toInt())
                    val endY = scope.dpToPx(0.5f)
                    val end = (width.toRawBits().toLong() shl 32) or (endY.toRawBits().toLong() and 0xffffffffL)
                    val strokeWidth = scope.dpToPx(1.0f)
                    scope.drawSegment(id, start, end, strokeWidth)
                }
                Unit
            }
            7 -> {
                // counts the rows removed together with the track
                val deleted = target as Ref.IntRef
                val database = input as SQLiteDatabase
                val previous = deleted.element
                // Each delete adds its affected row count to the running total. Example: starting
                // at 0, 3 location rows and 2 waypoints give 5, and a removed track row makes 6.
                deleted.element = database.delete("locations", "parent_id==$id", null) + previous
                val total = deleted.element
                // Waypoints are deleted from the tracks database instance, not from the database
                // passed in. Only those in the invisible folder for this track are removed.
                val waypointsDatabase = TracksDatabase.instance().database
                val where = "parent_id=${Folder.folderInvisibleId} AND track_id=$id"
                deleted.element = total + waypointsDatabase.delete("waypoints", where, null)
                if (database.delete("tracks", "_id==$id", null) > 0) {
                    deleted.element++
                }
                Unit
            }
            else -> {
                val alphaSource = target as () -> Any?
                val canvas = input as CanvasDrawing
                // The target lambda must return a Number; its float value becomes the alpha of a
                // rectangle filled with color id.
                val alpha = (alphaSource.invoke() as Number).toFloat()
                canvas.fillRect(id, alpha = alpha)
                Unit
            }
        }
    }
}

/** Stores a long value under [key] (see PaidStorage.putPref). */
private fun Preferences.setLong(value: Long, key: String) = putPref(value, key)
