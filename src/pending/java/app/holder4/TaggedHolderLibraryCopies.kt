package app.holder4

import android.content.Context
import android.graphics.Region
import android.graphics.Typeface
import android.system.Os
import android.text.TextUtils
import android.util.Base64
import android.graphics.drawable.BitmapDrawable
import app.icons.IconLoader
import android.util.JsonWriter
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import anim.AnimationContinuation
import anim.AnimationResult
import anim.SettleAnimator
import animation.SettleAnimations
import app.bookmark.quick.QuickBookmarkDialogFragment as BookmarkEditor
import androidx.compose.ui.unit.IntRect as IntBounds
import map.geo.CalibrationPoint
import app.device2.ActionHandler as TaskCallback
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks
import androidx.compose.ui.graphics.drawscope.DrawContext as CanvasContext
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.geometry.Size
import app.dispatch8.OnlineMapUtils as ProviderDefaults
import java.util.Objects as Guard
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.quickBookmark.BookmarkDefinition
import com.dradenia.locus.maps.core.MapConfig
import com.dradenia.locus.maps.services.wmts.objects.WmtsTileMatrixSet
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import common.Lockable
import common.TrackedValue
import concurrency.Scopes
import org.locationtech.jts.geom.Coordinate
import app.platform.StateHolder
import crs.CrsCodes
import editing.TrackEditor
import app.searchpager.SwitchLambda as EventSink
import fonts.TypefaceCallback
import app.ui4.TextChangeHandler as FieldWatcher
import app.ui4.ViewHolderCallback
import functions.DragCallback
import app.crs2.CrsMetadata as CoordinateSystem
import app.crs2.CrsUnit as DistanceUnit
import androidx.compose.ui.graphics.Canvas as Transform
import gestures.DragScope
import gestures.GestureContinuation
import gestures.GestureHandler
import gestures.PointerScope
import graphics.BitmapRenderer
import app.icons.IconPickerAdapter as IconGroup
import app.icons.ChooseIconNavDialog as IconPickerDialog
import app.icons.IconPackType as IconSource
import app.icons.ResultListener
import app.icons.SourceIcon
import input.TapTracker
import app.overlay.OverlayGroup as ItemSet
import java.io.IOException
import java.io.InputStream
import java.util.Collections
import java.util.Locale
import java.util.Objects
import java.util.StringTokenizer
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import json.Digests
import adsutil.JsonWritable as JsonParams
import kotlin.concurrent.withLock
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import app.listing.ItemActionListener
import app.listing.ListItemParams as ListItem
import app.mapmanager.SourceFlashListener
import locus.api.objects.geoData.Track
import app.holder.AppUtils as MapConfigFactory
import app.map3.MapLayer as MapSource
import app.geocaching.mapitems.TrackCallback
import measurement.LevelLogger
import app.measurement.MeasurementHost
import app.measurement.MeasurementLogger
import weltatra.android.locus.R
import metadata.FileMetadata
import motion.AnimationStates
import motion.SpringSpec
import app.toast.ToastBuilder as Notice
import app.toast.ToastDuration as NoticePriority
import app.toast.MessageType as NoticeType
import org.json.JSONException
import org.json.JSONObject
import overlays.AddMapDialog
import app.mapoverlay.MapOverlayManager
import app.util5.ConvertUtils as Numbers
import app.fs.PathPreconditionsKt
import app.trackedit.TrackSessions as TrackStore
import app.dispatch5.DeviceUtils
import com.dradenia.locus.settings.values.PrefIconSelection as IconPreference
import progress.ProgressView
import app.crs.CrsRegistry as ProjectionRegistry
import app.map.layers.MapSourceBuilder as ProviderDefinition
import app.map.layers.TileScale
import app.map.draw.RenderUtils
import rendering.ScaleOptions
import app.context.AppContextHolder as AppContext
import app.context.Texts
import scoring.ScoreSource
import app.provider.ServiceProvider2 as TileProvider
import app.util5.ConvertUtils
import app.util7.AppUtils as TrackStyles
import com.caverock.androidsvg.SVG as SvgParser
import svgrender.SvgDrawing
import tasks.TapTask
import text.FontState
import app.camera8.LocusUtilKt as Splitter
import tracing.TraceExecutor
import tracing.Tracer
import kotlin.comparisons.compareByDescending
import com.dradenia.locus.maps.services.wmts.objects.WmtsTileMatrix as TileMatrix
import app.xml.XmlElementHandler as TagHandler
import app.xml.XmlReader as TagReader

