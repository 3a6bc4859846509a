/*
 * Runs one of many unrelated small actions through a single callable object. Each
 * DispatchTaskUnbuiltCases stores an integer kind and two untyped arguments, and invoke casts
 * those arguments to the types that kind's branch expects, then runs that branch. The branches
 * cover view updates, text annotation, opening links, JSON alias checks, work scheduling, HTTP/2
 * stream and settings handling, sharing, screen wake-up and sync planning. Branches share nothing
 * but a few locals declared before the switch. A caller must pair each kind with arguments of the
 * matching types, because a mismatch throws at the cast. DispatchTaskDebugSyncPlan is a standalone
 * function that builds the same kind of sync plan as branch 16.
 */
package app.store

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.work.impl.WorkDatabase
import app.search3.ActionSuspendLambda
import ui.animation.TransitionStyle
import app.clipboard.ClipboardUtils
import app.common.CoroutineLauncher
import app.common.CoroutineScope
import archive.CompressionType
import archive.Compressor
import app.context.AppContextHolder
import app.context.DisplayUtils
import app.context.IntentHelper
import app.context.ResourceUtils
import app.context.SharedHelpers
import app.coroutine.TaskCoroutine
import app.data.DataWrapper
import app.ui4.DialogDimens
import app.dispatchers.DispatcherMain
import app.elevation.ElevationCheckTask
import app.events2.ActionTask
import app.format.StringConcat
import app.util10.AppHelpers
import app.holder.AppUtils
import app.input.TextFieldValue
import app.fs.Buffer2
import app.items.SelectableItem
import json4.JsonAliases
import json4.JsonCodec
import app.json.internal.DescriptorValidator
import app.searchpager.ItemState
import app.dispatch12.DispatchListener
import app.listing.ItemViewListener
import app.listing.ListItemParams
import app.locus.core.CollectionUtils
import app.locus.core.EmptyList2
import app.locus.core.MapUtils
import app.locus.intents.IntentApiHelper
import app.locus.lambda.MapTheme
import app.mapper.JsonMapper
import app.nodes.ModifierNode
import app.onedrive.OneDriveStorage
import app.platform.ActionHandler
import pointer.PointerInputEventProcessor
import app.dispatch3.AbstractPreference
import app.qualifiers.Qualifiers
import app.regex.MapMatcher
import app.richtext.StyledText
import app.richtext.TextAnnotation
import app.rating.TextRange
import app.richtext.UrlLink
import app.ui8.RouteData
import device.ScreenLockManager
import units.TypeDescriptor
import units.VariantUnit
import serialization.errors.UnknownFieldException
import app.state.MutableState
import app.state.ReadableState
import app.connectivity.StringUtils
import app.sync.mapping.SyncOperationsMapper
import app.sync.work.MessageAction
import app.taskqueue.TasksQueue
import app.livetrack2.RunnableFunction
import app.ui6.AnnotatedText
import app.textlinks.AnnotatedTextScope
import app.textlinks.AnnotationBuilder
import app.themes.BaseThemeSelectionFragment
import app.themes.ThemeCloseBehavior
import app.toast.ToastBuilder
import app.util6.TriState
import app.values.Pair2
import app.elnevia.W3wShareFragment
import app.wiki.PageTab
import app.compose.screens.WikipediaViewModel
import app.locus.util2.ClipboardHelper
import app.workers.FilterStore
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.geocaching.view.model.GcaType
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.tasksQueue.actions.ActionDownloadHgt
import com.dradenia.locusworld.server.api.v2.sync.dto.CalculatedSyncPlan
import com.dradenia.locusworld.server.api.v2.sync.dto.ObjectCounts
import com.dradenia.locusworld.server.api.v2.sync.dto.SyncPlan
import com.dradenia.locusworld.server.api.v2.sync.dto.request.CalculateChangesRequest
import com.google.android.material.card.MaterialCardView
import kotlin.jvm.internal.Ref
import weltatra.android.locus.R
import okhttp3.RequestBody
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream
import okhttp3.internal.http2.Settings
import okhttp3.internal.platform.Platform
import java.io.IOException
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.UUID
import java.util.regex.Matcher

