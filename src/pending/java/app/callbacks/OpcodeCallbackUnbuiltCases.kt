/*
 * Picks one of many small callbacks by the value of opcode. Each branch reads its inputs from the
 * three untyped payload fields and casts them to the types that branch expects, so the opcode and
 * the payloads must be set up as a matching pair. The class implements several callback
 * interfaces, and each interface method switches only among the opcodes meant for it; its else
 * branch takes every other code. The event-store work runs in a fixed order: execute() hands an
 * opcode 15 instance to the store's inTransaction and then calls the work scheduler, while apply
 * also reads stored events (16) and builds a metrics report (default). The two then methods chain
 * Google Play services Tasks for token saving, config activation and opening a stream connection.
 */
package app.callbacks

import android.content.ContentValues
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.car.app.IOnDoneCallback
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.RecyclerView

import access.FeatureAccess

import adevents.AdEventHandler
import adevents.AdEventRelay

import adtypes.AdEventInfo

import animation.AnimType

import assembly.ReportDraft

import coroutines.CoroutineLauncher
import async.JobHandle
import async.JobKey
import async.ScopeFactory
import async.StartMode

import bindings.ListBinding

import broadcast.TokenBroadcaster

import bytes.ByteArrayInput

import calibration.CalibrationTask

import callbacks.SuccessCallback

import checks.Failures

import app.graphics.ThemeColors

import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import com.dradenia.locus.basic.features.onBoardCalib.OnBoardMapCalibrator
import com.dradenia.locus.features.getLocation.GetLocationValue
import com.dradenia.locus.maps.services.ProviderSimple
import com.dradenia.locus.settings.values.PrefMapIconPack
import app.dataexport.ExportContent
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging

import conditiondata.Condition

import conditions.ConditionAction
import conditions.ConditionController

import configdata.ConfigSnapshot
import configdata.StreamConnector

import configsync.ActivationResult
import configsync.ConfigActivator
import configsync.ConfigSyncException

import contexts.ExecutionContext

import copying.CreateCopyDialog
import copying.CreateCopyTask

import dialogs.DialogController

import editing.EditFragment

import elevation.ElevationJob

import elevationtasks.ElevationAction

import app.remote.CameraComponents

import eventstore.PersistedEvent
import eventstore.SqlEventStore
import eventstore.StoreConfig
import eventstore.StoreFunction

import app.filemanager2.PageMoveRootFragment

import futures.FutureCompleter
import futures.FutureResolver

import guard.GuardedWork

import helpers.Browser
import helpers.LinkOpener
import app.context.Texts

import holders.ListItemHolder

import iconpacks.IconPackFiles

import inputs.InputChecks

import installs.InstallToken

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

import jobs.JobCallback

import keys.RequestKeys

import app.listing.BaseListAdapter as ItemAdapter
import app.listing.ItemClickListener
import app.listing.ListItemAdapter as ItemListAdapter
import app.listing.ListItemParams

import app.nortarex.BaseExpandableListFragment

import listutils.ListUtils

import locations.FileLocation

import weltatra.android.locus.R

import metrics.DropReason
import metrics.DroppedCount
import metrics.GlobalInfo
import metrics.MetricsReport
import metrics.MetricsWindow
import metrics.SourceMetrics
import metrics.StorageInfo

import app.toast.ToastBuilder as Notice
import app.toast.ToastDuration as NoticeLength
import app.toast.MessageType as NoticeType

import payloads.PayloadEncoding

import picks.PickedItem

import priorities.PriorityCodes

import progress.TaskProgressDialog

import providers.ProviderManager

import quickitems.ActionItems
import app.actions7.ActionListener

import androidx.fragment.app.FragmentResultListener as ResultListener
import results.ResultOwner

import routeactions.RouteActions
import routeactions.RouteTarget

import routedata.RouteItem

import routes.RouteScreen

import scheduler.EventScheduler

import selection.SelectionResult

import settingvalues.StoredLocation

import sheets.ActionSheet

import storage.StorableReader

import support.UiSupport

import suspending.SuspendAction

import threads.MainThread

import tokens.SavedToken

import transport.EncodedPayload
import transport.EventRecord
import transport.TransportTarget

import app.activity2.BaseActivity
import app.dialog.AppDialog as MenuDialog
import app.dialog.OnDialogButtonClick as MenuItemListener

import app.ui.helpers.AppUtils

import app.dispatch17.SwitchAction

import viewhelpers.ViewHelpers

import addmaps.WmsProviderListFragment

import work.CallerThreadExecutor
import work.CompleteTask
import work.FlagTask