/**
 * Members of [TaggedHolder] that are copies of library code under shrinker names (Google Sign-In's
 * account storage, Firebase Storage metadata parsing, Compose gesture and settle-animation lambdas,
 * a measurement logger, an executor shutdown helper, a typeface callback, an ads request body
 * writer) or that no site of the program builds (the track-selection and WMS-add callbacks and the
 * progress check). The lines stand here as the first commit wrote them and stay
 * out of the build; see the README.
 */
class TaggedHolderLibraryCopies : SettleAnimator, SourceFlashListener, GestureHandler,
    TypefaceCallback, Lockable, JsonParams, TrackCallback {

    val kind: Int

    var value: Any? = null

    constructor(context: Context) {
        kind = 0
        val accountAuthPreferences = AccountStorage.getInstance(context)
        value = accountAuthPreferences
        accountAuthPreferences.readDefaultAccount()
        // An empty or missing default account skips the options lookup entirely.
        val fetchLastGoogleSignInAccount = accountAuthPreferences.getValue("defaultGoogleSignInAccount")
        if (!TextUtils.isEmpty(fetchLastGoogleSignInAccount)) {
            // Stored options are keyed per account under "googleSignInOptions".
            val value = accountAuthPreferences.getValue(AccountStorage.key("googleSignInOptions", fetchLastGoogleSignInAccount))
            if (value != null) {
                try {
                    // Options that fail to parse are ignored, so construction still succeeds.
                    GoogleSignInOptions.zab(value)
                } catch (ex: JSONException) {
                    // unreadable stored options are ignored
                }
            }
        }
    }

    @Throws(JSONException::class)
    constructor(json: JSONObject, reference: com.google.firebase.storage.d_2?) {
        kind = 15
        val metadata = FileMetadata()
        value = metadata
        json.optString("generation")
        json.optString("name")
        json.optString("bucket")
        json.optString("metageneration")
        json.optString("timeCreated")
        json.optString("updated")
        json.optLong("size")
        json.optString("md5Hash")
        if (json.has("metadata") && !json.isNull("metadata")) {
            val metadataJson = json.getJSONObject("metadata")
            val keys = metadataJson.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val entry = metadataJson.getString(key)
                // The first metadata key replaces a non-user map with a fresh user-provided one.
                // Later keys go into that same map.
                var custom = metadata.customMetadata as TrackedValue
                if (!custom.isUserProvided) {
                    custom = TrackedValue.withUser(HashMap<String, String>())
                    metadata.customMetadata = custom
                }
                (custom.value as MutableMap<String, String>).put(key, entry)
            }
        }
        // Each content field is only set when its key is present and not JSON null; otherwise the
        // default stays.
        val contentType = optStringOrNull("contentType", json)
        if (contentType != null) {
            (value as FileMetadata).contentType = TrackedValue.withUser(contentType)
        }
        val cacheControl = optStringOrNull("cacheControl", json)
        if (cacheControl != null) {
            metadata.cacheControl = TrackedValue.withUser(cacheControl)
        }
        val contentDisposition = optStringOrNull("contentDisposition", json)
        if (contentDisposition != null) {
            metadata.contentDisposition = TrackedValue.withUser(contentDisposition)
        }
        val contentEncoding = optStringOrNull("contentEncoding", json)
        if (contentEncoding != null) {
            metadata.contentEncoding = TrackedValue.withUser(contentEncoding)
        }
        val contentLanguage = optStringOrNull("contentLanguage", json)
        if (contentLanguage != null) {
            metadata.contentLanguage = TrackedValue.withUser(contentLanguage)
        }
    }

    companion object Helpers {
        @JvmField
        var instance: TaggedHolder? = null

        @JvmStatic
        fun getInstance(context: Context): TaggedHolder {
            return synchronized(TaggedHolder::class.java) {
                // Keeping the application context rather than the caller's stops the shared
                // instance from holding an Activity alive.
                val applicationContext = context.applicationContext
                // This nests on the same class monitor, which is reentrant, so it adds no extra
                // exclusion.
                synchronized(TaggedHolder::class.java) {
                    var current = instance
                    if (current == null) {
                        current = TaggedHolder(applicationContext)
                        instance = current
                    }
                    current
                }
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun optStringOrNull(key: String, obj: JSONObject): String? {
            // Returns null both for a missing key and for JSON null. This keeps an absent field
            // apart from an empty string.
            var result: String? = null
            if (obj.has(key) && !obj.isNull(key)) {
                result = obj.getString(key)
            }
            return result
        }

    }

    fun clearPreferences() {
        synchronized(this) {
            val accountAuthPreferences = (this.value as AccountStorage)
            // The holder monitor and the storage lock are both held while clearing. apply() writes
            // to disk asynchronously.
            accountAuthPreferences.lock.withLock {
                accountAuthPreferences.preferences.edit().clear().apply()
            }
        }
    }

    override fun accept(items: ItemSet) {
        (this.value as kotlin.jvm.internal.Ref.ObjectRef<Any?>).element = items
        // Only a selection with exactly one track is prepared and saved.
        if (RenderUtils.collectSpatial(items).trackCount == 1) {
            (RenderUtils.tracks(items).get(0) as Track).apply {
                if (!(this.L0.k() || TrackStyles.getMissingFilesMessageForList(this.G0) != null)) {
                    val track = this
                    TrackEditor.prepare(3, track)
                    TrackStore.createTrackSession(track, TaskCallback(27))
                }
            }
        }
    }

    override fun runSuspend(scope: PointerScope, continuation: GestureContinuation): Any? {
        val result = Scopes.launchScoped(TapTask(this.value as TapTracker, scope, null, 3), continuation)
        // COROUTINE_SUSPENDED must be passed through unchanged so the caller suspends; a completed
        // call returns Unit.
        if (result === COROUTINE_SUSPENDED) {
            return result
        }
        return Unit
    }

    override fun positionAt(
        scope: DragScope,
        target: Float,
        velocity: Float,
        onUpdate: DragCallback,
        continuation: AnimationContinuation
    ): Any? {
        val result = SettleAnimations.animateTo(
            scope,
            target,
            AnimationStates.create(0.0f, velocity, 28),
            this.value as SpringSpec,
            onUpdate,
            continuation
        )
        if (result === COROUTINE_SUSPENDED) {
            return result
        }
        return result as AnimationResult
    }

    /**
     * Must be paired with unlock() on the same ReentrantLock.
     */
    override fun lock() {
        (this.value as ReentrantLock).lock()
    }

    fun dispatchFormat(level: Int, format: String, args: List<Any?>, flagged: Boolean, remote: Boolean) {
        val measurementLogger = (this.value as MeasurementHost).measurement as MeasurementLogger
        val sink = measurementLogger.log
        // The sink is created before any of its per-level loggers are read below.
        MeasurementLogger.ensureCreated(sink)

        // Levels map as 2 error, 5 warn, 4 verbose, 1 debug and anything else info. For error and
        // warn, flagged takes precedence over remote.
        val logLevelLogger: LevelLogger = when (level) {
            2 -> {
                if (flagged) {
                    sink.errorFlagged
                } else {
                    if (!remote) {
                        sink.errorLocal
                    } else {
                        sink.error
                    }
                }
            }
            4 -> sink.verbose
            5 -> {
                if (flagged) {
                    sink.warnFlagged
                } else {
                    if (!remote) {
                        sink.warnLocal
                    } else {
                        sink.warn
                    }
                }
            }
            1 -> sink.debug
            else -> sink.info
        }

        // One to three arguments use the matching call. With zero or more than three, only the
        // format string is logged and the arguments are dropped. The three-argument call takes the
        // format first, unlike the others.
        when (args.size) {
            1 -> logLevelLogger.logWithArg(
                args[0],
                format
            )

            2 -> logLevelLogger.logWithTwoArgs(
                args[0],
                args[1],
                format
            )

            3 -> logLevelLogger.logWithThreeArgs(
                format,
                args[0],
                args[1],
                args[2]
            )

            else -> logLevelLogger.logFormat(format)
        }
    }

    override fun onFlash(wms: MapSource?) {
        // A null source shows a warning and leaves the dialog open. Only a successful add
        // dismisses it.
        if (wms == null) {
            val q = Texts.getString(R.string.problem_with_map_adding)!!
            val notice = Notice(NoticeType.WARNING, NoticePriority.MEDIUM, null, 4)
            notice.text = q
            notice.show(0L)
        } else {
            MapOverlayManager.setOverlay(wms)
            (this.value as AddMapDialog).dismiss()
        }
    }

    fun verify() {
        this.value as ProgressView
    }

    fun runAndShutdown(runnable: Runnable, name: String) {
        val executor = TraceExecutor.DEFAULT
        val timeUnit = TimeUnit.DAYS
        val tracer = Tracer.current
        if (false) {
            val registry = tracer.registry
            val thread = Thread.currentThread()
            val id = thread.id
            var record = registry.current
            val previous = registry.previous
            if (record == null || record.threadId != id) {
                if (previous != null && previous.threadId == id) {
                    record = previous
                } else {
                    record = registry.register(id, Os.gettid(), thread.name)
                    registry.previous = registry.current
                    registry.current = record
                }
            }
            val fragment = this.value as androidx.fragment.app.Fragment
            fragment.Y()
            val containerId = fragment.T0
            if (containerId != 0) {
                Integer.toHexString(containerId)
            }
        }
        // Shared by both shutdown passes, so shutdownNow runs at most once and the interrupt flag
        // is restored only once.
        var interrupted = false
        try {
            runnable.run()
        } catch (e: Throwable) {
            try {
                name.plus(".exception")
                // A failure from the runnable goes to rethrow. The finally block still shuts the
                // executor down even when rethrow throws.
                DeviceUtils.rethrow(tracer, e)
            } finally {
                if ((executor as Any) !is AutoCloseable) {
                    if ((executor as Any) !is ExecutorService) {
                        // Any executor that is neither AutoCloseable nor an ExecutorService is
                        // rejected before waiting.
                        PathPreconditionsKt.failUnsupported()
                        return
                    }
                    val executorService2 = (executor as Any) as ExecutorService
                    // The common pool is never shut down, since other code shares it.
                    if (executorService2 != ForkJoinPool.commonPool()) {
                        var terminated = executorService2.isTerminated
                        if (!terminated) {
                            executorService2.shutdown()
                            // Waits in one-day rounds until termination. The first interrupt
                            // escalates to shutdownNow, and the loop keeps waiting.
                            while (!terminated) {
                                try {
                                    terminated = executorService2.awaitTermination(1L, timeUnit)
                                } catch (_: InterruptedException) {
                                    if (!interrupted) {
                                        executorService2.shutdownNow()
                                        interrupted = true
                                    }
                                }
                            }
                            if (interrupted) {
                                // The swallowed interrupt is re-asserted so callers still see it.
                                Thread.currentThread().interrupt()
                            }
                        }
                    }
                }
            }
        }
        // After a normal run the executor is shut down here. If the catch path has already
        // terminated it, isTerminated is true and this pass does nothing.
        if ((executor as Any) !is AutoCloseable) {
            if ((executor as Any) !is ExecutorService) {
                PathPreconditionsKt.failUnsupported()
                return
            }
            val executorService3 = (executor as Any) as ExecutorService
            if (executorService3 != ForkJoinPool.commonPool()) {
                var isTerminated = executorService3.isTerminated
                if (!isTerminated) {
                    executorService3.shutdown()
                    while (!isTerminated) {
                        try {
                            isTerminated = executorService3.awaitTermination(1L, timeUnit)
                        } catch (_: InterruptedException) {
                            if (!interrupted) {
                                executorService3.shutdownNow()
                                interrupted = true
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
        }
    }

    override fun applyTypeface(typeface: Typeface?) {
        val screen: FontState = this.value as FontState
        if (screen.updateTypeface(typeface)) {
            screen.refresh(false)
        }
    }

    override fun unlock() {
        (this.value as ReentrantLock).unlock()
    }

    @Throws(IOException::class)
    override fun writeJson(writer: JsonWriter) {
        writer.name("params").beginObject()
        val byteArray = (this.value as ByteArray)
        val length = byteArray.size
        val encodeToString: String = Base64.encodeToString(byteArray, 0)
        // Bodies under 10000 bytes are embedded as Base64. At 10000 bytes or more, only an MD5 of
        // the Base64 text is written. Flag 0 is Base64.DEFAULT, so the digest covers its line
        // breaks too.
        if (length < 10000) {
            writer.name("body").value(encodeToString)
        } else {
            val digest: String? = Digests.digest(encodeToString, "MD5")
            if (digest != null) {
                writer.name("bodydigest").value(digest)
            }
        }
        // Always written, and counts raw bytes rather than Base64 characters. When the digest is
        // null, this is the only body field present.
        writer.name("bodylength").value(length.toLong())
        writer.endObject()
    }

}