/**
 * Small action bound to two arguments; [kind] selects which action [invoke] runs.
 */
class DispatchTaskUnbuiltCases(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : () -> Any? {
    /**
     * Builds a kind 2 action from an annotation and a handler; the scope argument is accepted but
     * not stored.
     */
    constructor(scope: AnnotatedTextScope?, range: TextAnnotation, handler: ActionHandler) : this(2, range, handler)

    /**
     * Returns a value for kinds 1, 6, 7, 11, 15, 16, 26, 27, 28 and the default branch, and
     * returns Unit for every other kind, so callers that use the result must know which kind they
     * built.
     */
    override fun invoke(): Any? {
        // These locals are declared once for all branches: streams is used only by kind 18, pref
        // only by kind 3, i holds the kind 5 margin offset and stays 0 unless the view is too
        // wide, and changed is never reassigned, so it is always true where kinds 11, 27 and 28
        // read it.
        var streams: Array<Http2Stream>? = null
        var pref: MapTheme? = null
        var changed = true
        var i = 0
        // Kinds 0 to 28 have their own branches, and any other value, including a negative one,
        // falls through to the pattern-matching else branch.
        when (kind) {
            0 -> {
                val style = TransitionStyle.ALPHA
                val text = first as CharSequence?
                val frag = second as StoreMapFragment
                // Non-empty text goes into the top info view and the card gets the value 0; empty
                // or null text leaves the view untouched and gives the card 8. Both calls use the
                // alpha transition.
                if (StringUtils.hasText(text)) {
                    val view: TextView = frag.tvTopInfo
                    view.text = text
                    val card: MaterialCardView = frag.cardView
                    IntentApiHelper.setVisibility(card, 0, style)
                } else {
                    val card: MaterialCardView = frag.cardView
                    IntentApiHelper.setVisibility(card, 8, style)
                }
                return Unit
            }
            1 -> {
                // A null scope skips all work and returns second unchanged, which may itself be
                // null.
                val state = first as AnnotatedTextScope?
                var result = second as StyledText?
                if (state != null) {
                    val list: SnapshotStateList<*> = state.annotators
                    val empty = list.isEmpty()
                    var current = state.text
                    // Annotators run in list order on a single builder, so each one sees the text
                    // produced by the ones before it. With an empty list the text is written back
                    // unchanged.
                    if (!empty) {
                        val builder = AnnotationBuilder(current)
                        for (item in list) {
                            (item as (AnnotationBuilder) -> Unit).invoke(builder)
                        }
                        current = builder.text
                    }
                    state.text = current
                    // The scope's text wins when it is non-null; otherwise the caller-supplied
                    // fallback is returned.
                    if (current != null) {
                        result = current
                    }
                }
                return result
            }
            2 -> {
                val stateFirst = first as TextAnnotation
                val target = second as ActionHandler
                val value = stateFirst.item
                // Only UrlLink items act; any other annotation item does nothing and returns Unit.
                if (value is UrlLink) {
                    try {
                        val url = value.url
                        try {
                            val context: Context = target.context
                            val uri = Uri.parse(url)
                            context.startActivity(Intent("android.intent.action.VIEW", uri))
                        } catch (e1: ActivityNotFoundException) {
                            val s = "Can't open " + url + "."
                            throw IllegalArgumentException(s, e1)
                        }
                    } catch (e1: IllegalArgumentException) {
                    }
                }
                return Unit
            }
            3 -> {
                val item = first as SelectableItem
                val frag = second as BaseThemeSelectionFragment
                val payload = item.payload
                // The theme is applied only when the payload is a MapTheme; any other payload, or
                // null, leaves the fragment untouched.
                if (payload is MapTheme) {
                    pref = payload
                }
                if (pref != null) {
                    frag.applyTheme(pref, ThemeCloseBehavior.CLOSE_ON_THEME_SELECTION)
                }
                return Unit
            }
            4 -> {
                val prefBool = first as PrefBoolean
                (second as MutableState<Boolean>).setValue(true)
                AbstractPreference.setValueWithDefaults(prefBool, false, false, false, 14)
                return Unit
            }
            5 -> {
                val view = first as View
                val frag = second as ToastBuilder
                view.setBackgroundResource(R.drawable.var_empty)
                // Margins are adjusted only when the view sits in a FrameLayout; otherwise only
                // the background is changed.
                if (view.layoutParams is FrameLayout.LayoutParams) {
                    val params = view.layoutParams as FrameLayout.LayoutParams
                    val width = view.width
                    val maxWidth = DialogDimens.maxWidth
                    // When the view is wider than the dialog maximum, half the excess is added to
                    // each side margin. For example, a width of 1000 against a maximum of 600
                    // gives i = 200 on the left and on the right.
                    if (width > maxWidth) {
                        i = (view.width - maxWidth) / 2
                    }
                    val gravity = frag.type.gravity
                    // A gravity of 48 is copied onto the params and pushes the top margin down by
                    // the toolbar height plus triple padding. Any other gravity keeps the params'
                    // own gravity and adds 72 dp, converted to pixels, to the bottom margin.
                    if (gravity == 48) {
                        params.gravity = gravity
                        val i1 = params.leftMargin + i
                        val topMargin = params.topMargin
                        val i2 = ResourceUtils.getDimenPx(R.dimen.toolbar_default_height) + topMargin
                        params.setMargins(i1, ResourceUtils.getDimenPx(R.dimen.component_padding_triple) + i2,
                            params.rightMargin + i, params.bottomMargin)
                    } else {
                        val i1 = params.leftMargin + i
                        val topMargin = params.topMargin
                        val i2 = params.rightMargin + i
                        val f = params.bottomMargin.toFloat()
                        params.setMargins(i1, topMargin, i2, (DisplayUtils.dpToPx(72.0f) + f).toInt())
                    }
                    // Reassigning the params is what makes the view apply the changed margins and
                    // gravity.
                    view.layoutParams = params
                }
                return Unit
            }
            6 -> {
                val desc = first as TypeDescriptor
                val codec = second as JsonCodec
                // The map goes from each alias name to the index of the element that declared it,
                // so a clash can name both elements.
                val map = LinkedHashMap<String, Int>()
                // The descriptor is validated against the codec before any alias is read, so an
                // invalid descriptor fails before the alias scan starts.
                DescriptorValidator.validate(desc, codec)
                val count = desc.elementCount()
                for (i1 in 0 until count) {
                    val iterable = desc.elementAnnotations(i1)
                    val list = ArrayList<Any?>()
                    for (o in iterable) {
                        if (o is JsonAliases) {
                            list.add(o)
                        }
                    }
                    // Only the first JsonAliases annotation on an element counts; any further ones
                    // are ignored.
                    val alias = CollectionUtils.firstOrNull(list) as JsonAliases?
                    if (alias != null) {
                        val names = alias.names()
                        if (names != null) {
                            for (s in names) {
                                // The message says "enum value" for tagged descriptors and
                                // "property" for all others.
                                val s1 = if (desc.kind() == VariantUnit.TAGGED) "enum value" else "property"
                                // A name claimed twice throws. For example, if element 0 has
                                // aliases a and b and element 1 has alias b, the second b throws a
                                // message naming both elements. The same name repeated within one
                                // element also throws.
                                if (map.containsKey(s)) {
                                    val s2 = "The suggested name '" + s + "' for " + s1 + " " + desc.elementName(i1) +
                                        " is already one of the names for " + s1 + " " +
                                        desc.elementName((MapUtils.getValue(s, map) as Number).toInt()) + " in " + desc
                                    throw UnknownFieldException(s2)
                                }
                                map[s] = i1
                            }
                        }
                    }
                }
                // A descriptor with no aliases at all returns EmptyList2 instead of an empty map.
                return if (map.isEmpty()) EmptyList2 else map
            }
            7 -> return (first as OneDriveStorage).exists(second as String)
            8 -> {
                val scope = first as CoroutineScope
                val routeData = second as RouteData
                CoroutineLauncher.launch(scope, null, null, TaskCoroutine(routeData, null, 29), 3)
                return Unit
            }
            9 -> {
                val callback = first as (Any) -> Unit
                val state = second as TriState
                val off = TriState.Off
                // Off toggles to On, and any other state, On included, toggles to Off; the
                // callback receives the new state, not the old one.
                callback.invoke(if (state == off) TriState.On else off)
                return Unit
            }
            10 -> {
                (first as (Any) -> Unit).invoke(second as AnnotatedText)
                return Unit
            }
            11 -> {
                val itemState = first as ItemState
                val flow: ReadableState<*> = second as MutableState<*>
                val b2 = itemState.flag.get()
                // The second flag is true exactly when the state holds a non-null Float.
                val b3 = if ((flow.value as Float?) == null) false else changed
                return Pair2(b2, b3)
            }
            12 -> {
                val value = first as TextFieldValue
                val state = second as MutableState<TextFieldValue>
                // The state is written only when the range or the span differ, so an identical
                // value causes no state change for observers.
                if (!TextRange.isSame(value.range, state.value.range) || value.span != state.value.span) {
                    state.setValue(value)
                }
                return Unit
            }
            13 -> {
                val store = first as FilterStore
                val uuid = second as UUID
                val queue = store.database
                // The task is queued on the database before schedule is called, so the scheduler
                // runs after the work for this UUID is queued.
                val action = ActionTask(11, store, uuid)
                queue.q(RunnableFunction(1, action))
                ClipboardHelper.schedule(store.config, store.database, store.handlers)
                return Unit
            }
            14 -> {
                val name = first as String
                val store = second as FilterStore
                val db = store.database
                // Same order as kind 13: the task for this name is queued on the database, then
                // scheduling runs.
                val action = zc.PostedTask(20, db, store, name)
                db.q(RunnableFunction(1, action))
                ClipboardHelper.schedule(store.config, db, store.handlers)
                return Unit
            }
            15 -> return (first as MessageAction).invoke(second as WorkDatabase)
            16 -> {
                val body = first as RequestBody
                val uuid = second as UUID
                val category = LogCategory.DEFAULT
                // Debug logging happens only when the DEFAULT category's minimum priority is 3 or
                // lower; the plan is built either way.
                if (category.minLevel.priority <= 3) {
                    val current = Logger.instance
                    val logger: ILogger = current ?: LoggerDefault
                    val s = Logger.tag(category, null)
                    val size = body.a()
                    logger.debug(
                        s,
                        StringConcat.join(
                            body.a(), "), gzipSize: ",
                            StringBuilder("calculatePlanGzip(").append(uuid).append(", ").append(size)
                        ),
                        null
                    )
                }
                // The body is written out whole into a buffer and gunzipped into a string before
                // JSON parsing; a body that is not gzip fails at decompression.
                val buffer = Buffer2()
                body.d(buffer)
                val s = Compressor.decompress(buffer.readBytes(buffer.size), CompressionType.GZIP)
                val codec = JsonMapper.getMapper()
                val request = codec.adapter(
                    CalculateChangesRequest::class.java,
                    Qualifiers.NONE,
                    null
                ).fromJson(s) as CalculateChangesRequest
                // Each change list is mapped on its own, and SyncPlan takes them as points,
                // tracks, folders, which is not the order they are computed in here.
                val operations =
                    SyncOperationsMapper.toOperations(request.clientChanges.folders)
                val operations1 =
                    SyncOperationsMapper.toOperations(request.clientChanges.points)
                val operations2 =
                    SyncOperationsMapper.toOperations(request.clientChanges.tracks)
                val plan = SyncPlan(operations1, operations2, operations)
                // The returned counts are always zero, whatever the request held.
                val counts = ObjectCounts(0, 0, 0)
                return CalculatedSyncPlan(plan, counts)
            }
            17 -> {
                val connection = first as Http2Connection
                val stream = second as Http2Stream
                // A listener failure does not escape. It is logged with the connection name, and
                // the stream is then given PROTOCOL_ERROR and the exception; any IOException from
                // that second call is ignored.
                try {
                    connection.a.c(stream)
                } catch (e1: IOException) {
                    Platform.a.k(
                        4,
                        "Http2Connection.Listener failure for " + connection.c,
                        e1
                    )
                    try {
                        stream.d(ErrorCode.PROTOCOL_ERROR, e1)
                    } catch (e2: IOException) {
                    }
                }
                return Unit
            }
            18 -> {
                val reader = first as Http2Connection.ReaderRunnable
                val peer = second as Settings
                val holder = Ref.ObjectRef<Settings>()
                val connection = reader.`this$0`
                var delta: Long
                // The S0 lock is taken before the connection lock, and it is held across the S0.b
                // call below. Any other code that takes both locks must take them in the same
                // order, or threads can deadlock.
                synchronized(connection.S0) {
                    synchronized(connection) {
                        // Merge the current settings with the ones received from the peer.
                        val settings = connection.N0
                        val settings1 = Settings()
                        // Bit i of field a marks slot i as set, across 10 slots. Current values
                        // are copied first and the peer's set slots overwrite them. For example,
                        // current bits 1 and 4 with peer bit 4 give slot 1 from current and slot 4
                        // from the peer.
                        for (i1 in 0 until 10) {
                            if ((1 shl i1 and settings.a) != 0) {
                                settings1.b(i1, settings.b[i1])
                            }
                        }
                        for (i1 in 0 until 10) {
                            if ((1 shl i1 and peer.a) != 0) {
                                settings1.b(i1, peer.b[i1])
                            }
                        }
                        holder.element = settings1
                        // Delta compares a() on the merged settings with a() on the old ones, and
                        // it is computed before N0 is replaced, so it reflects this update only.
                        delta = settings1.a().toLong() - settings.a().toLong()
                        // The open streams are captured as an array while the connection lock is
                        // held, so later map changes do not affect the loop below.
                        if (delta != 0L && connection.b.isNotEmpty()) {
                            streams = connection.b.values.toTypedArray()
                        }
                        val newSettings = holder.element
                        connection.N0 = newSettings
                        // The holder is passed to the queued kind 19 task, so that task reads the
                        // merged settings rather than the peer's partial set.
                        TaskQueue.b(connection.E0, connection.c + " onSettings", 0L,
                            DispatchTask(19, connection, holder), 6)
                    }
                    try {
                        connection.S0.b(holder.element)
                    } catch (e1: IOException) {
                        val code = ErrorCode.PROTOCOL_ERROR
                        connection.b(code, code, e1)
                    }
                }
                // Apply the window size change to the streams that were open.
                val list = streams
                if (list != null) {
                    for (s in list) {
                        // Each stream is adjusted under its own monitor and outside the connection
                        // locks. notifyAll runs only when delta is positive, which wakes threads
                        // waiting on that stream.
                        synchronized(s) {
                            s.e += delta
                            if (delta > 0L) {
                                (s as java.lang.Object).notifyAll()
                            }
                        }
                    }
                }
                return Unit
            }
            19 -> {
                val connection = first as Http2Connection
                val holder = second as Ref.ObjectRef<Settings>
                connection.a.b(connection, holder.element)
                return Unit
            }
            20 -> {
                val frag: androidx.fragment.app.b_2 = first as W3wShareFragment
                val text = second as String
                ClipboardUtils.copyToClipboard(frag.I0(), text)
                return Unit
            }
            21 -> {
                val frag = first as W3wShareFragment
                val result = second as DataWrapper
                val holder = SharedHelpers.intentHelper
                val host = frag.I0()
                // If the app name cannot be loaded, the error is logged when the DEFAULT category
                // allows priority 6, and "App" is used as the name.
                val name = try {
                    ResourceUtils.getString(R.string._app_name)
                } catch (e1: Exception) {
                    val category = LogCategory.DEFAULT
                    if (category.minLevel.priority <= 6) {
                        val current = Logger.instance
                        (current ?: LoggerDefault).error(Logger.tag(category, null), "appName", e1)
                    }
                    "App"
                }
                val s1 = name + " - " + ResourceUtils.getString(R.string.elnevia)
                val words = result.data as Array<String>
                // The words are joined with dots after a fixed base address; for example, words
                // one, two and three give the base followed by one.two.three.
                val s2 = "https://w3w.co/" + words.joinToString(".")
                val s3 = ResourceUtils.getString(R.string.share_screen_center_location)
                IntentHelper.share(holder, host, s1, s2, s3, null, 16)
                // T0 is called on the fragment only after the share intent has been issued.
                frag.T0()
                return Unit
            }
            22 -> {
                val path = first as String
                val check = second as ElevationCheckTask
                // Double-checked lazy creation: the outer test avoids locking once the queue
                // exists, and the inner test under the lock stops two threads from both creating
                // one.
                if (TasksQueue.instance == null) {
                    synchronized(TasksQueue.lock) {
                        if (TasksQueue.instance == null) {
                            TasksQueue.instance = TasksQueue()
                        }
                    }
                }
                val queue = TasksQueue.instance!!
                val processor = check.processor
                val list = processor.items
                // HGT download actions are built from the path and the processor's current items,
                // and both flags passed are true.
                queue.addTasks(ActionDownloadHgt.createActions(path, list), true, true)
                return Unit
            }
            23 -> {
                val activity = first as Activity?
                val lock = second as ScreenLockManager
                // A null activity skips the window flag, but the wake lock and the thread below
                // still run.
                if (activity != null) {
                    AppUtils.setTurnScreenOn(activity, true)
                }
                val timeout = Ref.LongRef()
                // The lock time defaults to 5000 ms. A system timeout above 15000 ms is shortened
                // by 10000 ms; for example, 60000 gives 50000. A value of 10000 keeps 5000. A
                // failed read also keeps 5000.
                timeout.element = 5000L
                try {
                    val l = android.provider.Settings.System.getInt(
                        AppContextHolder.getContext().contentResolver,
                        "screen_off_timeout"
                    ).toLong()
                    if (l > timeout.element && l > 15000L) {
                        timeout.element = l - 10000L
                    }
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
                val systemService = AppContextHolder.getContext().getSystemService("power")
                val wakeLock =
                    (systemService as PowerManager).newWakeLock(805306378, "locus:turnScreenOn")
                lock.wakeLock = wakeLock
                if (wakeLock != null) {
                    // The wake lock is held 1000 ms longer than the computed timeout, so it
                    // expires after the timeout that is shared with the thread.
                    wakeLock.acquire(timeout.element + 1000L)
                }
                // The thread gets the same LongRef and the lock manager, so it sees the final
                // timeout and the wake lock stored just above.
                Thread(ActionTask(19, timeout, lock)).start()
                return Unit
            }
            24 -> {
                val vm = first as WikipediaViewModel
                val state = second as ReadableState<*>
                // The state's numeric value is used as an index into PageTab.items; a value
                // outside that range throws.
                val page = PageTab.items[(state.value as Number).toInt()] as PageTab
                val scope = androidx.lifecycle.a1_2.k(vm)
                // The page load runs on the main dispatcher, in a scope built from the view model.
                CoroutineLauncher.launch(scope, DispatcherMain.context, null, ActionSuspendLambda(vm, page, null, 18), 2)
                return Unit
            }
            25 -> {
                (first as PointerInputEventProcessor).handle(second as ModifierNode)
                return Unit
            }
            26 -> {
                val params = first as ListItemParams
                val listener = second as DispatchListener
                // The listener is created with 0.0f and false as its last two arguments.
                return ItemViewListener(params, listener, 0.0f, false)
            }
            27 -> {
                val list = first as List<*>
                val other = second as ArrayList<*>
                return androidx.compose.runtime.e_2.e(
                    if (list.isEmpty() || list.size == other.size) false else changed
                )
            }
            28 -> {
                val list = first as List<*>
                val types = second as Array<GcaType>
                // Same rule as kind 27, but sizes are compared against the type array. For
                // example, 2 items against 4 types give true.
                return androidx.compose.runtime.e_2.e(
                    if (list.isEmpty() || list.size == types.size) false else changed
                )
            }
            else -> {
                val pattern = first as MapMatcher
                val text = second as String
                // Matching starts at index 0 of the text, using the matcher's underlying pattern.
                val matcher: Matcher = pattern.nativePattern.matcher(text)
                return AppHelpers.findMatch(matcher, 0, text)
            }
        }
    }
}

/**
 * Kind 16 of DispatchTask as wave s55 wrote it (moved here unchanged from DispatchTaskBuiltCases in
 * s56): only the DEBUG sync's app.sync.api2.LoggingSyncApi builds it, and no site runs a DEBUG sync
 * (SyncRunner is built with SyncMode.FULL only). Built: `16 -> return calculatePlan(first as
 * RequestBody, second as UUID)`. Needs okhttp3.RequestBody, okio.Buffer, java.util.UUID, the
 * logger, UtilsJsonK and the sync DTOs.
 */
internal object DispatchTaskDebugSyncPlan {
    /**
     * The plan that the DEBUG sync's fake server answers: every changed item of the gzipped
     * CalculateChangesRequest body is pushed, every deleted one push-deleted; all counts zero.
     */
    fun calculatePlan(body: RequestBody, uuid: UUID): CalculatedSyncPlan {
        // Debug output is written only when the CORE category's minimum priority is 3 or lower;
        // parsing runs either way.
        val category = LogCategory.CORE
        if (category.minPriority.value <= 3) {
            val logger: ILogger = Logger.instance ?: LoggerDefault
            val size = body.contentLength()
            logger.debug(
                Logger.buildTag(category, null),
                "calculatePlanGzip($uuid, $size), gzipSize: $size",
                null
            )
        }
        // the body is written out whole and gunzipped before JSON parsing
        val buffer = Buffer()
        // The whole body is written out before decompression, so the buffer holds every byte of
        // the gzipped payload.
        body.writeTo(buffer)
        val json = Compressor.decompressToString(buffer.readByteArray(), CompressionType.GZIP)
        // If the JSON is the literal null, the adapter returns null and the cast to a non-null
        // type throws.
        val request = UtilsJsonK.moshi().adapter(CalculateChangesRequest::class.java)
            .fromJson(json) as CalculateChangesRequest
        val changes = request.clientChanges
        // SyncPlan takes points, tracks and folders in that order
        val plan = SyncPlan(
            LoggingSyncApi.toSyncOperations(changes.points),
            LoggingSyncApi.toSyncOperations(changes.tracks),
            LoggingSyncApi.toSyncOperations(changes.folders)
        )
        // The counts are always zero, so callers get only the pushed operations and no totals.
        return CalculatedSyncPlan(plan, ObjectCounts(0, 0, 0))
    }
}
