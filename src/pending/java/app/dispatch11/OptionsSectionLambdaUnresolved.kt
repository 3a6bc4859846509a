package app.dispatch11

import android.app.ActivityManager
import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.os.Bundle
import android.os.LocaleList
import android.os.PersistableBundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Surface
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.IconCompat
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.android.library.dbData.domain.model.filter.FilterPoint
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.livetracking.messaging.jsonDto.content.LtWsCompressedStorable
import com.dradenia.locus.api.livetracking.messaging.jsonDto.content.LtWsStorable
import com.dradenia.locus.api.livetracking.messaging.jsonDto.content.LtWsStorableContainer
import com.dradenia.locus.api.v2.server.data.StoreDataLabel
import com.dradenia.locus.basic.features.elbeDor.ElbeDorActivity
import com.dradenia.locus.basic.features.elbeDor.TrainingEvent
import com.dradenia.locus.basic.features.elbeDor.notifications.EventNotifyOnValue
import com.dradenia.locus.basic.features.onBoardCalib.OnBoardMapCalibrator
import com.dradenia.locus.settings.AppSettings
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessagingService
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.ArrayDeque
import java.util.LinkedList
import java.util.TreeMap
import java.util.WeakHashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference
import java.util.zip.Adler32
import kotlin.jvm.internal.Ref
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import ltchat.ChatSession
import weltatra.android.locus.R
import sparse.IntActionMap
import support.Util
import widgets.EditorActionHandler

/**
 * Members of [OptionsSectionLambda] moved out, lines unchanged. This file stays out of the build.
 *
 * App code of roles that nothing in src/ builds or calls, each needing many names declared nowhere:
 * - constructor(ChatSession, userId) (kind 25) + saveUnsent(), queueForRoom(), removeDelivered():
 *   the live-tracking chat's unsent-message queue (ltqueue.*, ltmessages.*, securestore.*, LtWs*
 *   storables); no file builds the holder with (session, userId);
 * - onStartTag()/onEndTag(): a geonames XML result parser (xmlparse.TagHandler, declared nowhere);
 * - onImageSelected(): imagefilter.ImageSelectListener, declared nowhere;
 * - getPoiTheme(): the POI render theme cache (poithemes.*, mapres.AssetTheme, themerender.*);
 * - isMessageEmpty(): the chat composer's check (kind 24); LiveTrackingChatActivity calls other
 *   members on its composer (textPart, hasTextOnly, messageContent, clearExtraItems);
 * - onFailed()/onRoutesComputed(): a route computation's step callbacks (routecompute.*,
 *   routeapi.*); the routing sources now call these two names on their callback, the interface
 *   app.dispatch11.TaggedHolder (routeapi.RouteError there is app.location2.RouteResult);
 * - add()/put() (kind 9): an object builder's collection/map levels (builders.*, tracing.*).
 * - constructor(DataSource, CacheConfig) (kind 23), constructor(SheetController) (kind 1:
 *   mapres.StateValues, sheets.*): no file builds them.
 */
object OptionsSectionLambdaUnresolved {

