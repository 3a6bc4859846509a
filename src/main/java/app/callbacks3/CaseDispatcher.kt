/*
 * Implements one general one-argument function whose behaviour is chosen by caseId. The target and
 * extra fields carry the objects each branch casts back to concrete types, and p1 is the argument
 * supplied when the function is called. The branches include SQL row readers that append into a
 * collection held in extra, UI callbacks for icon choice, list menus, email sign-in and dialogs, a
 * sync-task observer, a one-shot filter and a database insert. Every branch casts its inputs
 * without checks, so a caseId paired with the wrong objects fails with ClassCastException. The
 * return value depends on the branch: null for the row readers, a Boolean for click and editor
 * handlers, Unit for most others, and the insert result for case 28.
 */
package app.callbacks3

import android.view.View
import app.address2.AddressEntity2
import app.address2.OfflineGeocoder
import app.address2.Region2
import app.screen.TrainingListItemBuilder
import app.elbedor.ui.ElbeDorIntervalDialog
import app.elbedor.ui.NotifyEditor
import app.auth4.EmailAuthViewModel
import app.auth4.EmailLoginValidator
import chat.content.ChatWaypointContent
import app.coachactions.EventActionDispatcher
import app.commands.CommandBroadcaster
import app.util.AppUtils
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.core.CoreHelper
import androidx.sqlite.SQLiteConnection as DatabaseConnection
import app.dbsync.SyncScreenState
import app.dbsync.SyncViewModel
import app.dispatch.IntCaseDispatcher
import app.dispatch.fragments.FragmentCaseDispatcher
import app.geocache5.GeocacheTrackablesFragment
import app.host.ClickDispatcher
import app.host.HostActivity
import app.icons.ChooseIconDialog
import app.icons.IconPackType as IconPack
import app.inputs.IconSelectedCallback
import json.JsonObject
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.navigation2.PointListAdapter
import app.livetracking.chat.LiveTrackingChatUtils
import app.logging.Log2
import app.maps.actions.MapPointActions
import app.util3.navigateToPoint
import app.navigation.callbacks.PointCaseDispatcher
import app.nogo.NoGoSettingsFragment
import app.notification.converters.NotificationConverters
import app.notification2.NotificationEntity
import app.points.PointsDatabase
import app.map.util.LocusUtils
import app.form.UiStateHolder
import app.lorlevik.segments.UpdatesDialogFragment
import app.lorlevik.segments.SegmentsTaskFactory
import segments.SegmentUpdate
import app.locus.background.PaidStorage
import app.tasks3.TaskQueue
import app.error.ErrorInfo
import app.size.TaskState
import app.util.StringUtils
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.tracks.TracksDatabase
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.ui4.ViewUtils
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import com.dradenia.android.library.dbData.sync.ui.ActionDbSync
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.elbeDor.ElbeDorActivity
import com.dradenia.locus.basic.features.elbeDor.TrainingEvent
import com.dradenia.locus.feature.lorlevik.view.ActionGetSegments
import com.dradenia.locus.features.firebase.auth.FirebaseAuthActivity
import com.dradenia.locus.features.tasksQueue.tasks.Task
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction
import com.dradenia.locus.gui.views.InputTextLayoutWithIcon
import kotlin.jvm.internal.Ref
import locus.api.objects.extra.Location
import locus.api.objects.extra.GeoDataStyles
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import okhttp3.internal.cache.DiskLruCache
import java.io.IOException
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Single callback class shared by several unrelated lambdas; [caseId] selects the behaviour.
 */