// Holds small callbacks of several kinds; opcode selects which one runs.
class OpcodeCallbackUnbuiltCases(
    @JvmField val opcode: Int,
    @JvmField val payload1: Any?,
    @JvmField val payload2: Any?,
    @JvmField val payload3: Any?,
) : RemoteUtils.RemoteCall<Any?>, MenuItemListener, ResultListener, FutureResolver<Any?>, GuardedWork<Any?>,
    StoreFunction<Any?, Any?>, SuccessContinuation<Any?, Any?>, Continuation<Any?, Any?>, ItemClickListener {

    /**
     * Lets a String fourth argument be passed without a cast at the call site; the value is stored
     * unchanged in payload3.
     */
    constructor(opcode: Int, payload1: Any?, payload2: Any?, cmd: String?) : this(opcode, payload1, payload2, cmd as Any?)

    /**
     * Builds the opcode 19 callback. The settings go to payload1, the activity to payload2 and the
     * string to payload3, which is the order onClick's 19 branch casts them in.
     */
    constructor(cmd: String?, playerId: VeloHeroSettings?, metaData: BaseActivity?) : this(
        19,
        playerId,
        metaData,
        cmd as Any?
    )

    /**
     * Forwards to an ad-event handler. Opcode 10 casts payload1 to AdEventRelay and every other
     * opcode casts it to AdEventHandler; both receive payload2 as the content and payload3 as the
     * info.
     */
    fun relay(name: String, enabled: Boolean) {
        when (opcode) {
            10 -> (payload1 as AdEventRelay).handle((payload2 as ExportContent), (payload3 as AdEventInfo))
            else -> (payload1 as AdEventHandler).handle((payload2 as ExportContent), (payload3 as AdEventInfo))
        }
    }

    /**
     * Serves as the store function of the SQL event store. Opcode 15 receives a SQLiteDatabase,
     * while 16 and the default branch receive a Cursor from an earlier query. cacheFull is looked
     * up once because the insert path and the drop-reason mapping both use it.
     */
    override fun apply(input: Any?): Any? {
        val cacheFull = DropReason.CACHE_FULL
        when (opcode) {
            // Stores one event; a payload too large for one row goes to event_payloads in parts.
            15 -> {
                val store = payload1 as SqlEventStore
                val event = payload2 as EventRecord
                val payload = event.payload
                val transportName = event.transportName
                val target = payload3 as TransportTarget
                val database = input as SQLiteDatabase
                val zero = 0
                // Database size is page_count times page_size. For example, 1000 pages of 4096
                // bytes gives 4,096,000 bytes, and this is compared with the configured limit
                // before anything is inserted.
                val pageCount = store.database().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val usedBytes = store.database().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                val config = store.config
                val eventId: Long
                // At or above the limit nothing is written. One drop with reason CACHE_FULL is
                // recorded for this transport, and -1 is returned in place of an event id.
                if (usedBytes >= config.maxStorageBytes) {
                    store.recordDropped(1L, cacheFull, transportName)
                    eventId = -1L
                } else {
                    // Reuses the transport_contexts row for this target if one exists. Otherwise a
                    // new row is inserted and its rowid becomes the context id.
                    val knownContextId = SqlEventStore.findTargetId(database, target)
                    val contextId: Long
                    if (knownContextId != null) {
                        contextId = knownContextId
                    } else {
                        val values = ContentValues()
                        values.put("backend_name", target.backendName)
                        // Priority is stored as its numeric code from PriorityCodes, not as its
                        // enum name.
                        values.put("priority", PriorityCodes.toCode(target.priority))
                        values.put("next_request_ms", zero)
                        val extras = target.extras
                        if (extras != null) {
                            // Extras bytes are stored as a Base64 string with flag 0, Android's
                            // default encoding. Null extras leave the column unset.
                            values.put("extras", Base64.encodeToString(extras, 0))
                        }
                        contextId = database.insert("transport_contexts", null, values)
                    }
                    val maxBlob = config.maxBlobBytesPerRow
                    val bytes = payload.bytes
                    // A payload of at most maxBlobBytesPerRow bytes is kept in the events row. A
                    // larger one is marked not inline, and its payload column holds an empty
                    // array.
                    val isInline = bytes.size <= maxBlob
                    val values = ContentValues()
                    values.put("context_id", contextId)
                    values.put("transport_name", transportName)
                    values.put("timestamp_ms", event.eventMillis)
                    values.put("uptime_ms", event.uptimeMillis)
                    values.put("payload_encoding", payload.encoding.name)
                    values.put("code", event.code)
                    values.put("num_attempts", zero)
                    values.put("inline", isInline)
                    values.put("payload", if (isInline) bytes else ByteArray(0))
                    values.put("product_id", event.productId)
                    values.put("pseudonymous_id", event.pseudonymousId)
                    values.put("experiment_ids_clear_blob", event.experimentIdsClear)
                    values.put("experiment_ids_encrypted_blob", event.experimentIdsEncrypted)
                    // The new rowid links the payload chunks and the metadata rows below to this
                    // event.
                    val insert = database.insert("events", null, values)
                    if (!isInline) {
                        // The chunk count rounds up. A 2500-byte payload with maxBlob 1000 gives 3
                        // parts holding bytes 0–999, 1000–1999 and 2000–2499, with sequence_num 1
                        // to 3.
                        val parts = Math.ceil(bytes.size.toDouble() / maxBlob).toInt()
                        for (part in 1..parts) {
                            // The end index is clamped to the payload size, so the last chunk can
                            // be shorter than maxBlob.
                            val chunk = Arrays.copyOfRange(bytes, (part - 1) * maxBlob, Math.min(part * maxBlob, bytes.size))
                            val chunkValues = ContentValues()
                            chunkValues.put("event_id", insert)
                            chunkValues.put("sequence_num", part)
                            chunkValues.put("bytes", chunk)
                            database.insert("event_payloads", null, chunkValues)
                        }
                    }
                    // Each metadata entry becomes its own event_metadata row keyed by the event
                    // id. An empty map writes no rows.
                    for (entry in Collections.unmodifiableMap(event.metadata).entries) {
                        val metadataValues = ContentValues()
                        metadataValues.put("event_id", insert)
                        metadataValues.put("name", entry.key as String?)
                        metadataValues.put("value", entry.value as String?)
                        database.insert("event_metadata", null, metadataValues)
                    }
                    eventId = insert
                }
                // Returns the new events rowid, or -1 when the event was dropped because storage
                // was full.
                return eventId
            }
            // Reads stored events of one transport target, joining split payloads.
            16 -> {
                val store = payload1 as SqlEventStore
                // Each row read becomes a PersistedEvent added to this list, which belongs to the
                // caller. The branch itself returns null.
                val results = payload2 as ArrayList<Any?>
                val target = payload3 as TransportTarget
                // Columns are read by index: 0 id, 1 transport name, 2 event time, 3 uptime, 4
                // encoding name, 5 inline payload, 6 code, 7 inline flag, 8 product id, 9
                // pseudonymous id, and 10 and 11 the experiment id blobs. The query that produces
                // this cursor must keep that order.
                val cursor = input as Cursor
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    val isInline = cursor.getInt(7) != 0
                    val builder = CameraComponents()
                    builder.metadata = HashMap<String, String>()
                    val transportName = cursor.getString(1)
                    // A row with a null transport name is reported through Failures.missing and
                    // ends the loop, so any rows after it are not read.
                    if (transportName == null) {
                        Failures.missing("Null transportName")
                        break
                    }
                    builder.transportName = transportName
                    builder.eventMillis = cursor.getLong(2)
                    builder.uptimeMillis = cursor.getLong(3)
                    if (isInline) {
                        val encodingName = cursor.getString(4)
                        // A null encoding name falls back to the store's DEFAULT_ENCODING. The
                        // same rule is used for split payloads.
                        val encoding = if (encodingName == null) SqlEventStore.DEFAULT_ENCODING else PayloadEncoding(encodingName)
                        val blob = cursor.getBlob(5)
                        builder.payload = EncodedPayload(encoding, blob)
                    } else {
                        val encodingName = cursor.getString(4)
                        val encoding = if (encodingName == null) SqlEventStore.DEFAULT_ENCODING else PayloadEncoding(encodingName)
                        // Chunks of a split payload are fetched ordered by sequence_num, so
                        // joining them in order restores the original bytes.
                        val chunks = store.database()
                            .query(
                                "event_payloads", arrayOf("bytes"), "event_id = ?",
                                arrayOf(id.toString()), null, null, "sequence_num"
                            )
                        val bytes: ByteArray
                        try {
                            val parts = ArrayList<ByteArray>()
                            // The first pass adds up chunk sizes to size the output array. The
                            // second pass copies each chunk at the running offset, so chunks of
                            // 1000, 1000 and 500 bytes land at offsets 0, 1000 and 2000.
                            var total = 0
                            while (chunks.moveToNext()) {
                                val blob = chunks.getBlob(0)
                                parts.add(blob)
                                total += blob.size
                            }
                            bytes = ByteArray(total)
                            var offset = 0
                            for (index in 0 until parts.size) {
                                val part = parts[index]
                                System.arraycopy(part, 0, bytes, offset, part.size)
                                offset += part.size
                            }
                        } finally {
                            // The chunk cursor is closed even if reading or copying throws.
                            chunks.close()
                        }
                        builder.payload = EncodedPayload(encoding, bytes)
                    }
                    // Optional columns are set only when they are not NULL, so missing values keep
                    // the builder's defaults.
                    if (!cursor.isNull(6)) {
                        builder.code = cursor.getInt(6)
                    }
                    if (!cursor.isNull(8)) {
                        builder.productId = cursor.getInt(8)
                    }
                    if (!cursor.isNull(9)) {
                        builder.pseudonymousId = cursor.getString(9)
                    }
                    if (!cursor.isNull(10)) {
                        builder.experimentIdsClear = cursor.getBlob(10)
                    }
                    if (!cursor.isNull(11)) {
                        builder.experimentIdsEncrypted = cursor.getBlob(11)
                    }
                    val record = builder.build()
                    // Each event is paired with its database id and with the target the query was
                    // run for.
                    results.add(PersistedEvent(id, target, record))
                }
                return null
            }
            // Groups dropped-event counts by source and builds the metrics report.
            else -> {
                val store = payload1 as SqlEventStore
                // grouped maps each source name to a list of DroppedCount. The caller supplies the
                // map, and anything already in it is kept and added to.
                val grouped = payload2 as HashMap<Any?, Any?>
                val draft = payload3 as ReportDraft
                // draft.sources is filled here and later passed into the report as an unmodifiable
                // list.
                val sources = draft.sources as ArrayList<Any?>
                val cursor = input as Cursor
                while (cursor.moveToNext()) {
                    val name = cursor.getString(0)
                    // Drop-reason codes map as follows: 0 stays unknown, and 1 to 6 map to fixed
                    // reasons, for example 2 gives CACHE_FULL. Any other code is logged as a
                    // warning and stays REASON_UNKNOWN.
                    val code = cursor.getInt(1)
                    var reason = DropReason.REASON_UNKNOWN
                    if (code != 0) {
                        if (code == 1) {
                            reason = DropReason.MESSAGE_TOO_OLD
                        } else if (code == 2) {
                            reason = cacheFull
                        } else if (code == 3) {
                            reason = DropReason.PAYLOAD_TOO_BIG
                        } else if (code == 4) {
                            reason = DropReason.MAX_RETRIES_REACHED
                        } else if (code == 5) {
                            reason = DropReason.INVALID_PAYLOD
                        } else if (code == 6) {
                            reason = DropReason.SERVER_ERROR
                        } else {
                            AppUtils.warn(
                                "SQLiteEventStore",
                                "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN",
                                code
                            )
                        }
                    }
                    val count = cursor.getLong(2)
                    // A name seen for the first time gets a new list, so several rows with the
                    // same source name collect in one list.
                    if (!grouped.containsKey(name)) {
                        grouped.put(name, ArrayList<Any?>())
                    }
                    (grouped.get(name) as MutableList<Any?>).add(DroppedCount(count, reason))
                }
                // Produces one SourceMetrics per source name, each with a read-only view of its
                // counts.
                for (entry in grouped.entries) {
                    val key = entry.key as String?
                    val list = Collections.unmodifiableList(entry.value as List<Any?>)
                    sources.add(SourceMetrics(key, list))
                }
                // The metrics window runs from the stored last upload time to the current clock
                // time.
                val time = store.clock.getTime()
                val database = store.database()
                // The read of global_log_event_state runs in its own transaction. The finally
                // block always ends it, so a query that throws never reaches
                // setTransactionSuccessful.
                database.beginTransaction()
                val window: MetricsWindow
                try {
                    val lastUpload = database.rawQuery(
                        "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                        arrayOf<String>()
                    )
                    try {
                        lastUpload.moveToNext()
                        val lastUploadMs = lastUpload.getLong(0)
                        window = MetricsWindow(lastUploadMs, time)
                    } finally {
                        lastUpload.close()
                    }
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                draft.window = window
                // Storage use is computed again from page_size times page_count. The maximum here
                // comes from StoreConfig.DEFAULT, not from the store's own config.
                val pageCount = store.database().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val usedBytes = store.database().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                val maxBytes = StoreConfig.DEFAULT.maxStorageBytes
                val storageInfo = StorageInfo(usedBytes, maxBytes)
                draft.globalInfo = GlobalInfo(storageInfo)
                // The value from the store's packageName supplier becomes the report's app
                // namespace.
                draft.appNamespace = store.packageName.get() as String?
                return MetricsReport(
                    draft.window as MetricsWindow?, Collections.unmodifiableList(sources), draft.globalInfo as GlobalInfo?,
                    draft.appNamespace as String?
                )
            }
        }
    }

    /**
     * Handles fragment results. Each branch hands a value built from the result or payloads to a
     * callback, and only then clears the stored result in the owner's result manager.
     */
    override fun onFragmentResult(resultKey: String, result: Bundle) {
        when (opcode) {
            5 -> {
                val callback = payload1 as (Any?) -> Any?
                val listener = payload2 as ResultOwner
                val documentId = payload3 as String?
                val byteArray = result.getByteArray("get_location_value")
                // If the get_location_value byte array is missing, the callback gets null.
                // Otherwise the bytes are read back into a GetLocationValue.
                val model = if (byteArray != null) {
                    StorableReader.read(GetLocationValue::class.java, ByteArrayInput(byteArray))
                } else {
                    null
                }
                callback.invoke(model)

                // The result is cleared only after the callback returns, using the key held in
                // payload3.
                listener.resultManager().clearResult(documentId)
            }
            20 -> {
                val callback = payload1 as SuccessCallback
                val listener = payload2 as ResultOwner
                val documentId = payload3 as String?
                callback.invoke(result.getBoolean("is_successful"))
                listener.resultManager().clearResult(documentId)
            }
            else -> {
                val callback = payload1 as (Any?) -> Any?
                val members = payload2 as Array<PickedItem>
                val listener = payload3 as ResultOwner
                // The picked items and the owner from the payloads are combined into a
                // SelectionResult; the result bundle is not consulted.
                callback.invoke(SelectionResult.from(members, listener))

                // This branch always clears the fixed PICK_ITEMS key rather than a key taken from
                // a payload.
                listener.resultManager().clearResult(RequestKeys.PICK_ITEMS)
            }
        }
    }

    /**
     * Opcode 0 passes payload2 untyped to RemoteUtils.e, and every other opcode casts payload2 to
     * a Throwable for RemoteUtils.b. Both take the callback from payload1 and a string from
     * payload3.
     */
    override fun call(): Any? {
        when (opcode) {
            0 -> {
                val callback = payload1 as IOnDoneCallback?
                val name = payload3 as String?
                return RemoteUtils.e(callback, payload2, name)
            }
            else -> return RemoteUtils.b(payload1 as IOnDoneCallback?, payload2 as Throwable?, payload3 as String?)
        }
    }

    /**
     * Stores one event and then tells the work scheduler about the target. The store runs an
     * opcode 15 instance of this class, whose apply inserts the event. Scheduling happens even
     * when apply returned -1 because storage was full.
     */
    override fun execute(): Any? {
        val scheduler = payload1 as EventScheduler
        val target = payload2 as TransportTarget
        val event = payload3 as EventRecord
        val store = scheduler.eventStore
        val priority = target.priority
        // Level 3 is Android's Log.DEBUG.
        if (Log.isLoggable(AppUtils.logTag("SQLiteEventStore"), 3)) {
            // the message is built but never written
            StringBuilder("Storing event with priority=").append(priority)
        }
        // payload3 becomes the event and payload2 the target, so the new instance gets them in the
        // order opcode 15 casts them: store, event, target.
        store.inTransaction(OpcodeCallback(15, store, event, target)) as Long
        scheduler.workScheduler.schedule(target, 1, false)
        return null
    }

    /**
     * Handles a dialog button or menu item, where true reports the click as handled. Opcode 9
     * returns false when its input is incomplete, and opcode 21 returns whatever the access check
     * returns.
     */
    override fun onClick(menu: MenuDialog, itemId: Int): Boolean {
        when (opcode) {
            2 -> {
                val context = payload1 as RouteScreen
                val file = payload2 as RouteItem
                val myRoutesDetailFragment = payload3 as RouteTarget
                // The route's current source is read at click time, not when the callback was
                // built.
                RouteActions.perform(context, file, context.routeSource.current(), myRoutesDetailFragment)
                return true
            }
            3 -> {
                val listFragment: BaseExpandableListFragment = payload1 as WmsProviderListFragment
                (payload2 as ProviderManager).addProvider(payload3 as ProviderSimple, true, true)
                listFragment.reload(true, null)
                return true
            }
            4 -> {
                val context = payload1 as ConditionController
                val condition = payload2 as Condition
                context.execute(condition, payload3 as ConditionAction, true)
                return true
            }
            6 -> {
                val directory = payload1 as File
                val context = payload2 as PrefMapIconPack.IconPackPicker
                val iconDescription = payload3 as ListItemParams

                // The icon pack directory is deleted first; the list model and the view are
                // updated afterwards.
                IconPackFiles.delete(directory)
                val packs = context.packs

                // The index is taken before removal, so the notification below refers to the row
                // that was removed.
                val position = packs.indexOf(iconDescription)

                // If the deleted pack was selected, the pack returned by ListUtils.pick over the
                // pack list is selected instead.
                if (iconDescription.selected) context.select(ListUtils.pick(packs) as ListItemParams?)

                packs.remove(iconDescription)
                val adapter = context.rv.adapter
                // A recycler view with no adapter skips the notification.
                if (adapter != null) {
                    adapter.observable.notifyRangeRemoved(position + 1, 1)
                }

                return true
            }
            9 -> {
                val context = payload1 as CreateCopyDialog
                val checkBoxGPX: CompoundButton = payload2 as CheckBox
                val checkBoxResizePhoto: CompoundButton = payload3 as CheckBox

                // A negative folder id means no folder is chosen. The copy is not started and
                // false is returned.
                val folderId = context.folChooser.selectedFolderId
                if (folderId >= 0L) {
                    val sourceDir = InputChecks.textOrNull(context.etName, true)
                    // A null result from InputChecks.textOrNull for the name field also returns
                    // false without starting the copy.
                    if (sourceDir != null) {
                        val destName = context.etDesc.text.toString()
                        val sameName = checkBoxGPX.isChecked

                        val keepMetaData = checkBoxResizePhoto.isChecked

                        val duplicateFragment = TaskProgressDialog()
                        // The copy runs as a task inside a progress dialog shown under the tag
                        // DIALOG_TAG_CREATE_COPY.
                        duplicateFragment.setTask(CreateCopyTask(context, sameName, keepMetaData, sourceDir, destName, folderId))
                        UiSupport.showDialog(
                            context.dialogManager(), duplicateFragment,
                            "DIALOG_TAG_CREATE_COPY"
                        )
                        return true
                    }
                }
                return false
            }
            14 -> {
                val context = payload1 as FileLocation
                val baseFragment = payload2 as PageMoveRootFragment
                val nd = payload3 as FileLocation

                // The chosen location is saved under lco_file_manager_root_dir before moveRoot
                // runs.
                UiSupport.storeValue(
                    "lco_file_manager_root_dir",
                    StoredLocation(
                        context,
                        7
                    )
                )

                // Both option check states are read at click time and passed to the move.
                baseFragment.moveRoot(
                    nd, context, baseFragment.primaryOption().isChecked,
                    baseFragment.secondaryOption().isChecked
                )
                return true
            }
            18 -> {
                val webViewSettings = payload1 as TrainingDiarySettings
                val account = payload2 as BaseActivity
                val context = payload3 as ActionSheet

                // The link is built from the workout id and the session value as the sso query
                // parameter. It is opened through the shared browser helper, and the action sheet
                // is closed afterwards.
                val urlRed =
                    "https://trainingstagebuch.org/m/workouts/edit/" + webViewSettings.workoutId + "?sso=" +
                        (webViewSettings.session.value() as String?)
                LinkOpener.open(Browser.shared, account, urlRed, null, 28)
                context.close(null, true)
                return true
            }
            19 -> {
                val playerId = payload3 as String?
                val webViewSettings = payload1 as VeloHeroSettings
                val account = payload2 as BaseActivity

                // Builds an edit link from payload3 and the settings' sso token. Unlike opcode 18,
                // no sheet is closed afterwards.
                val urlRed =
                    "https://app.velohero.com/workouts/edit/" + playerId + "?sso=" + webViewSettings.ssoToken()
                LinkOpener.open(Browser.shared, account, urlRed, null, 28)
                return true
            }
            21 -> {
                val webViewSettings = payload1 as BaseActivity
                val account = payload3 as String?
                val r = payload2 as ElevationJob

                // The elevation download goes through FeatureAccess under the key
                // get_elevation_download, wrapped in an ElevationAction with code 22. The check's
                // result becomes the click result.
                return FeatureAccess.shared.runChecked("get_elevation_download", webViewSettings, ElevationAction(22, account, r))
            }
            24 -> {
                val frag = payload1 as OnBoardMapCalibrator
                val mapFile = payload2 as File
                val t = payload3 as DialogController

                // The fragment is marked busy before calibration is launched. The coroutine runs
                // on the fragment's lifecycle scope, so it is cancelled when that lifecycle is
                // destroyed.
                frag.setBusy(true)

                CoroutineLauncher.launch(frag.lifecycle.coroutineScope, null, null, CalibrationTask(t, mapFile, null, 5), 3)
                return true
            }
            else -> {
                val context = payload1 as EditFragment
                val state = payload3 as String
                val layout = payload2 as InputTextLayout

                // The text of the input layout is written to the model under the key held in
                // payload3.
                val model = context.model()
                model.setValue(
                    state,
                    layout.getText()
                )
                return true
            }
        }
    }

    /**
     * Adds the clicked action item unless it is already present. For a duplicate, a warning is
     * shown inline on the matching row, or as a toast when no suitable row holder is found.
     */
    override fun onItemClick(adapter: ItemListAdapter, listItemParams: ListItemParams, position: Int) {
        val thisRef = payload1 as ActionListener
        val bindings = payload2 as Array<Pair<*, *>>
        val popUpWindows = payload3 as Array<MenuDialog?>

        // The id goes through Int before Long, so only its low 32 bits are kept. For example,
        // 0x100000005 becomes 5.
        val id = listItemParams.id.toInt().toLong()
        if (thisRef.matchesId(id)) {
            // The second value of the first binding pair is taken as the RecyclerView that shows
            // the list.
            val listView = bindings[0].second as RecyclerView
            val message = Texts.formatString(
                arrayOf<Any?>(listItemParams.title),
                R.string.item_X_already_exist
            )

            if (listView.adapter is ItemListAdapter) {
                val itemAdapter: ItemAdapter = listView.adapter as ItemListAdapter
                val count = itemAdapter.itemCount
                // Items are compared by equality. The first match whose view holder is a
                // ListItemHolder gets the inline warning, and the method returns.
                for (i in 0 until count) {
                    if (itemAdapter.itemAt(i, true) == listItemParams) {
                        val child = listView.findViewHolderAt(i, false)
                        if (child is ListItemHolder) {
                            val info = child.itemLayout

                            val backgroundColor = ThemeColors.warningBackground()
                            info.setBottomExtraFullWidth()

                            val layout = info.extraContainer
                            View.inflate(info.context, R.layout.view_list_item_inner_info, layout)
                            ViewHelpers.setUpContainer(layout, null)

                            val findViewById: View =
                                layout.findViewById<FrameLayout>(R.id.frame_layout_info)

                            // -1 and -2 are the values of Android's MATCH_PARENT and WRAP_CONTENT
                            // layout params.
                            ViewHelpers.setWidth(-1, findViewById)
                            ViewHelpers.setHeight(-2, findViewById)
                            findViewById.setBackgroundColor(backgroundColor)
                            ViewHelpers.setUpContent(findViewById, null)

                            findViewById
                                .findViewById<ImageView>(R.id.image_view_info)
                                .setImageResource(R.drawable.ic_warning)
                            findViewById.findViewById<TextView>(R.id.text_view_info).text = message

                            ViewHelpers.show(findViewById, 0, AnimType.ALPHA)
                            // Padding is zeroed while the warning shows. After 3000 ms, a
                            // SwitchAction with code 26 runs on the main thread with the warning
                            // view and the item layout.
                            info.setPadding(0, 0, 0, 0)
                            MainThread.postDelayed(
                                3000L,
                                SwitchAction(26, findViewById, info)
                            )
                            return
                        }
                    }
                }
            }
            // Reached when the adapter is not a list item adapter or no matching row had a
            // ListItemHolder. The same message is then shown as a medium-length warning toast.
            Notice(NoticeType.WARNING, NoticeLength.MEDIUM).let {
                it.text = message
                it.show(0L)
            }
            return
        }
        // A new item is added by its id, and the first popup, if present, is dismissed.
        thisRef.add(ActionItems.fromId(id))
        popUpWindows[0]?.dismiss()
    }

    /**
     * Fills a FutureCompleter. Each branch first registers a cancel listener using
     * CallerThreadExecutor.INSTANCE and then starts the work. Opcode 7 returns the string in
     * payload3, and the other branch returns the launched coroutine.
     */
    override fun resolve(receiver: FutureCompleter<Any?>): Any? {
        val retryPredicate = CallerThreadExecutor.INSTANCE
        when (opcode) {
            7 -> {
                val executor = payload1 as Executor
                val context = payload3 as String?
                val call = payload2 as () -> Any?
                val cancelled = AtomicBoolean(false)
                // Cancelling the future sets the shared flag through FlagTask, and CompleteTask is
                // given that same flag.
                receiver.addCancelListener(FlagTask(cancelled, 0), retryPredicate)

                // The call runs on the given executor, and CompleteTask passes its outcome to the
                // receiver.
                executor.execute(CompleteTask(cancelled, receiver, call, 0))
                return context
            }
            else -> {
                val context = payload1 as ExecutionContext
                val sharingStarted = payload2 as StartMode
                val block = payload3 as (Any?, Any?) -> Any?
                val job = context.get(JobKey.KEY) as JobHandle?
                receiver.addCancelListener(JobCallback(job, 21), retryPredicate)

                // The block is launched in a scope built from the same context, using the given
                // start mode. It is wrapped in a SuspendAction that reports its outcome to the
                // receiver.
                return CoroutineLauncher.launch(
                    ScopeFactory.scopeOf(context), null, sharingStarted, SuspendAction(
                        block,
                        receiver,
                        null,
                        14
                    ), 1
                )
            }
        }
    }

    /**
     * Continuation run once a token string is available. The token is saved in shared preferences
     * together with the current time and the value of appVersion(). Then, for the app named
     * [DEFAULT] only, a broadcast is sent when the conditions below hold.
     */
    override fun then(result: Any?): Task<Any?> {
        val timing = payload1 as FirebaseMessaging
        val periodic = payload3 as String?

        val dataIgnoredDuringSync = payload2 as SavedToken?
        val iid = result as String

        val syncedTokenStore = FirebaseMessaging.c(timing.b)
        val lastSyncTimestamp = timing.a
        lastSyncTimestamp.checkAlive()
        // The app named [DEFAULT] uses an empty key prefix, and any other app uses its persistence
        // key, so their entries do not share keys.
        val syncedTokenKey =
            if ("[DEFAULT]" == lastSyncTimestamp.name) ""
            else lastSyncTimestamp.persistenceKey()
        val lastPingLabel = timing.i.appVersion()
        // The write happens while holding the store's lock, and commit writes synchronously before
        // the block exits.
        synchronized(syncedTokenStore) {
            val syncedToken: String? = SavedToken.encode(System.currentTimeMillis(), iid, lastPingLabel)
            // When SavedToken.encode returns null, nothing is stored.
            if (syncedToken != null) {
                val edit: SharedPreferences.Editor =
                    (syncedTokenStore.prefs as SharedPreferences).edit()
                // The key has the form prefix|T|payload3|*. For example, the default app with
                // payload3 "abc" gives "|T|abc|*".
                edit.putString("$syncedTokenKey|T|$periodic|*", syncedToken)
                edit.commit()
            }
        }

        // The token is announced when timing.d.isEnabled() is true, when there was no saved token,
        // or when the new token differs from the saved value.
        if (timing.d.isEnabled() || dataIgnoredDuringSync == null || iid != (dataIgnoredDuringSync.value as String?)) {
            val lastSyncTimestamp = timing.a
            lastSyncTimestamp.checkAlive()
            if ("[DEFAULT]" == lastSyncTimestamp.name) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    lastSyncTimestamp.checkAlive()
                }
                val isAutoInitEnabled = timing.d.isEnabled()
                val intent = Intent()
                intent.putExtra("token", iid)
                // The same isEnabled check picks the action: FCM_REGISTERED when enabled and
                // NEW_TOKEN otherwise. The token travels in the "token" extra.
                if (isAutoInitEnabled) {
                    intent.action = "com.google.firebase.messaging.FCM_REGISTERED"
                } else {
                    intent.action = "com.google.firebase.messaging.NEW_TOKEN"
                }
                TokenBroadcaster(timing.b).send(intent)
            }
        }
        // The continuation always completes with the token string.
        return Tasks.forResult<Any?>(iid)
    }

    /**
     * Continuation over a finished task. Opcode 25 forwards the task's outcome, 27 decides whether
     * fetched config is activated, and the default branch opens the stream connection.
     */
    override fun then(task: Task<Any?>): Any? {
        var url: URL? = null
        when (opcode) {
            25 -> {
                val resultSource = payload1 as TaskCompletionSource<Any?>
                val secondCall = payload2 as AtomicBoolean
                val cancellation = payload3 as CancellationTokenSource
                // Outcomes are forwarded with trySet calls, so a source that is already complete
                // keeps its first outcome.
                if (task.isSuccessful) {
                    resultSource.trySetResult(task.result)
                } else if (task.exception != null) {
                    resultSource.trySetException(task.exception!!)
                } else if (secondCall.getAndSet(true)) {
                    cancellation.cancel()
                }
                return Tasks.forResult<Any?>(null)
            }
            27 -> {
                val activator = payload1 as ConfigActivator
                val fetchedTask = payload2 as Task<*>
                val activeTask = payload3 as Task<*>
                val next: Task<*>
                // Activation needs a successful fetch with a non-null snapshot. Otherwise the
                // continuation yields false.
                if (fetchedTask.isSuccessful && fetchedTask.result != null) {
                    val fetched = fetchedTask.result as ConfigSnapshot
                    if (activeTask.isSuccessful) {
                        val active = activeTask.result as ConfigSnapshot?
                        if (active != null && fetched.fetchTime.equals(active.fetchTime)) {
                            return Tasks.forResult(java.lang.Boolean.FALSE)
                        }
                    }
                    // The fetched snapshot is put as the activated config, and then
                    // ActivationResult runs on the activator's executor.
                    next = activator.activated.put(fetched).continueWith(activator.executor, ActivationResult(activator))
                } else {
                    next = Tasks.forResult(java.lang.Boolean.FALSE)
                }
                return next
            }
            else -> {
                val connector = payload1 as StreamConnector
                val tokenTask = payload2 as Task<*>
                val idTask = payload3 as Task<*>
                val next: Task<*>
                // The token task is checked before the id task. If both failed, the token failure
                // is reported, with its exception as the cause.
                if (!tokenTask.isSuccessful) {
                    next = Tasks.forException<Any?>(
                        ConfigSyncException(
                            "Firebase Installations failed to get installation auth token for config update listener connection.",
                            tokenTask.exception
                        )
                    )
                } else if (!idTask.isSuccessful) {
                    next = Tasks.forException<Any?>(
                        ConfigSyncException(
                            "Firebase Installations failed to get installation ID for config update listener connection.",
                            idTask.exception
                        )
                    )
                } else {
                    val connection: HttpURLConnection
                    try {
                        try {
                            url = URL(connector.endpoint())
                        } catch (e: MalformedURLException) {
                            Log.e("FirebaseRemoteConfig", "URL is malformed")
                        }
                        // Opening the connection and calling connector.prepare with the
                        // installation id and token share one IOException handler, which fails the
                        // task with a ConfigSyncException.
                        connection = url!!.openConnection() as HttpURLConnection
                        val token = (tokenTask.result as InstallToken).token
                        connector.prepare(connection, idTask.result as String?, token)
                    } catch (e: IOException) {
                        return Tasks.forException<Any?>(ConfigSyncException("Failed to open HTTP stream connection", e))
                    }
                    // On success, the continuation yields the prepared connection.
                    next = Tasks.forResult(connection)
                }
                return next
            }
        }
    }
}