    /**
     * Restores unsent chat messages from secure storage. The empty array default means nothing was
     * stored. A record that is not a storable container is discarded whole, and only entries of
     * type CHAT_MSG_SEND are queued again; the rest are dropped.
     */
    constructor(session: ChatSession, userId: String) : this(
        25,
        session,
        userId,
        HashMap<Long, LinkedList<ltqueue.UnsentMessage>>()
    ) {
        var container: LtWsStorableContainer? = null
        val bytes = securestore.SecureStorage.sec.get(ByteArray(0), "KEY_BA_LT_CHAT_UNSENT_V3") as ByteArray
        if (bytes.size != 0) {
            var storable: LtWsCompressedStorable? = LtWsCompressedStorable()
            storable!!.read(bytes)
            if (storable.compression != chat.content.StorableType.LT_WS_STORABLE_CONTAINER) {
                storable = null
            }
            val content = storable?.payload
            if (content is LtWsStorableContainer) {
                container = content
            }
            val items = container?.items
            if (items != null) {
                for (entry in items as ArrayList<LtWsStorable>) {
                    if (!entry.json.isBlank() && entry.isValid() || !entry.json.isBlank() && !entry.isValid()) {
                        val json = entry.json
                        val message = jsonparse.JsonText.parseObject(json)
                        val type = message.getNumber("t")
                        if (app.toast.MessageType.fromCode(type) == app.toast.MessageType.CHAT_MSG_SEND) {
                            val mode = ltmessages.ParseMode.PARSE_DEEP
                            val roomId = message.getNumber("rmId").toLong()
                            val state = message.getNumber("st").toInt()
                            val body = message.get("msg") as jsonobj.JsonMap
                            val content2 = ltmessages.MessageContent(body, mode)
                            val recipient = message.getString("rcpntId")
                            val unsent = ltqueue.UnsentMessage(roomId, state, content2, recipient)
                            val room = unsent.roomId
                            // queueForRoom locks on this as well. The lock is reentrant, so
                            // holding it here is harmless and keeps the constructor under the same
                            // lock as later callers.
                            synchronized(this) {
                                queueForRoom(room).addLast(unsent)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each geoname tag starts a new Point and Location, and the child tags fill them. A child tag
     * seen before any geoname fails on the cast.
     */
    override fun onStartTag(parser: xmlparse.XmlParser, tag: String): Boolean {
        if (tag.equals("geoname", ignoreCase = true)) {
            val location = Location()
            secondary = location
            primary = Point("", location)
        } else if (tag.equals("name", ignoreCase = true)) {
            val point = primary as Point
            point.b = parser.text()
        } else if (tag.equals("lat", ignoreCase = true)) {
            val location = secondary as Location
            location.y(numbers.NumberUtils.parseDouble(parser.text()))
        } else if (tag.equals("lng", ignoreCase = true)) {
            val location = secondary as Location
            location.A(numbers.NumberUtils.parseDouble(parser.text()))
        } else if (tag.equals("countryName", ignoreCase = true)) {
            val point = primary as Point
            point.a(54, parser.text())
        }
        return true
    }

    /**
     * Rewrites the whole stored record from every room queue under one lock. Rooms follow HashMap
     * order and messages keep queue order. With no queues left, an empty container is saved, which
     * replaces older data.
     */
    fun saveUnsent() {
        synchronized(this) {
            val container = LtWsStorableContainer()
            val items = container.storables
            val queues = (tertiary as HashMap<Long, LinkedList<ltqueue.UnsentMessage>>).values
            val list = ArrayList<LtWsStorable>()
            val iterator = queues.iterator()
            while (iterator.hasNext()) {
                val queue = iterator.next()
                val converted = ArrayList<LtWsStorable>(queue.size)
                for (message in queue) {
                    val json = message.toJson()
                    val storable = LtWsStorable()
                    storable.json = json
                    converted.add(storable)
                }
                list.addAll(converted)
            }
            items.addAll(list)
            val storage = securestore.SecureStorage.sec
            val type = chat.content.StorableType.LT_WS_STORABLE_CONTAINER
            val storable = LtWsCompressedStorable()
            storable.payload = container
            storable.compression = type
            val asBytes = storable.getAsBytes()
            storage.put(asBytes, "KEY_BA_LT_CHAT_UNSENT_V3")
        }
    }

    /**
     * With no nested level open, the item goes to the root collection. Otherwise it goes to the
     * level taken from the end of the stack, which must be a CollectionLevel.
     */
    fun add(item: Any?) {
        val stack = tertiary as ArrayList<Any?>
        if (stack.isEmpty()) {
            (secondary as MutableCollection<Any?>).add(item)
            return
        }
        (tracing.StackAccess.fromEnd(1, stack) as builders.CollectionLevel).items.add(item)
    }

    /**
     * Returns null while no render theme is set. The theme is cached by mapThemeId, and unknown
     * ids fall back to the hike and bike theme. Loading runs synchronously on the calling thread.
     */
    fun getPoiTheme(): poibase.PoiThemeBase? {
        if (AppSettings.current().renderTheme == null) {
            return null
        }
        val themeId = AppSettings.current().mapThemeId
        val cached = tertiary as poithemes.PoiTheme?
        if (cached != null && cached.themeId == themeId) {
            return tertiary as poithemes.PoiTheme
        }
        val source = when (themeId) {
            "THEME_V4_CITY" -> mapres.AssetTheme("themes/mapsforgeV4/base/", "theme_city.poi", "")
            "THEME_V4_CAR" -> mapres.AssetTheme("themes/mapsforgeV4/base/", "theme_car.poi", "")
            "THEME_V4_SKI" -> mapres.AssetTheme("themes/mapsforgeV4/base/", "theme_ski.poi", "")
            "THEME_V4_HIKE_BIKE" -> mapres.AssetTheme("themes/mapsforgeV4/base/", "theme_hike_bike.poi", "")
            else -> mapres.AssetTheme("themes/mapsforgeV4/base/", "theme_hike_bike.poi", "")
        }
        val graphics = Util.graphicContext()
        val displayModel = mapcore.MapCore.displayModel
        val loader = themerender.ThemeLoader(graphics, displayModel, source)
        loader.run()
        val theme = poithemes.PoiTheme(themeId, loader)
        tertiary = theme
        return theme
    }

    /**
     * Creates the room queue on first use. The lock is reentrant, so callers already holding it
     * can call this.
     */
    fun queueForRoom(roomId: Long): LinkedList<ltqueue.UnsentMessage> {
        synchronized(this) {
            val queues = tertiary as HashMap<Long, LinkedList<ltqueue.UnsentMessage>>
            var list = queues[roomId]
            if (list == null) {
                queues[roomId] = LinkedList()
                list = queues[roomId]!!
            }
            return list
        }
    }

    override fun onEndTag(parser: xmlparse.XmlParser, tag: String): Boolean {
        if (tag.equals("geoname", ignoreCase = true)) {
            // A point whose Z or E0 is exactly 0.0 is dropped and not added to the result list.
            if ((secondary as Location).Z != 0.0) {
                if ((secondary as Location).E0 != 0.0) {
                    geoutil.PointLocations.setLocation(primary as Point, secondary as Location, true, true)
                    navextras.NavExtras.setSourceType(primary as Point, 51.toByte())
                    (tertiary as ArrayList<Point>).add(primary as Point)
                }
            }
        }
        return true
    }

    override fun onImageSelected(image: imagefilter.FilterImage) {
        val filter = primary as FilterPoint
        val list = filter.filterImg.toMutableList()
        val key = image.key
        list.remove(key)
        list.add(key)
        (secondary as filterscreen.FilterViewModel).updateFilter(tertiary as DataFilter, filter.copy(filterImg = list))
    }

    /**
     * Empty means there are no parts, or only one part and it is the blank text part. For example,
     * a single part holding "  " counts as empty. Without resetMessage having run, this throws.
     */
    fun isMessageEmpty(): Boolean {
        val content = tertiary as ltmessages.MessageContent?
            ?: throw UninitializedPropertyAccessException("lateinit property messageContent has not been initialized")
        if (content.parts.size != 0) {
            val current = tertiary as ltmessages.MessageContent?
                ?: throw UninitializedPropertyAccessException("lateinit property messageContent has not been initialized")
            if (current.parts.size == 1) {
                val textPart = secondary as ltmessages.MessagePart?
                    ?: throw UninitializedPropertyAccessException("lateinit property textPart has not been initialized")
                if (textPart.text.isBlank()) {
                    return true
                }
            }
            return false
        }
        return true
    }

    /**
     * When the computation was cancelled, the listener gets error 12502 instead of the given
     * error, and the tracer is not written.
     */
    fun onFailed(error: routeapi.RouteError) {
        val category = app.logging.LogCategories.routeCompute
        val computation = primary as routecompute.RouteComputation
        if (category.minPriority.value <= 5) {
            val instance = Logger.instance
            val logger = instance ?: LoggerDefault
            val tag = Logger.buildTag(category, null)
            val canceled = computation.canceled
            logger.warn(tag, "onFailed($error), doComputeStep3, canceled: $canceled", null)
        }
        val current = primary as routecompute.RouteComputation
        val canceled = current.canceled
        val listener = current.listener as app.location2.RouteListener
        if (canceled) {
            listener.onFailed(routeapi.RouteError(12502))
            return
        }
        listener.onFailed(error)
        (tertiary as tracing.Tracer).log("onFailed($error)")
    }

    /**
     * Acks for another user are ignored. A queue that becomes empty is removed from the map. State
     * is saved and lastUnsent cleared only when at least one message was actually removed.
     */
    fun removeDelivered(ack: ltqueue.MessageAck) {
        if (ack.userId != secondary as String?) {
            return
        }
        synchronized(this) {
            val roomId = ack.roomId
            var list: LinkedList<ltqueue.UnsentMessage>? = null
            synchronized(this) {
                list = (tertiary as HashMap<Long, LinkedList<ltqueue.UnsentMessage>>)[roomId]
            }
            val queue = list ?: return
            val removed = (execs.ListOps.removeMatching(queue, true, predicates.MatchPredicate(ack, 20)).first as Number).toInt()
            if (queue.size == 0) {
                (tertiary as HashMap<Long, LinkedList<ltqueue.UnsentMessage>>).remove(ack.roomId)
            }
            if (removed > 0) {
                (primary as ChatSession).lastUnsent = null
                saveUnsent()
            }
        }
    }

    /**
     * A cancelled computation reports the fixed error 12502 and returns without advancing step.
     */
    fun onRoutesComputed(requestId: Int, list: List<Track>) {
        val undefined = locus.api.objects.extra.d_2.UNDEFINED
        val defaultLogger = LoggerDefault
        val category = app.logging.LogCategories.routeCompute
        if (category.minPriority.value <= 3) {
            val instance = Logger.instance
            (instance ?: defaultLogger).debug(
                Logger.buildTag(category, null),
                "onSuccess(" + requestId + ", " + list.size + "), doComputeStep3",
                null
            )
        }
        val computation = primary as routecompute.RouteComputation
        if (computation.canceled) {
            (computation.listener as app.location2.RouteListener).onFailed(routeapi.RouteError(12502))
            return
        }
        val tracks: List<Track>
        if (list.size <= 1) {
            tracks = list
        } else {
            // Keeps the first track, and removes from the later alternatives those that the
            // comparator built from the first track matches. It works on a copy, so the caller's
            // list stays unchanged. For example, 3 tracks where the third matches the first become
            // 2.
            val comparator = trackproc.TrackComparator(list.first())
            val copy = ArrayList(list)
            tracks = copy
            copy.subList(1, copy.size).removeAll(predicates.MatchPredicate(comparator, 11))
            if (copy.size < list.size && category.minPriority.value <= 3) {
                val instance = Logger.instance
                (instance ?: defaultLogger).debug(
                    Logger.buildTag(category, null),
                    "dedupAlternatives(), " + list.size + " -> " + copy.size,
                    null
                )
            }
        }
        for (track in tracks) {
            val current = primary as routecompute.RouteComputation
            val options = secondary as routeopts.RouteOptions
            // A track with fewer than 2 entries in G0 is only logged. It skips analytics and
            // labelling but is still passed to the listener in tracks.
            if (track.G0.size < 2) {
                val general = LogCategory.CORE
                if (general.minPriority.value <= 5) {
                    var logger: com.dradenia.kmp.logger.ILogger? = Logger.instance
                    if (logger == null) {
                        logger = defaultLogger
                    }
                    logger.warn(Logger.buildTag(general, null), "onTrackComputed($track), invalid track detected", null)
                }
            } else {
                val mode = (current.request as app.location2.RouteRequest).mode
                val distance = track.L0.d.toDouble()
                val bundle = Bundle()
                bundle.putString("item_id", options.id.toString())
                bundle.putInt("content_type", mode)
                bundle.putString(
                    "profile", when (mode) {
                        0, 1, 6, 7 -> {
                            "car"
                        }
                        2, 4, 5, 8, 9, 13 -> {
                            "cycle"
                        }
                        3, 10, 11 -> {
                            "foot"
                        }
                        else -> {
                            "other"
                        }
                    }
                )
                bundle.putDouble("value_dist", distance)
                apphelp.AppHelper.logEvent("lco_directions", bundle)
                navextras.NavExtras.setSourceType(track, 72.toByte())
                // The first point takes the label of waypoint step and the last point takes the
                // label of waypoint step + 1, so each track is labelled as the leg between those
                // two waypoints.
                var waypointIndex = current.step
                val first = trackpoints.TrackPoints.pointAt(0, track)
                if (first != null && textchecks.TextChecks.hasText((current.request as app.location2.RouteRequest).waypoint(waypointIndex).label)) {
                    first.q((current.request as app.location2.RouteRequest).waypoint(waypointIndex).label.toString())
                }
                val last = trackpoints.TrackPoints.pointAt(track.G0.size - 1, track)
                if (last != null) {
                    val request = current.request as app.location2.RouteRequest
                    waypointIndex++
                    if (textchecks.TextChecks.hasText(request.waypoint(waypointIndex).label)) {
                        last.q((current.request as app.location2.RouteRequest).waypoint(waypointIndex).label.toString())
                    }
                }
                // Instructions are generated only when the track has none yet, so instructions
                // supplied with the route are kept.
                if (options.generateInstructions()) {
                    if (navinstr.NavInstructions.findFirst(track.G0) == null) {
                        trackpoints.TrackPoints.prepareNavigation(3, track)
                        navgen.NavGenerator.generate(track, navlambdas.NavCallback(27))
                    }
                }
                trackproc.TrackFinisher.apply(track, current.request as app.location2.RouteRequest)
                val routing = app.logging.LogCategories.routeCompute
                if (routing.minPriority.value <= 3) {
                    var logger: com.dradenia.kmp.logger.ILogger? = Logger.instance
                    if (logger == null) {
                        logger = defaultLogger
                    }
                    val tag = Logger.buildTag(routing, null)
                    val builder = StringBuilder("Track '" + track.b + "'")
                    builder.append('\n')
                    var desc = track.b(30)
                    if (desc != null) {
                        if (desc.isBlank()) {
                            desc = null
                        }
                        if (desc != null) {
                            builder.append("\tdesc: " + desc)
                            builder.append('\n')
                        }
                    }
                    var comment = track.b(31)
                    if (comment != null) {
                        if (comment.isBlank()) {
                            comment = null
                        }
                        if (comment != null) {
                            builder.append("\tcomment: " + comment)
                            builder.append('\n')
                        }
                    }
                    val stats = track.L0
                    val statsBuilder = StringBuilder("TrackStats [totalLength: ").append(stats.d)
                        .append(", totalLengthMove: ").append(stats.e).append(", totalTime: ")
                    statsBuilder.append(stats.f)
                    statsBuilder.append(", totalTimeMove: ").append(stats.X).append(", speedMax: ")
                    statsBuilder.append(stats.Y)
                    statsBuilder.append(", heartRateAverage: ")
                    statsBuilder.append(stats.f())
                    statsBuilder.append(", heartRateMax: ")
                    statsBuilder.append(stats.R0).append(", cadenceAverage: ").append(stats.e()).append(", cadenceMax: ")
                    statsBuilder.append(stats.N0).append(", energy: ").append(stats.O0).append(", numOfStrides: ")
                    statsBuilder.append(stats.V0)
                    statsBuilder.append(", altitudeMax: ")
                    statsBuilder.append(stats.Z)
                    statsBuilder.append(", altitudeMin: ")
                    statsBuilder.append(stats.E0).append(", eleNeutralDistance: ").append(stats.F0).append(", eleNeutralHeight: ")
                    statsBuilder.append(stats.G0).append(", elePositiveDistance: ").append(stats.H0).append(", elePositiveHeight: ")
                    statsBuilder.append(stats.I0).append(", eleNegativeDistance: ").append(stats.J0).append(", eleNegativeHeight: ")
                    builder.append("stats: " + statsBuilder.append(stats.K0).append("]").toString())
                    builder.append('\n')
                    builder.append("trackpoints: " + track.G0.size)
                    builder.append('\n')
                    builder.append("waypoints: " + track.I0.size)
                    builder.append('\n')
                    val size = track.I0.size
                    for (i in 0 until size) {
                        val point = track.I0[i] as Point?
                        val passPoint = passpoints.PassPoints.isPassPoint(point)
                        val action = if (point != null) navextras.NavExtras.getAction(point) else undefined
                        val navPoint = !(action == undefined || action == locus.api.objects.extra.d_2.NO_MANEUVER
                                || action == locus.api.objects.extra.d_2.NO_MANEUVER_NAME_CHANGE
                                || action == locus.api.objects.extra.d_2.ENTER_STATE
                                || action == locus.api.objects.extra.d_2.PASS_PLACE)
                        builder.append(
                            StringBuilder("\t").append(i).append(", ").append(point!!.b).append(", passPoint: ")
                                .append(passPoint).append(", navPoint: ").append(navPoint).toString()
                        )
                        builder.append('\n')
                        var pointDesc = point.b(30)
                        if (pointDesc != null) {
                            if (pointDesc.isBlank()) {
                                pointDesc = null
                            }
                            if (pointDesc != null) {
                                builder.append("\t\tdesc: " + pointDesc)
                                builder.append('\n')
                            }
                        }
                        var pointComment = point.b(31)
                        if (pointComment != null) {
                            if (pointComment.isBlank()) {
                                pointComment = null
                            }
                            if (pointComment != null) {
                                builder.append("\t\tcomment: " + pointComment)
                                builder.append('\n')
                            }
                        }
                        if (navPoint) {
                            val index = navextras.NavExtras.getIndex(point)
                            val pointAction = navextras.NavExtras.getAction(point)
                            val dist = navextras.NavExtras.getDistance(point)
                            val time = navextras.NavExtras.getTime(point)
                            val speed = navextras.NavExtras.getSpeed(point)
                            builder.append("\t\tindex: " + index + ", action: " + pointAction + ", dist: " + dist + ", time: " + time + ", speed: " + speed)
                            builder.append('\n')
                        }
                    }
                    logger.debug(tag, "onTrackComputed(), track: $builder", null)
                }
            }
        }
        ((primary as routecompute.RouteComputation).listener as app.location2.RouteListener).onSuccess(requestId, tracks)
        (tertiary as tracing.Tracer).log("onSuccess(" + requestId + ", " + tracks.size + ")")
        // The listener hears about this leg before step advances and computeNext starts the next
        // one.
        val next = primary as routecompute.RouteComputation
        next.step++
        next.computeNext()
    }

    /**
     * Same routing as add, but the level taken from the stack must be a MapLevel.
     */
    fun put(key: Any?, value: Any?) {
        val stack = tertiary as ArrayList<Any?>
        if (stack.isEmpty()) {
            (secondary as MutableMap<Any?, Any?>)[key] = value
            return
        }
        (tracing.StackAccess.fromEnd(1, stack) as builders.MapLevel).entries[key] = value
    }

    constructor(button: cachesrc.DataSource?, field: cachecfg.CacheConfig?) : this(23, button, field, null) {
        tertiary = ConcurrentHashMap<Any?, Any?>()
    }

    constructor(sheet: sheets.SheetController?) : this(
        1,
        sheet,
        mapres.StateValues.ofInt(1),
        mapres.StateValues.of(sheets.SheetMode.DEFAULT)
    )
}
