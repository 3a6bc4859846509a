package app.callbacks3

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import app.actions.ToggleAction
import app.address2.AddressEntity2
import app.address2.OfflineGeocoder
import app.address2.Region2
import app.screen.TrainingListItemBuilder as NotifyItem
import app.elbedor.ui.ElbeDorIntervalDialog
import app.elbedor.ui.NotifyEditor
import app.auth4.EmailAuthViewModel
import app.auth4.EmailLoginValidator
import app.buttons.ButtonsBarConfig
import chat.content.ChatWaypointContent
import app.coachactions.EventActionDispatcher
import app.commands.CommandBroadcaster
import app.compose.dispose.DisposeHandle
import app.persistent3.ComposableLambdaFactory
import androidx.compose.runtime.DisposableEffectScope as EffectScope
import androidx.compose.runtime.MutableState as MutableValue
import app.compose.state.ObservedState
import app.util.AppUtils as Repositories
import app.context.AppContextHolder
import weltatra.android.locus.core.utils.BroadcastUtils as Browser
import app.context.ResourceUtils
import app.locus.util2.ClipboardHelper
import app.core.CoreHelper
import androidx.sqlite.SQLiteConnection as DatabaseConnection
import app.dbsync.SyncScreenState
import app.dbsync.SyncViewModel
import app.dispatch.IntCaseDispatcher
import app.dispatch.fragments.FragmentCaseDispatcher
import app.errors.ErrorFormatter
import app.geocache4.GcServiceTasksFragment
import app.geocache4.LogDetailFragment
import app.geocache4.LogResultCallback
import app.geocache5.GeocacheTrackablesFragment
import app.geocaching.errors.TrackableLogError
import app.graphics.BadgeDrawer
import weltatra.android.locus.core.maps.mapItems.tools.CompassPaints as Paints
import app.host.ClickDispatcher
import app.host.HostActivity
import app.icons.ChooseIconDialog
import app.icons.IconPackType as IconPack
import app.inputs.IconSelectedCallback
import json.JsonObject as JsonMap
import app.listing.ListBuilder as ItemListSetup
import app.listing.ListItemParams
import app.navigation2.PointListAdapter
import app.lists.content.ItemContentDispatcher
import app.lists.entries.EntryContentType
import itemkeys.ItemKeyLambda as KeyedIndexDispatcher
import app.lists.keyfn.ItemKeyFunction
import app.lists.keys.IndexedItemLambda
import app.lists.types.ListContentTypeDispatcher
import app.livetracking.chat.LiveTrackingChatUtils
import app.livetracking.messages.ChatMessage
import app.logging.Log2
import app.map.state.MapStateSource
import app.map.state.MapStateUpdate
import app.maps.actions.MapPointActions
import app.overlay.PointLayer as PointsLayer
import app.mapitems.MapItemCache as MapItems
import app.util3.navigateToPoint
import app.navigation.callbacks.PointCaseDispatcher
import app.nogo.NoGoSettingsFragment
import app.notification.converters.NotificationConverters
import app.notification2.NotificationEntity
import app.options.OptionKind
import app.options.OptionsScreen
import pointer.DispatchState
import app.pointer.TouchHandler
import app.pointer.TouchInteropFilter
import app.pointer.input.PointerInputState
import app.points.PointsDatabase
import app.map.util.LocusUtils as PointExtras
import app.form.UiStateHolder
import app.results.listeners.ResultListenerAdapter
import app.results.listeners.ResultListenerCleanup
import app.searchpager.SearchListBuilder
import app.lorlevik.segments.UpdatesDialogFragment as SegmentPickerDialog
import app.lorlevik.segments.SegmentsTaskFactory
import segments.SegmentUpdate as SegmentItem
import app.selection.SelectionListModel
import app.locus.background.PaidStorage as Settings
import app.store.items.PremiumPromoItem
import app.tasks3.TaskQueue
import app.error.ErrorInfo as TaskResult
import app.size.TaskState
import app.util.StringUtils as EmailChecks
import app.text.fonts.FontWeights
import app.text.placement.DefaultImagePlacement
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.tracks.TracksDatabase
import app.ui4.DialogBuilder as ConfirmDialogBuilder
import app.ui4.DialogType as ConfirmType
import app.ui4.ViewUtils
import app.ui6.DrawableImage
import app.ui6.TextBuilder
import app.uihelpers.UiHelpers
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import com.dradenia.android.library.androidCore.ui.containers.ButtonsBar
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import com.dradenia.android.library.dbData.sync.ui.ActionDbSync
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.elbeDor.ElbeDorActivity
import com.dradenia.locus.basic.features.elbeDor.TrainingEvent
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.dradenia.locus.feature.lorlevik.view.ActionGetSegments
import com.dradenia.locus.features.firebase.auth.FirebaseAuthActivity
import com.dradenia.locus.features.tasksQueue.tasks.Task
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction
import com.dradenia.locus.gui.views.InputTextLayoutWithIcon
import com.dradenia.locus.settings.ItemContentLambda
import kotlin.jvm.internal.Ref
import locus.api.android.features.geocaching.fieldNotes.TrackableLog
import locus.api.objects.extra.Location
import locus.api.objects.extra.c_2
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
     * Argument order differs from the primary constructor: the list goes into extra and the case
     * id comes last.
     */
    constructor(list: ArrayList<*>, target: Any?, caseId: Int) : this(caseId, target, list)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Each branch casts target, extra and p1 to the types its caller passes for that caseId. A
        // caseId paired with the wrong arguments fails with ClassCastException at the first cast,
        // before any side effect.
        return when (caseId) {
            0 -> {
                val db = target as Directories
                val children = extra as ArrayList<Any?>
                val rs = p1 as ResultSet
                try {
                    var i = 0
                    while (i < rs.metaData.columnCount) {
                        children.add(db.findSubFolder(rs.getLong(1)))
                        i++
                    }
                } catch (e: SQLException) {
                    Log2.logException(e)
                }
                null
            }
            1 -> {
                val cache = target as DiskLruCache
                val editor = extra as DiskLruCache.Editor
                // The exception is only type-checked; nothing from it is used.
                p1 as IOException
                // The editor call runs under the cache's monitor.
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
                val packs = arrayOf(IconPack.CORE_TRACKS, IconPack.GARMIN, IconPack.CUSTOM)
                val dialog = ChooseIconDialog()
                dialog.packs = packs
                // This concatenates to "KEY_I_LAST_ICONS_TRACK". The preference reads 0 when
                // unset.
                val key = "KEY_I_LAST_ICONS_" + "TRACK"
                dialog.selectedIconPref = PrefInteger(key, 0, Settings.sec)
                dialog.iconPack = onSelected
                dialog.defaultItem = null
                dialogs.DialogHelper.showDialog(activity, dialog, "DIALOG_TAG_CHOOSE_ICON")
                Unit
            }
            3 -> {
                val activity = target as ElbeDorActivity
                val event = extra as TrainingEvent
                val item = p1 as ListItemParams
                // Item ids not listed here are ignored; true is returned regardless.
                when (item.itemId.toInt()) {
                    1318 -> {
                        activity.state = 1
                        activity.selectedEvent = event
                        activity.refreshView()
                    }
                    1329 -> {
                        val builder = ConfirmDialogBuilder(activity, ConfirmType.DELETE, null)
                        builder.setMessageItemName(event.name)
                        // Deletion happens only from the confirm callback, never directly here.
                        builder.positiveListener = EventActionDispatcher(18, activity, event)
                        ConfirmDialogBuilder.show(builder)
                    }
                    1350 -> {
                        activity.state = 2
                        activity.selectedEvent = event
                        activity.refreshView()
                    }
                }
                true
            }
            4 -> {
                val items = target as List<Any?>
                val onClick = extra as (Any?) -> Any?
                val scope = p1 as SearchListBuilder
                val size = items.size
                val keys = IndexedItemLambda(items, 3)
                val content = ItemContentDispatcher(9, onClick, items, items)
                scope.addItemWithTypes(size, null, keys, ComposableLambdaFactory.instance(content, true, 2039820996))
                Unit
            }
            5 -> {
                val items = extra as ArrayList<Any?>
                val dialog = target as ElbeDorIntervalDialog
                val list = p1 as ItemListSetup
                list.setItems(items, multiSelect = true)
                list.prepare()
                list.clickListener = ClickDispatcher(24, items, dialog)
                list.commit()
                Unit
            }
            6 -> {
                val editor = target as NotifyEditor
                val item = extra as NotifyItem
                p1 as View
                editor.event.notifications.remove(item)
                editor.setChanged(false)
                editor.refresh()
                Unit
            }
            7 -> {
                val items = extra as ArrayList<Any?>
                val owner = target as SelectionListModel
                val scope = p1 as SearchListBuilder
                val keyFunction = ItemKeyFunction(4)
                val size = items.size
                val keys = KeyedIndexDispatcher(6, keyFunction, items)
                val contentTypes = ListContentTypeDispatcher(7, items)
                val content = ItemContentDispatcher(10, items, owner, items)
                scope.addItemWithTypes(size, keys, contentTypes, ComposableLambdaFactory.instance(content, true, 2039820996))
                Unit
            }
            8 -> {
                val text = target as String
                val item = extra as PremiumPromoItem
                val builder = p1 as TextBuilder
                TextBuilder.appendStyled(builder, text, null, 0L, 0L, null, null, 510)
                // Two spaces separate the text from the icon that follows.
                TextBuilder.appendStyled(builder, "  ", null, 0L, 0L, null, null, 510)
                val drawable: Drawable = item.getIcon()
                TextBuilder.appendText(builder,
                    DrawableImage(drawable, DefaultImagePlacement),
                    UiHelpers.packEm(3.2),
                    UiHelpers.packEm(0.8), null, 16
                )
                Unit
            }
            9 -> {
                val input = target as InputTextLayout
                val activity = extra as FirebaseAuthActivity
                p1 as Int
                // A null text leaves handled false, so the action is reported as not handled.
                val email = input.getText(true)
                var handled = false
                if (email != null) {
                    // An invalid address shows an input error and leaves the keyboard open. The
                    // keyboard is hidden and sign-in requested only for a valid one.
                    if (!EmailChecks.isEmail(email)) {
                        CoreHelper.showInputError(input.getEditText(), 1)
                    } else {
                        ViewUtils.hideKeyboard(input.getEditText())
                        activity.viewModel.validateEmail(email)
                        handled = true
                    }
                }
                handled
            }
            10 -> {
                val activity = target as FirebaseAuthActivity
                val validator = extra as EmailLoginValidator
                p1 as Int
                activity.viewModel.authClient.signIn(validator.email)
                true
            }
            11 -> {
                val viewModel = target as EmailAuthViewModel
                val email = extra as String
                p1 as HostActivity
                viewModel.authClient.signIn(email)
                Unit
            }
            12 -> {
                target as OfflineGeocoder
                val parents = extra as HashMap<Long, MutableList<AddressEntity2>>
                val rs = p1 as ResultSet
                try {
                    // The parent id comes from column 5 and the language code from column 4. The
                    // remaining name columns are read by readNameRow.
                    val parentId = rs.getLong(5)
                    val item: AddressEntity2 = Region2()
                    OfflineGeocoder.readNameRow(item, rs)
                    item.langCode = rs.getString(4)
                    // The !! requires a list to exist already for every parent id read from column
                    // 5. An unknown parent throws NullPointerException, which the SQLException
                    // catch does not handle.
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
                val category = LogCategory.CORE
                // The level check keeps the string concatenation from running unless the SYNC
                // category logs at level 3 or lower.
                if (category.minPriority.value <= 3) {
                    val logger = Logger.instance ?: defaultLogger
                    logger.debug(
                        Logger.buildTag(category, null),
                        "onSyncTaskChanged(" + task + "), state: " + task.state,
                        null
                    )
                }
                // While the task is still running it has no final result, so only the debug line
                // is written and the screen state is left as it is.
                if (task.state != TaskState.RUNNING) {
                    val result: TaskResult? = (task as TaskAction).result
                    if (category.minPriority.value <= 3) {
                        val logger = Logger.instance ?: defaultLogger
                        logger.debug(
                            Logger.buildTag(category, null),
                            "  result: " + result + ", code: " + result?.code + ", success: " + result?.isOk,
                            null
                        )
                    }
                    // A stopped task with no result puts the screen back to START_SYNC rather than
                    // reporting success or an error.
                    if (result == null) {
                        viewModel.state.value = SyncScreenState.START_SYNC
                    } else if (result.isOk) {
                        viewModel.stateHolder.setSuccess(result)
                    } else if (result.code == 14110) {
                        val repo = Repositories.repo
                        if (repo.getAllFolders().size < 7 && TracksDatabase.get().countItems() == 0 &&
                            PointsDatabase.get().countItems() == 0
                        ) {
                            if (category.minPriority.value <= 3) {
                                (Logger.instance ?: defaultLogger).debug(
                                    Logger.buildTag(category, null),
                                    "  server data exists, no valid local, do: 'clearDataAndSync'",
                                    null
                                )
                            }
                            viewModel.clearDataAndSync()
                        } else {
                            if (category.minPriority.value <= 3) {
                                (Logger.instance ?: defaultLogger).debug(
                                    Logger.buildTag(category, null),
                                    "  server data exists, valid local, do: 'startSync'",
                                    null
                                )
                            }
                            viewModel.startSync()
                        }
                    } else {
                        // Any other failing code goes out on the same results channel that carries
                        // successes, wrapped as an error.
                        UiStateHolder.setError(viewModel.stateHolder, result)
                    }
                }
                Unit
            }
            14 -> {
                // consumes the first value equal to the expected one, lets all others through
                val consumed = target as Ref.BooleanRef
                // The flag lives in the Ref rather than in this instance, so it persists between
                // calls. After the first match, even values equal to extra return true.
                if (!consumed.element && p1 == extra) {
                    consumed.element = true
                    false
                } else {
                    true
                }
            }
            15 -> {
                val screen = target as OptionsScreen
                val state = extra as ObservedState
                val scope = p1 as SearchListBuilder
                val entries = OptionKind.entries
                val keyFunction = ItemKeyFunction(9)
                val size = entries.size
                val keys = KeyedIndexDispatcher(7, keyFunction, entries)
                val contentTypes = EntryContentType(entries, 1)
                val content = ItemContentLambda(entries, screen, state, entries, 8)
                scope.addItemWithTypes(size, keys, contentTypes, ComposableLambdaFactory.instance(content, true, 2039820996))
                Unit
            }
            16 -> {
                val items = extra as ArrayList<ListItemParams>
                val dialog = target as SegmentPickerDialog
                p1 as Int
                val selected = ArrayList<ListItemParams>()
                for (item in items) {
                    if (item.checked) {
                        selected.add(item)
                    }
                }
                val segments = selected.map { it.payload as SegmentItem }
                // With nothing selected the dialog stays open and a short warning toast is shown.
                // True is returned on both paths.
                if (segments.isEmpty()) {
                    val message = ResourceUtils.getStringRes(R.string.brh_no_segments_selected)
                    val toast = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
                    toast.text = message
                    toast.show(0L)
                } else {
                    // This is lazy creation of the shared queue: the second check under
                    // TaskQueue.lock stops two threads that both saw null from each creating a
                    // queue.
                    if (TaskQueue.instance == null) {
                        synchronized(TaskQueue.lock) {
                            if (TaskQueue.instance == null) {
                                TaskQueue.instance = TaskQueue()
                            }
                        }
                    }
                    val queue = TaskQueue.instance!!
                    queue.addTask(SegmentsTaskFactory.create(ActionGetSegments(segments)), true, true)
                    dialog.dismiss()
                }
                true
            }
            17 -> {
                val inputState = target as PointerInputState
                val filter = extra as TouchInteropFilter
                val event = p1 as MotionEvent
                // Only ACTION_DOWN decides whether the gesture is dispatched. For later events the
                // handler still runs but its return value is ignored, so the state set at down
                // holds for the rest of the gesture.
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    inputState.dispatchState =
                        if ((filter.touchHandler() as TouchHandler).invoke(event) as Boolean) {
                            DispatchState.Dispatching
                        } else {
                            DispatchState.NotDispatching
                        }
                } else {
                    (filter.touchHandler() as TouchHandler).invoke(event)
                }
                Unit
            }
            18 -> {
                val config = target as ButtonsBarConfig
                val bar = extra as ButtonsBar
                p1 as ListItemParams
                val onOverflowClick = config.onOverflowClick
                if (onOverflowClick != null) {
                    // The !! requires the bar to have a view registered under overflowButtonId.
                    // Without one this throws NullPointerException even though the callback
                    // exists.
                    onOverflowClick(bar.buttonViews[bar.overflowButtonId]!!)
                }
                true
            }
            19 -> {
                val source = target as MapStateSource
                val dispatcher = extra as IntCaseDispatcher
                val pair = p1 as Pair<*, *>
                // first may be any Number and is narrowed to Float. The new MapStateUpdate becomes
                // the lambda's result.
                val value = (pair.first as Number).toFloat()
                val flag = pair.second as Boolean
                MapStateUpdate(source, dispatcher, value, flag)
            }
            20 -> {
                val chatUtils = target as LiveTrackingChatUtils
                val item = extra as ListItemParams
                val action = p1 as ListItemParams
                val actionId = action.itemId
                val activity = chatUtils.activity
                // Action ids: 1 shows the sender on the map, 2 copies the message text, 3 opens
                // action.data as a URL. Any other id does nothing, but true is still returned.
                if (actionId == 1L) {
                    val message = item.payload as? ChatMessage
                    val senderId = message?.senderId
                    val chatModel = activity.viewModel
                    // Every lookup below may yield null: no ChatMessage data, no bound service,
                    // unknown user, no map point, layer absent or not a PointsLayer, or point
                    // removed. Any null ends the action with no message.
                    if (senderId != null) {
                        val service = chatModel.serviceConnection.service as LiveTrackingDradeniaService?
                        val user = if (service != null) service.usersStore.findUser(senderId) else null
                        val pointId: Number? = user?.mapPointId
                        if (pointId != null) {
                            val layer = MapItems.getItem("TEMP_LIVE_TRACKING_USERS", false)
                            if (layer != null && layer is PointsLayer) {
                                val point = layer.getPoint(pointId.toLong())
                                if (point != null) {
                                    MapPointActions.displayPoint(3, point, false)
                                    LiveTrackingChatUtils.afterMapAction()
                                }
                            }
                        }
                    }
                } else if (actionId == 2L) {
                    ClipboardHelper.copyWithToast(activity, ViewUtils.toDisplayTextDefault(item.title))
                } else if (actionId == 3L) {
                    Browser.openUrl(activity, action.payload.toString())
                }
                true
            }
            21 -> {
                val content = target as ChatWaypointContent
                val chatUtils = extra as LiveTrackingChatUtils
                val action = p1 as ListItemParams
                val chatLocation = content.location
                // A new Point is built from the chat content on every call, whichever action is
                // chosen.
                val location = Location(chatLocation.latitude, chatLocation.longitude)
                val point = Point(content.name, location)
                PointExtras.setGeoDataByte(point, 51.toByte())
                app.geo.intent.PointUtils.applyLocation(point, location, true, true)
                point.f = c_2.b(content.icon, true)
                val actionId = action.itemId
                if (actionId == 4L) {
                    MapPointActions.displayPoint(3, point, false)
                    LiveTrackingChatUtils.afterMapAction()
                } else if (actionId == 5L) {
                    MapPointActions.centerOnPoint(point, false)
                    LiveTrackingChatUtils.afterMapAction()
                    // The !! requires AppContextHolder to be initialised before this action runs.
                    val appContext = AppContextHolder.app!!
                    val name = point.name
                    val pointLocation = point.location
                    val command = JsonMap()
                    val navTarget = JsonMap()
                    // The name key is left out rather than written as null. The command looks like
                    // {"navigate_to": {"name": …, "lon": …, "lat": …}}, with lon and lat always
                    // present.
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
            22 -> {
                val state = target as MutableValue<Boolean>
                val action = extra as ToggleAction
                val enabled = p1 as Boolean
                // The observed state and the action get the same value, so the UI and the action
                // agree.
                state.value = enabled
                action.setEnabled(enabled)
                Unit
            }
            23 -> {
                val log = target as TrackableLog
                val error = extra as TrackableLogError
                val builder = p1 as TextBuilder
                TextBuilder.appendStyled(builder, "Problem with log of ", null, 0L, 0L, null, null, 510)
                TextBuilder.appendStyled(builder, log.b, null, 0L, 0L, FontWeights.EMPHASIS, null, 494)
                TextBuilder.appendStyled(builder, "\n\n", null, 0L, 0L, null, null, 510)
                val result = error.result
                TextBuilder.appendStyled(builder, ErrorFormatter.format(result, result.error).toString(), null, 0L, 0L, null, null, 510)
                Unit
            }
            24 -> {
                val log = target as TrackableLog
                val fragment = extra as GcServiceTasksFragment
                p1 as Int
                // The log is deleted before the reload so the reloaded list no longer contains it.
                // False is returned.
                UiHelpers.deleteTrackableLog(log)
                fragment.model.reload()
                false
            }
            25 -> {
                val fragment = target as LogDetailFragment
                val requestKey = extra as String
                p1 as EffectScope
                val activity = fragment.requireActivity()
                val callback = LogResultCallback(fragment, 0)
                // The listener is registered when the effect starts. The returned handle wraps a
                // cleanup for the same activity and requestKey, to be run when the effect is
                // disposed.
                activity.supportFragmentManager.setFragmentResultListener(requestKey, activity, ResultListenerAdapter(5, callback))
                val cleanup = ResultListenerCleanup(activity, requestKey, 12)
                DisposeHandle(cleanup, 1)
            }
            26 -> {
                val fragment = target as NoGoSettingsFragment
                val view: View = extra as ListItemView
                val action = p1 as ListItemParams
                val actionId = action.itemId
                if (actionId == 1L) {
                    val activity = fragment.requireActivity()
                    val builder = ConfirmDialogBuilder(activity, ConfirmType.DELETE, null)
                    val message = ResourceUtils.getStringRes(R.string.nogo_place)
                    builder.setMessageItemName(message)
                    builder.positiveListener = IntCaseDispatcher(fragment, 22)
                    ConfirmDialogBuilder.show(builder)
                } else if (actionId == 1366L) {
                    val helpLauncher = CoreHelper.instance().helpLauncher()
                    helpLauncher.open(view.context, 14)
                }
                true
            }
            27 -> {
                val drawer = target as BadgeDrawer
                val bitmap = extra as Bitmap
                val canvas = p1 as Canvas
                // With a border, the bitmap is inset by borderWidth on every side. For example, a
                // 100×100 canvas with borderWidth 4 draws into (4,4)-(96,96). Without a border it
                // fills the whole canvas.
                val inset = if (drawer.hasBorder) drawer.borderWidth else 0f
                val right = canvas.width - inset
                val bottom = canvas.height - inset
                canvas.drawBitmap(bitmap, null, RectF(inset, inset, right, bottom), Paints.BITMAP_PAINT)
                Unit
            }
            28 -> {
                val converters = target as NotificationConverters
                val entity = extra as NotificationEntity
                val connection = p1 as DatabaseConnection
                // The insert's return value becomes the lambda's result.
                converters.store.insert(connection, entity)
            }
            else -> {
                // Every caseId outside 0..28 ends here, including negative ones.
                val fragment = target as GeocacheTrackablesFragment
                val items = extra as ArrayList<Any?>
                val list = p1 as ItemListSetup
                // Here commit() runs before the adapter and click handler are assigned. Case 5
                // attaches its click handler before commit().
                list.commit()
                val context = fragment.requireContext()
                list.adapter = PointListAdapter(context, items, 1)
                list.clickListener = FragmentCaseDispatcher(fragment, 23)
                Unit
            }
        }
    }
}