class CaseDispatcher(
    val caseId: Int,
    val target: Any?,
    val extra: Any?,
) : (Any?) -> Any? {

    /**
     * Swaps the argument order so the list lands in extra and caseId comes last; callers using
     * this form get exactly the same dispatch as the primary constructor.
     */
    constructor(list: ArrayList<*>, target: Any?, caseId: Int) : this(caseId, target, list)

    /**
     * The unchecked casts of extra to generic collections (ArrayList<Any?>, HashMap) are what this
     * suppression covers.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Ids with no branch of their own, for example 4, 7 or 8, fall through to the else branch
        // and are treated as the geocache trackables list case.
        return when (caseId) {
            0 -> {
                val db = target as Directories
                val children = extra as ArrayList<Any?>
                val rs = p1 as ResultSet
                try {
                    // Each call handles a single result row: column 1 is read as a long id and the
                    // found sub-folder is appended, so the children list grows by one entry per
                    // row the query visits.
                    children.add(db.findSubFolder(rs.getLong(1)))
                } catch (e: SQLException) {
                    // A failing row is only logged, so the walk over the remaining rows continues
                    // and that row contributes nothing to children.
                    Log2.logException(e)
                }
                // Row readers return null because the caller only needs the side effect on the
                // shared list.
                null
            }
            1 -> {
                val cache = target as DiskLruCache
                val editor = extra as DiskLruCache.Editor
                // The exception is cast only to check its type; the branch does not otherwise use
                // it.
                p1 as IOException
                // detach runs under the cache's own monitor, the same object the DiskLruCache
                // instance is, so it does not interleave with other code that synchronizes on that
                // cache.
                synchronized(cache) {
                    @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER") editor.detach()
                }
                Unit
            }
            2 -> {
                val activity = target as ElbeDorActivity
                val input = extra as InputTextLayoutWithIcon
                p1 as View
                val onSelected = IconSelectedCallback(input)
                // Only these three icon packs are offered in the chooser.
                val packs = arrayOf(IconPack.CORE_TRACKS, IconPack.GARMIN, IconPack.CUSTOM)
                val dialog = ChooseIconDialog()
                dialog.packs = packs
                // The two literals concatenate to a fixed key, so the last chosen track icon is
                // kept under one integer preference with default 0.
                val key = "KEY_I_LAST_ICONS_" + "TRACK"
                dialog.selectedIconPref = PrefInteger(key, 0, PaidStorage.sec)
                dialog.iconPack = onSelected
                dialog.defaultItem = null
                // The fixed tag lets the dialog helper identify this dialog instance.
                dialogs.DialogHelper.showDialog(activity, dialog, "DIALOG_TAG_CHOOSE_ICON")
                Unit
            }
            3 -> {
                val activity = target as ElbeDorActivity
                val event = extra as TrainingEvent
                val item = p1 as ListItemParams
                // The item id is narrowed to Int and compared with three fixed ids; any other id
                // falls through with no action but still reports true.
                when (item.itemId.toInt()) {
                    1318 -> {
                        // State 1 and state 2 differ only in the value stored; both set the
                        // selected event before refreshView, so the redraw sees the new event.
                        activity.state = 1
                        activity.selectedEvent = event
                        activity.refreshView()
                    }
                    1329 -> {
                        val builder = DialogBuilder(activity, DialogType.DELETE, null)
                        builder.setMessageItemName(event.name)
                        // Deletion happens only if the user confirms, through a separate
                        // dispatcher given case 18 together with the activity and the event.
                        builder.positiveListener = EventActionDispatcher(18, activity, event)
                        DialogBuilder.show(builder)
                    }
                    1350 -> {
                        activity.state = 2
                        activity.selectedEvent = event
                        activity.refreshView()
                    }
                }
                true
            }
            5 -> {
                val items = extra as ArrayList<Any?>
                val dialog = target as ElbeDorIntervalDialog
                val list = p1 as ListBuilder
                // The items are set and prepare is called before the click listener is attached
                // and commit is called; the listener receives the same items list and the dialog.
                list.setItems(items, multiSelect = true)
                list.prepare()
                list.clickListener = ClickDispatcher(24, items, dialog)
                list.commit()
                Unit
            }
            6 -> {
                val editor = target as NotifyEditor
                val item = extra as TrainingListItemBuilder
                p1 as View
                // Removes this row's entry from the event's notification list, then calls
                // setChanged(false) and redraws the editor.
                editor.event.notifications.remove(item)
                editor.setChanged(false)
                editor.refresh()
                Unit
            }
            9 -> {
                val input = target as InputTextLayout
                val activity = extra as FirebaseAuthActivity
                p1 as Int
                // A null text leaves handled false, and so does a text that fails the email check,
                // which also shows the input error.
                val email = input.getText(true)
                var handled = false
                if (email != null) {
                    if (!StringUtils.isEmail(email)) {
                        CoreHelper.showInputError(input.getEditText(), 1)
                    } else {
                        ViewUtils.hideKeyboard(input.getEditText())
                        activity.viewModel.validateEmail(email)
                        handled = true
                    }
                }
                // The Boolean tells the caller whether the editor action was consumed; only a
                // valid address gives true.
                handled
            }
            10 -> {
                val activity = target as FirebaseAuthActivity
                val validator = extra as EmailLoginValidator
                p1 as Int
                // Signs in with the email kept by the validator and ignores the integer argument
                // entirely.
                activity.viewModel.authClient.signIn(validator.email)
                true
            }
            11 -> {
                val viewModel = target as EmailAuthViewModel
                val email = extra as String
                p1 as HostActivity
                // The HostActivity argument is only cast; sign-in uses the email captured in
                // extra.
                viewModel.authClient.signIn(email)
                Unit
            }
            12 -> {
                target as OfflineGeocoder
                val parents = extra as HashMap<Long, MutableList<AddressEntity2>>
                val rs = p1 as ResultSet
                try {
                    // Column 5 holds the parent id, column 4 the language code, and readNameRow
                    // fills the remaining name fields of the new Region2.
                    val parentId = rs.getLong(5)
                    val item: AddressEntity2 = Region2()
                    OfflineGeocoder.readNameRow(item, rs)
                    item.langCode = rs.getString(4)
                    // The map must already contain a list for every parent id the query returns;
                    // otherwise !! throws NullPointerException, which the SQLException handler
                    // does not catch.
                    parents[parentId]!!.add(item)
                } catch (e: SQLException) {
                    Log2.logException(e)
                }
                null
            }
            13 -> {
                val task = target as Task
                val viewModel = extra as SyncViewModel
                val defaultLogger = LoggerDefault
                p1 as ActionDbSync
                val category = LogCategory.SYNC
                // Debug lines are written only when the SYNC category level is 3 or lower;
                // Logger.instance is used if set, otherwise LoggerDefault.
                if (category.settings.level <= 3) {
                    val logger = Logger.instance ?: defaultLogger
                    logger.logD(
                        Logger.createTag(category, null),
                        "onSyncTaskChanged(" + task + "), state: " + task.state,
                        null
                    )
                }
                // A task that is still RUNNING is only logged; the view model is updated once the
                // task reaches any other state.
                if (task.state != TaskState.RUNNING) {
                    val result: ErrorInfo? = (task as TaskAction).result
                    if (category.settings.level <= 3) {
                        val logger = Logger.instance ?: defaultLogger
                        logger.logD(
                            Logger.createTag(category, null),
                            "  result: " + result + ", code: " + result?.code + ", success: " + result?.isOk,
                            null
                        )
                    }
                    // Four outcomes apply: no result resets the screen to START_SYNC, an ok result
                    // is reported as success, code 14110 chooses between clearing and syncing, and
                    // any other code is shown as an error.
                    if (result == null) {
                        viewModel.state.value = SyncScreenState.START_SYNC
                    } else if (result.isOk) {
                        viewModel.stateHolder.setSuccess(result)
                    } else if (result.code == 14110) {
                        val repo = AppUtils.repo
                        // Local data counts as empty only when all three hold: fewer than 7
                        // folders, 0 tracks and 0 points. For example, 6 folders with no tracks or
                        // points leads to clearDataAndSync, while 6 folders and 1 point leads to
                        // startSync.
                        if (repo.getAllFolders().size < 7 && TracksDatabase.get().countItems() == 0 &&
                            PointsDatabase.get().countItems() == 0
                        ) {
                            if (category.settings.level <= 3) {
                                (Logger.instance ?: defaultLogger).logD(
                                    Logger.createTag(category, null),
                                    "  server data exists, no valid local, do: 'clearDataAndSync'",
                                    null
                                )
                            }
                            viewModel.clearDataAndSync()
                        } else {
                            if (category.settings.level <= 3) {
                                (Logger.instance ?: defaultLogger).logD(
                                    Logger.createTag(category, null),
                                    "  server data exists, valid local, do: 'startSync'",
                                    null
                                )
                            }
                            viewModel.startSync()
                        }
                    } else {
                        UiStateHolder.setError(viewModel.stateHolder, result)
                    }
                }
                Unit
            }
            14 -> {
                // consumes the first value equal to the expected one, lets all others through
                val consumed = target as Ref.BooleanRef
                // Example with extra = "a" and inputs a, b, a: the first a gives false and sets
                // the flag, then b and the second a both give true, so exactly one equal value is
                // rejected.
                if (!consumed.element && p1 == extra) {
                    consumed.element = true
                    false
                } else {
                    true
                }
            }
            16 -> {
                val items = extra as ArrayList<ListItemParams>
                val dialog = target as UpdatesDialogFragment
                p1 as Int
                // Only checked rows are collected, and each row's payload must be a SegmentUpdate;
                // for example, 3 rows with 2 checked queue one task carrying 2 updates.
                val selected = ArrayList<ListItemParams>()
                for (item in items) {
                    if (item.checked) {
                        selected.add(item)
                    }
                }
                val segments = selected.map { it.payload as SegmentUpdate }
                // When nothing is checked, a short warning toast appears and the dialog stays open
                // so the user can pick again.
                if (segments.isEmpty()) {
                    val message = ResourceUtils.getString(R.string.brh_no_segments_selected)
                    val toast = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
                    toast.text = message
                    toast.show(0L)
                } else {
                    // The queue is created lazily with a second null check inside the lock, so two
                    // threads racing here produce one instance.
                    if (TaskQueue.instance == null) {
                        synchronized(TaskQueue.lock) {
                            if (TaskQueue.instance == null) {
                                TaskQueue.instance = TaskQueue()
                            }
                        }
                    }
                    val queue = TaskQueue.instance!!
                    queue.addTask(SegmentsTaskFactory.create(ActionGetSegments(segments)), true, true)
                    // The dialog is dismissed only after the task has been queued.
                    dialog.dismiss()
                }
                true
            }
            21 -> {
                val content = target as ChatWaypointContent
                val chatUtils = extra as LiveTrackingChatUtils
                val action = p1 as ListItemParams
                val chatLocation = content.location
                // Builds a new Point from the chat content's name, coordinates and icon style, so
                // the map actions work on a copy built from the chat message.
                val location = Location(chatLocation.latitude, chatLocation.longitude)
                val point = Point(content.name, location)
                LocusUtils.setGeoDataByte(point, 51.toByte())
                app.geo.intent.PointUtils.applyLocation(point, location, true, true)
                point.f = GeoDataStyles.fromIconName(content.icon, true)
                val actionId = action.itemId
                // Action 4 displays the point, action 5 centers on it and also broadcasts a
                // navigate_to command, and action 6 starts navigation through PointCaseDispatcher
                // case 28; any other id does nothing but still returns true.
                if (actionId == 4L) {
                    MapPointActions.displayPoint(3, point, false)
                    LiveTrackingChatUtils.afterMapAction()
                } else if (actionId == 5L) {
                    MapPointActions.centerOnPoint(point, false)
                    LiveTrackingChatUtils.afterMapAction()
                    val appContext = AppContextHolder.app!!
                    val name = point.name
                    val pointLocation = point.location
                    val command = JsonObject()
                    val navTarget = JsonObject()
                    // The name key is added only when the point has a name, while lon and lat are
                    // always written, so the command object always carries coordinates.
                    if (name != null) {
                        navTarget["name"] = name
                    }
                    navTarget["lon"] = pointLocation.longitude
                    navTarget["lat"] = pointLocation.latitude
                    command["navigate_to"] = navTarget
                    CommandBroadcaster.send(appContext, command)
                } else if (actionId == 6L) {
                    navigateToPoint(point, PointCaseDispatcher(28, point, chatUtils), false)
                }
                true
            }
            26 -> {
                val fragment = target as NoGoSettingsFragment
                val view: View = extra as ListItemView
                val action = p1 as ListItemParams
                val actionId = action.itemId
                // Item 1 asks for confirmation before the deletion runs through IntCaseDispatcher
                // case 22; item 1366 opens help using the list row view's context.
                if (actionId == 1L) {
                    val activity = fragment.requireActivity()
                    val builder = DialogBuilder(activity, DialogType.DELETE, null)
                    val message = ResourceUtils.getString(R.string.nogo_place)
                    builder.setMessageItemName(message)
                    builder.positiveListener = IntCaseDispatcher(fragment, 22)
                    DialogBuilder.show(builder)
                } else if (actionId == 1366L) {
                    val helpLauncher = CoreHelper.instance().helpLauncher()
                    helpLauncher.open(view.context, 14)
                }
                true
            }
            28 -> {
                val converters = target as NotificationConverters
                val entity = extra as NotificationEntity
                val connection = p1 as DatabaseConnection
                // Unlike the other branches, this one returns whatever insert returns for the
                // given connection and entity.
                converters.store.insert(connection, entity)
            }
            else -> {
                val fragment = target as GeocacheTrackablesFragment
                val items = extra as ArrayList<Any?>
                val list = p1 as ListBuilder
                // The list is committed first, then its adapter and click listener are set from
                // the fragment's context and the items captured in extra.
                list.commit()
                val context = fragment.requireContext()
                list.adapter = PointListAdapter(context, items, 1)
                list.clickListener = FragmentCaseDispatcher(fragment, 23)
                Unit
            }
        }
    }
}
