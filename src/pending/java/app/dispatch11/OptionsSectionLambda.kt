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
import toolbar.ToolbarHelper
import widgets.EditorActionHandler

/**
 * One holder serves many unrelated roles. The meaning of primary, secondary and tertiary depends
 * on which constructor built the instance, and every method casts those fields to the types its
 * own constructor stored. Calling a method on an instance built for another role fails with a cast
 * error, and only toString checks kind.
 */
class OptionsSectionLambda(
    @JvmField var kind: Int,
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?,
    @JvmField var tertiary: Any?
) : app.listing.ItemClickListener, cloud.BlockingCall, imagefilter.ImageSelectListener, xmlparse.TagHandler,
    futures.ResultCallback, analytics.EventReceiver, analytics.BundleEventSink, noding.NodingStrategy {

    /**
     * Only kinds 11, 13, 16 and 27 get their own fields. Every other kind gets the JSON
     * configuration values that toString prints for kind 7.
     */
    constructor(kind: Int) : this(kind, null, null, null) {
        when (kind) {
            11 -> {
                primary = ArrayList<Any?>()
                secondary = ArrayList<Any?>()
            }
            13 -> {
                tertiary = locking.LockObject()
            }
            16 -> {
                primary = WeakHashMap<Any?, Any?>()
                secondary = WeakHashMap<Any?, Any?>()
                tertiary = WeakHashMap<Any?, Any?>()
            }
            27 -> {
                primary = AtomicReference(threadmaps.ThreadIds.emptyThreadMap)
                secondary = Any()
            }
            else -> {
                primary = "    "
                secondary = "type"
                tertiary = jsonconfig.DiscriminatorMode.POLYMORPHIC
            }
        }
    }

    // Stores the values rotated: the third argument goes first.
    constructor(kind: Int, first: Any?, second: Any?, third: Any?, rotated: Boolean) : this(kind, third, first, second)

    constructor(context: Context?, locationManager: LocationManager?) : this(
        0,
        context,
        locationManager,
        locstate.LocationListeners()
    )

    /**
     * The title starts empty. tertiary maps menu item ids to actions and is filled by
     * setupToolbarMenuItem.
     */
    constructor(context: Context?, view: View) : this(29, context, null, null) {
        val toolbar = view.findViewById<View>(R.id.toolbar_top) as Toolbar
        secondary = toolbar
        ToolbarHelper.setTitle(toolbar, "")
        tertiary = IntActionMap(0)
        toolbar.setOnMenuItemClickListener(menus.MenuItemClickHandler(this, 17))
        uikit.UiUtils.setupInsets(toolbar, insets.InsetsCallback(25))
    }

    constructor(activity: app.activity2.BaseActivity) : this(activity, apphelp.AppHelper.rootView(activity))

    constructor(preferences: SharedPreferences, executor: ScheduledThreadPoolExecutor) : this(
        21,
        preferences,
        ArrayDeque<String>(),
        executor
    )

    constructor(view: View) : this(3, view, null, null) {
        // LazyThreadSafetyMode.NONE takes no lock, so the value must only be touched from one
        // thread.
        secondary = lazy(LazyThreadSafetyMode.NONE, lazyinit.ViewInitializer(this, 20))
        tertiary = viewhelpers.ViewState(view)
    }

    constructor(layout: LinearLayout) : this(24, layout, null, null) {
        resetMessage()
    }

    constructor(activity: ElbeDorActivity?, training: TrainingEvent?, layout: LinearLayout?) : this(
        15,
        activity,
        training,
        null
    ) {
        tertiary = ArrayList<Any?>()
    }

    constructor(button: cachesrc.DataSource?, field: cachecfg.CacheConfig?) : this(23, button, field, null) {
        tertiary = ConcurrentHashMap<Any?, Any?>()
    }

    constructor(clazz: Class<*>?, responses: Collection<*>?) : this(5, clazz, responses, null) {
        tertiary = ArrayList<Any?>()
    }

    constructor(clazz: Class<*>?, responses: Map<*, *>?) : this(6, clazz, responses, null) {
        tertiary = ArrayList<Any?>()
    }

    constructor(`in`: ArrayList<*>?) : this(9, null, null, `in`)

    constructor(
        handled: Ref.BooleanRef?,
        items: ArrayList<*>?,
        labelsView: widgets.StoreLabelsView?,
        recyclerView: RecyclerView?
    ) : this(2, handled, items, recyclerView)

    constructor(sheet: sheets.SheetController?) : this(
        1,
        sheet,
        mapres.StateValues.ofInt(1),
        mapres.StateValues.of(sheets.SheetMode.DEFAULT)
    )

    constructor(connection: cloud.DropboxConnection, headers: ArrayList<*>, body: ByteArray) : this(
        4,
        headers,
        body,
        connection
    )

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
            if (storable.type != chat.content.StorableType.LT_WS_STORABLE_CONTAINER) {
                storable = null
            }
            val content = storable?.storable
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

    constructor(logger: crashlog.OriginEventLogger) : this(14, logger, Any(), null)

    /**
     * The text view starts visible and the edit field hidden. The listeners attached below take
     * over from there.
     */
    constructor(input: app.storeitems.NumberStepperView) : this(28, null, null, input) {
        val root = input.root
        val textView = root.findViewById<View>(R.id.text_view_size) as TextView
        primary = textView
        val editText: TextView = root.findViewById<View>(R.id.edit_text_size) as EditText
        secondary = editText
        uikit.UiUtils.setVisible(textView, true, null)
        uikit.UiUtils.setVisible(editText, false, null)
        // Only the DECIMAL value type changes the input type; other types keep the layout's input
        // type.
        if (input.valueType == app.storeitems.NumberFormatType.DECIMAL) {
            editText.inputType = 8194
        }
        editText.setOnEditorActionListener(EditorActionHandler(this, 2))
        editText.addTextChangedListener(app.storeitems.InputTextWatcher(input, this))
    }

    constructor(precision: geom.GridPrecision) : this(18, precision, null, null) {
        val index = snapround.SnapIndex(3)
        index.items = spatial.RangeTree(0.0)
        index.precision = precision
        index.scale = precision.scale
        secondary = index
    }

    /**
     * Keeps one value per thread. The main thread uses tertiary directly without locking. Any
     * other thread either updates its slot or publishes a new ThreadValues through the
     * AtomicReference.
     */
    fun set(value: Any?) {
        val threadId = threadmaps.ThreadIds.currentThreadId()
        if (threadId == threadmaps.MainThread.id) {
            tertiary = value
            return
        }
        // Writers lock on secondary so that two new threads cannot both extend the same snapshot
        // and lose one of the entries.
        synchronized(secondary!!) {
            val values = (primary as AtomicReference<threadmaps.ThreadValues>).get()
            val index = values.find(threadId)
            if (index >= 0) {
                values.values[index] = value
                return
            }
            (primary as AtomicReference<threadmaps.ThreadValues>).set(values.newWith(value, threadId))
        }
    }

    /**
     * Icon 0 shows the empty placeholder. Only a ColorDrawable background equal to the highlight
     * color gets the highlight tint; every other background uses the theme color.
     */
    fun setNavigationIcon(iconRes: Int, listener: View.OnClickListener?) {
        val toolbar = secondary as Toolbar
        val iconBuilder = app.graphics.IconBuilder()
        iconBuilder.iconRes = -1
        var integer: Int? = iconRes
        var drawable: ColorDrawable? = null
        if (iconRes == 0) {
            integer = null
        }
        iconBuilder.iconRes = integer ?: R.drawable.var_empty
        val background: Drawable? = toolbar.background
        if (background is ColorDrawable) {
            drawable = background
        }
        iconBuilder.tint = if (drawable != null && drawable.color == icons.IconColors.highlightBackground) icons.IconColors.highlightTint
        else appres.Res.getColorAttr(toolbar.context, R.attr.colorOnPrimaryContainer)
        toolbar.navigationIcon = iconBuilder.create()
        toolbar.setNavigationOnClickListener(listener)
    }

    /**
     * tertiary is non-null only while logEvent is waiting, so "_ae" events at any other time do
     * nothing.
     */
    override fun onEvent(name: String, bundle: Bundle?) {
        val latch = tertiary as CountDownLatch?
        if (latch != null && "_ae" == name) {
            latch.countDown()
        }
    }

    fun setValueText(text: String) {
        (primary as TextView).text = text
    }

    fun setTitle(titleRes: Int) {
        val title = appres.Res.getString(titleRes)
        ToolbarHelper.setTitle(secondary as Toolbar, title)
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
            val items = container.items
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
            storable.storable = container
            storable.type = type
            val asBytes = storable.getAsBytes()
            storage.put(asBytes, "KEY_BA_LT_CHAT_UNSENT_V3")
        }
    }

    /**
     * The handled flag is set before the check, so any click counts as handled. Only labels with
     * category code 1 refresh the adapter.
     */
    override fun onItemClick(list: listing.ItemList, item: listing.ListItem, position: Int) {
        (primary as Ref.BooleanRef).element = true
        val items = secondary as ArrayList<listing.ListItem>
        val tag = items[position].tag
        if ((tag as StoreDataLabel).getCategoryCode() != 1) {
            return
        }
        widgets.StoreLabelsView.updateAdapter(tertiary as RecyclerView, items)
    }

    override fun onCleared() {}

    /**
     * A cancellation fails the completer with "<tertiary> cancelled.". Any other failure completes
     * it with a null result instead of the error.
     */
    override fun onFailure(error: Throwable) {
        val cancelled = error is CancellationException
        val resultCompleter = secondary as completer.ResultCompleter
        if (cancelled) {
            Util.verify(
                null,
                resultCompleter.setException(cancel.OperationCancelled((tertiary as String) + " cancelled.", error))
            )
            return
        }
        resultCompleter.set(null)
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
     * Snap-rounds the segments. The tolerance is one hundredth of a grid cell: with scale 1000 it
     * is 1/1000/100 = 0.00001. Intersection vertices are added to the pixel index first and marked
     * as nodes, then every input vertex is added, so rounding later snaps toward both.
     */
    override fun node(segments: Collection<*>) {
        val precision = primary as geom.GridPrecision
        val tolerance = 1.0 / precision.scale / 100.0
        val intersections = snapround.SnapIndex(tolerance, 4)
        noding.IndexedNoding(intersections, tolerance).node(segments)
        val points = intersections.items as ArrayList<*>
        val pixelIndex = secondary as snapround.SnapIndex
        val tree = pixelIndex.items as spatial.RangeTree
        val scale = pixelIndex.scale
        val iterator = points.iterator()
        while (iterator.hasNext()) {
            pixelIndex.add(iterator.next() as geom.Vertex).isNode = true
        }
        val list = segments as ArrayList<*>
        for (source in list as ArrayList<noding.PathSource>) {
            val vertices = source.points()
            val vertexIterator = coorditer.VertexIterator(vertices)
            while (vertexIterator.hasNext()) {
                pixelIndex.add(vertexIterator.next() as geom.Vertex)
            }
        }
        val result = ArrayList<noding.NodedPath>()
        for (path in list as ArrayList<noding.NodedPath>) {
            val splits = path.splits
            val splitVertices = geom.VertexList()
            val edge = splits.path as noding.NodedPath
            val edgePoints = edge.points
            val last = edgePoints.size - 1
            var index = 0
            // Adds both endpoints as split points so the walk over sortedPoints covers the whole
            // path. Without them, the stretch before the first split and after the last split
            // would be lost.
            splits.add(0, edgePoints[0])
            splits.add(last, edge.points[last])
            val nodes = (splits.sortedPoints as TreeMap<*, *>).values.iterator()
            var previous = nodes.next() as noding.SplitPoint
            while (nodes.hasNext()) {
                val current = nodes.next() as noding.SplitPoint
                splitVertices.addAll(false, splits.splitPoints(previous, current))
                previous = current
            }
            val noded = splitVertices.toArray()
            val rounded = geom.VertexList()
            for (i in noded.indices) {
                val copy = noded[i].copy()
                precision.round(copy)
                rounded.add(copy, false)
            }
            val roundedPoints = rounded.toArray()
            val snapped: noding.NodedPath?
            if (roundedPoints.size <= 1) {
                snapped = null
            } else {
                snapped = noding.NodedPath(roundedPoints, path.data)
                var snappedIndex = 0
                var next: Int
                // snappedIndex moves forward only when the next rounded vertex differs from the
                // current snapped one. That keeps each original segment paired with the snapped
                // segment it collapsed into. For example, if noded vertices 1 and 2 round to the
                // same point, both segments map to the same snappedIndex.
                while (index < noded.size - 1) {
                    val current = snapped.points[snappedIndex]
                    next = index + 1
                    val nextVertex = noded[next]
                    val nextCopy = nextVertex.copy()
                    precision.round(nextCopy)
                    if (!nextCopy.sameXY(current)) {
                        val start = noded[index]
                        val entry = indexitems.SegmentEntry(start, nextVertex, snapped, snappedIndex)
                        val bounds = geom.Bounds(start, nextVertex)
                        // Grows the bounds by one grid cell, for example 0.001 when scale is 1000,
                        // so segments that touch after rounding still overlap in the tree.
                        val grow = 1.0 / scale
                        bounds.grow(grow, grow)
                        tree.insert(bounds, entry)
                        snappedIndex++
                    }
                    index = next
                }
            }
            if (snapped != null) {
                result.add(snapped)
            }
        }
        for (path in result) {
            val vertices = path.points
            // Only interior vertices are indexed here. Endpoints are skipped, and a path of two
            // vertices adds nothing.
            for (i in 1 until vertices.size - 1) {
                val vertex = vertices[i]
                val entry = holders.ResultHolder(vertex, path, i, 18)
                val bounds = geom.Bounds(vertex, vertex)
                val grow = 1.0 / scale
                bounds.grow(grow, grow)
                tree.insert(bounds, entry)
            }
        }
        // Stored for nodedSegments, which reads it back from tertiary.
        tertiary = result
    }

    /**
     * Dropbox download. The auth headers are added to the caller's header list in place. 200 and
     * 206 succeed, 409 is parsed as a download error, and any other status throws. Exceptions from
     * startPostRaw itself are not wrapped, because it runs before the try.
     */
    override fun execute(): Any? {
        val connection = tertiary as cloud.DropboxConnection
        val headers = primary as ArrayList<Any?>
        connection.addAuthHeaders(headers)
        val response = dropapi.HttpCalls.startPostRaw(
            connection.requestConfig,
            "content.dropboxapi.com",
            "2/files/download",
            secondary as ByteArray,
            headers
        )
        val responseHeaders = response.headers as Map<String, List<String?>?>
        dropapi.HttpCalls.firstHeader(response, "X-Dropbox-Request-Id")
        dropapi.HttpCalls.firstHeader(response, "Content-Type")
        try {
            val status = response.code
            if (status != 200 && status != 206) {
                if (status != 409) {
                    throw dropapi.HttpCalls.unexpectedStatus(response)
                }
                throw dropapi.ApiErrorWrapper.fromResponse(serializers.DownloadErrorSerializer.instance, response, null)
            }
            // The lookup uses the lowercase header name, so it only succeeds if the map holds
            // exactly that key.
            val list = responseHeaders["dropbox-api-result"]
                ?: throw dropapi.InvalidResponseException("Missing Dropbox-API-Result header; $responseHeaders")
            if (list.size == 0) {
                throw dropapi.InvalidResponseException("No Dropbox-API-Result header; $responseHeaders")
            }
            val header = list[0]
                ?: throw dropapi.InvalidResponseException("Null Dropbox-API-Result header; $responseHeaders")
            val result = serializers.MetadataSerializer.instance.deserialize(header)
            // The body stream is returned open, and closing it is up to whoever holds the result.
            return dropapi.DownloadResult(result, response.body as InputStream?)
        } catch (e: jsonerr.JsonParseError) {
            throw dropapi.InvalidResponseException("Bad JSON: " + e.message, e)
        } catch (e: IOException) {
            throw dropapi.NetworkFailure(e)
        }
    }

    /**
     * Ordinal 0 truncates toward zero, so 2.9 gives "2". Ordinal 1 keeps one decimal and ordinal 2
     * appends " %". Any added ValueType throws here.
     */
    fun formatValue(value: Double): String {
        val ordinal = (tertiary as app.storeitems.NumberStepperView).valueType.ordinal
        return when (ordinal) {
            0 -> {
                value.toInt().toString()
            }
            1 -> {
                appres.Formatter.formatDecimal(1, 1, value)
            }
            2 -> {
                numbers.NumberUtils.format(0, value) + " %"
            }
            else -> {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    override fun nodedSegments(): Collection<*> {
        return noding.NodedPath.collectSplit(tertiary as ArrayList<*>)
    }

    /**
     * A thread that never called set gets null, which looks the same as a thread that stored null.
     */
    fun get(): Any? {
        val threadId = threadmaps.ThreadIds.currentThreadId()
        if (threadId == threadmaps.MainThread.id) {
            return tertiary
        }
        val values = (primary as AtomicReference<threadmaps.ThreadValues>).get()
        val index = values.find(threadId)
        if (index >= 0) {
            return values.values[index]
        }
        return null
    }

    /**
     * The cached set is rebuilt whenever LocaleList.getDefault() returns a different object. The
     * comparison is by identity, not by content.
     */
    fun getLocales(): localeset.LocaleSet {
        val list = LocaleList.getDefault()
        synchronized(tertiary as locking.LockObject) {
            val cached = secondary as localeset.LocaleSet?
            if (cached == null || list !== primary as LocaleList?) {
                val size = list.size()
                val entries = ArrayList<localeset.LocaleEntry>(size)
                for (i in 0 until size) {
                    entries.add(localeset.LocaleEntry(list.get(i)))
                }
                val locales = localeset.LocaleSet(entries)
                primary = list
                secondary = locales
                return locales
            }
            return cached
        }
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
     * Only one log-and-wait runs at a time, because it locks on the object stored by the logger
     * constructor. The latch is set before the event is logged, so an "_ae" callback that arrives
     * right away still counts down. After 500 ms the wait gives up with a warning, and the latch
     * is then cleared so late callbacks are ignored.
     */
    override fun logEvent(bundle: Bundle?) {
        synchronized(secondary!!) {
            bundle.toString()
            Log.isLoggable("FirebaseCrashlytics", 2)
            tertiary = CountDownLatch(1)
            (primary as crashlog.OriginEventLogger).logEvent(bundle)
            Log.isLoggable("FirebaseCrashlytics", 2)
            try {
                if ((tertiary as CountDownLatch).await(500L, TimeUnit.MILLISECONDS)) {
                    Log.isLoggable("FirebaseCrashlytics", 2)
                } else {
                    Log.w(
                        "FirebaseCrashlytics",
                        "Timeout exceeded while awaiting app exception callback from Analytics listener.",
                        null
                    )
                }
            } catch (e: InterruptedException) {
                Log.e(
                    "FirebaseCrashlytics",
                    "Interrupted while awaiting app exception callback from Analytics listener.",
                    null
                )
            }
            tertiary = null
        }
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

    fun getValueText(): String {
        return (primary as TextView).text.toString()
    }

    /**
     * Returns true when the message asks for no UI, without showing anything. Returns false when
     * the screen is unlocked and this process runs in the foreground, so the caller handles the
     * message. In every other case, including a process that is not found in the list, the
     * notification is shown here.
     */
    fun handleNotification(): Boolean {
        if ((tertiary as fcmparams.MessageParams).getBoolean("gcm.n.noui")) {
            return true
        }
        val context: Context = secondary as FirebaseMessagingService
        run check@{
            if (!(context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).inKeyguardRestrictedInputMode()) {
                val myPid = android.os.Process.myPid()
                val runningAppProcesses =
                    (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
                if (runningAppProcesses != null) {
                    for (info in runningAppProcesses) {
                        if (info.pid == myPid) {
                            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                return false
                            }
                            return@check
                        }
                    }
                }
            }
        }
        val imageUrl = (tertiary as fcmparams.MessageParams).getString("gcm.n.image")
        var image: fcmnotify.PendingImage?
        if (!TextUtils.isEmpty(imageUrl)) {
            try {
                image = fcmnotify.PendingImage(URL(imageUrl))
            } catch (e: MalformedURLException) {
                Log.w("FirebaseMessaging", "Not downloading image, bad URL: $imageUrl")
                image = null
            }
        } else {
            image = null
        }
        // The image download starts before the notification is built so that the two overlap. The
        // wait further down is capped at five seconds.
        if (image != null) {
            val executor = primary as ExecutorService
            val source = TaskCompletionSource<Bitmap>()
            image.future = executor.submit(runnables.ImageDownloadRunnable(25, image, source))
            image.task = source.task
        }
        val notification = fcmnotify.NotificationFactory.create(
            secondary as FirebaseMessagingService,
            tertiary as fcmparams.MessageParams
        )
        val content = notification.builder as notif.NotificationContent
        if (image != null) {
            try {
                val task = image.task
                checks.Require.notNull(task)
                val bitmap = Tasks.await(task, 5L, TimeUnit.SECONDS) as Bitmap?
                content.setLargeIcon(bitmap)
                val style = notif.PictureStyle()
                style.picture = if (bitmap == null) null else IconCompat.c(bitmap)
                style.bigLargeIcon = null
                style.bigLargeIconSet = true
                content.setStyle(style)
            } catch (e: ExecutionException) {
                Log.w("FirebaseMessaging", "Failed to download image: " + e.cause)
            } catch (e: InterruptedException) {
                Log.w("FirebaseMessaging", "Interrupted while downloading image, showing notification without it")
                image.close()
                Thread.currentThread().interrupt()
            } catch (e: TimeoutException) {
                Log.w("FirebaseMessaging", "Failed to download image in time, showing notification without it")
                image.close()
            }
        }
        Log.isLoggable("FirebaseMessaging", 3)
        ((secondary as FirebaseMessagingService).getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notify(notification.tag as String?, 0, (notification.builder as notif.NotificationContent).build())
        return true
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

    override fun onSuccess(o: Any?) {
        val surface = o as Surface
        futures.FuturePropagation.propagate(
            true,
            primary as com.google.common.util.concurrent.q_2,
            secondary as completer.ResultCompleter,
            execs.DirectExecutors.get()
        )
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
        val category = app.logging.LogCategories.routing
        val computation = primary as routecompute.RouteComputation
        if (category.level.priority <= 5) {
            val instance = Logger.instance
            val logger = instance ?: LoggerDefault.INSTANCE
            val tag = Logger.tag(category, null)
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
     * The image is accepted only when both bitmaps arrived. Otherwise both are recycled, and the
     * warning appears only if a file was given.
     */
    fun onImageLoaded(bitmap: Bitmap?, bitmap1: Bitmap?) {
        val file = secondary as File?
        val calibrator = primary as OnBoardMapCalibrator
        calibrator.showProgress(false)
        if (bitmap != null && bitmap1 != null) {
            calibrator.imagePath = file!!.absolutePath
            calibrator.imageBitmap = bitmap
        } else {
            bitmap?.recycle()
            bitmap1?.recycle()
            calibrator.imagePath = null
            calibrator.imageBitmap = null
            if (file != null) {
                val message = appres.Res.getString(R.string.problem_with_loading_image)
                val notice = toasts.Notice(toasts.NoticeType.WARNING, toasts.NoticeDuration.SHORT)
                notice.text = message
                notice.show(0L)
            }
        }
        val current = calibrator.imageBitmap
        val view = calibrator.imageView
        if (current != null) {
            view!!.setImageBitmap(bitmap1)
            calibrator.btnAddCalPoint.isEnabled = true
        } else {
            view!!.setImageBitmap(null)
            calibrator.btnAddCalPoint.isEnabled = false
        }
        // The previous bitmap is recycled unless it is the one the calibrator now keeps, so the
        // bitmap still in use is never recycled.
        val previous = tertiary as Bitmap?
        if (previous != null && previous !== calibrator.imageBitmap) {
            previous.recycle()
        }
        calibrator.updateState(true)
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

    override fun toString(): String {
        return when (kind) {
            7 -> {
                "JsonConfiguration(encodeDefaults=false, ignoreUnknownKeys=false, isLenient=false, allowStructuredMapKeys=false, prettyPrint=false, explicitNulls=true, prettyPrintIndent='" +
                        (primary as String) +
                        "', coerceInputValues=false, useArrayPolymorphism=false, classDiscriminator='" +
                        (secondary as String) +
                        "', allowSpecialFloatingPointValues=false, useAlternativeNames=true, namingStrategy=null, decodeEnumsCaseInsensitive=false, allowTrailingComma=false, allowComments=false, classDiscriminatorMode=" +
                        (tertiary as jsonconfig.DiscriminatorMode) +
                        ")"
            }
            else -> {
                super.toString()
            }
        }
    }

    /**
     * A cancelled computation reports the fixed error 12502 and returns without advancing step.
     */
    fun onRoutesComputed(requestId: Int, list: List<Track>) {
        val undefined = locus.api.objects.extra.d_2.UNDEFINED
        val defaultLogger = LoggerDefault.INSTANCE
        val category = app.logging.LogCategories.routing
        if (category.level.priority <= 3) {
            val instance = Logger.instance
            (instance ?: defaultLogger).debug(
                Logger.tag(category, null),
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
            if (copy.size < list.size && category.level.priority <= 3) {
                val instance = Logger.instance
                (instance ?: defaultLogger).debug(
                    Logger.tag(category, null),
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
                val general = LogCategory.GENERAL
                if (general.level.priority <= 5) {
                    var logger = Logger.instance
                    if (logger == null) {
                        logger = defaultLogger
                    }
                    logger.warn(Logger.tag(general, null), "onTrackComputed($track), invalid track detected", null)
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
                val routing = app.logging.LogCategories.routing
                if (routing.level.priority <= 3) {
                    var logger = Logger.instance
                    if (logger == null) {
                        logger = defaultLogger
                    }
                    val tag = Logger.tag(routing, null)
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
     * 2xx returns normally. 403 and 404 throw with the server's message, other 4xx throw with the
     * status, and 5xx returns without throwing. A failure while reading the status becomes
     * SERVICE_NOT_AVAILABLE. A missing token or installation id returns without any request.
     */
    fun sendTopicRequest(subscription: String?, authToken: String?, installationId: String?, topic: String?) {
        val app = secondary as firebaseapp.FirebaseAppHandle
        if (authToken != null && installationId != null) {
            app.checkNotDeleted()
            val options = app.options
            val projectId = options.projectId
            app.checkNotDeleted()
            val apiKey = options.apiKey
            if (projectId != null) {
                val url = URL(
                    "https://fcmregistrations.googleapis.com/v1/projects/" + projectId + "/registrations/" +
                            installationId + "/topicSubscriptions/" + subscription + ":" + topic
                )
                if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                    url.toString()
                }
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.setRequestProperty("x-goog-api-key", apiKey)
                connection.setRequestProperty("x-goog-firebase-installations-auth", authToken)
                connection.doOutput = false
                val responseCode: Int
                try {
                    responseCode = connection.responseCode
                } catch (e: IOException) {
                    throw IOException("SERVICE_NOT_AVAILABLE", e)
                } finally {
                    connection.disconnect()
                }
                if (responseCode >= 200 && responseCode < 300) {
                    Log.isLoggable("FirebaseMessaging", 3)
                    return
                }
                if (responseCode != 404 && responseCode != 403) {
                    if (responseCode < 500) {
                        throw IOException("Topic $topic failed with status: $responseCode")
                    }
                    org.sqlite.core.d_2.v("INTERNAL_SERVER_ERROR")
                    return
                }
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    connection.responseMessage
                }
                throw IOException(
                    StringBuilder("Topic ").append(topic).append(" failed: ").append(connection.responseMessage)
                        .toString()
                )
            }
            org.sqlite.core.d_2.v("Project ID or API Key is missing")
            return
        }
        org.sqlite.core.d_2.v("FIS auth token or FIS ID is empty")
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

    /**
     * The text part is the same object as the content's only part, so text written through
     * secondary shows up in the content.
     */
    fun resetMessage() {
        val textPart = ltmessages.MessagePart(ltmessages.PartType.TEXT)
        textPart.text = ""
        secondary = textPart
        val list = ArrayList<ltmessages.MessagePart>()
        list.add(secondary as ltmessages.MessagePart)
        tertiary = ltmessages.MessageContent(list)
    }

    /**
     * tertiary is kept index-aligned with event.notifications. The value must be present, because
     * indexOf gives -1 otherwise and removeAt(-1) throws.
     */
    fun removeNotification(value: EventNotifyOnValue) {
        val event = secondary as TrainingEvent
        val index = event.notifications.indexOf(value)
        event.notifications.removeAt(index)
        (tertiary as ArrayList<*>).removeAt(index)
        (primary as ElbeDorActivity).updateNotifications()
    }

    /**
     * The job id is an Adler32 sum over the package name, backend name, priority and extras. The
     * same upload context always maps to the same id, so scheduling it again replaces the pending
     * job instead of adding another.
     */
    fun schedule(uploadContext: transport.UploadContext, attemptNumber: Int, force: Boolean) {
        val policy = tertiary as scheduling.UploadPolicy
        val appContext = primary as Context
        val name = ComponentName(appContext, JobInfoSchedulerService::class.java)
        val scheduler = appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        val adler = Adler32()
        adler.update(appContext.packageName.toByteArray(Charset.forName("UTF-8")))
        val backendName = uploadContext.backendName
        adler.update(backendName.toByteArray(Charset.forName("UTF-8")))
        val buffer = ByteBuffer.allocate(4)
        val priority = uploadContext.priority
        // The priority goes in as four big-endian bytes, the ByteBuffer default, so the byte order
        // is part of the id.
        adler.update(buffer.putInt(priorities.PriorityCodes.toInt(priority)).array())
        val extras = uploadContext.extras
        if (extras != null) {
            adler.update(extras)
        }
        // The unsigned 32-bit checksum is narrowed to Int, so ids of 0x80000000 and above come out
        // negative.
        val jobId = adler.value.toInt()
        // Unless forced, scheduling is skipped when the same job is already pending with an
        // attempt number at least as high. A lower pending attempt falls through and is replaced.
        if (!force) {
            for (info in scheduler.allPendingJobs) {
                val attempt = info.extras.getInt("attemptNumber")
                if (info.id == jobId) {
                    if (attempt >= attemptNumber) {
                        Util.logDebug(
                            "JobInfoScheduler",
                            "Upload for context %s is already scheduled. Returning...",
                            uploadContext
                        )
                        return
                    }
                    break
                }
            }
        }
        val cursor = (secondary as eventstore.UploadStore).getDatabase().rawQuery(
            "SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?",
            arrayOf(backendName, priorities.PriorityCodes.toInt(priority).toString())
        )
        val nextRequest: Long
        try {
            // With no row for this backend and priority, the next request time is 0.
            nextRequest = if (cursor.moveToNext()) cursor.getLong(0) else 0L
        } finally {
            cursor.close()
        }
        val builder = JobInfo.Builder(jobId, name)
        builder.setMinimumLatency(policy.getScheduleDelay(priority, nextRequest, attemptNumber))
        val requirements = (policy.entries[priority] as scheduling.PolicyEntry).requirements
        // Unmetered networks are required only when the policy asks for it; otherwise any network
        // is accepted.
        if (requirements.contains(scheduling.Requirement.NETWORK_UNMETERED)) {
            builder.setRequiredNetworkType(2)
        } else {
            builder.setRequiredNetworkType(1)
        }
        if (requirements.contains(scheduling.Requirement.DEVICE_CHARGING)) {
            builder.setRequiresCharging(true)
        }
        if (requirements.contains(scheduling.Requirement.DEVICE_IDLE)) {
            builder.setRequiresDeviceIdle(true)
        }
        val bundle = PersistableBundle()
        bundle.putInt("attemptNumber", attemptNumber)
        bundle.putString("backendName", backendName)
        bundle.putInt("priority", priorities.PriorityCodes.toInt(priority))
        if (extras != null) {
            bundle.putString("extras", Base64.encodeToString(extras, 0))
        }
        builder.setExtras(bundle)
        val args = arrayOf<Any?>(
            uploadContext,
            jobId,
            policy.getScheduleDelay(priority, nextRequest, attemptNumber),
            nextRequest,
            attemptNumber
        )
        if (Log.isLoggable(Util.logTag("JobInfoScheduler"), 3)) {
            String.format(
                "Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d",
                *args
            )
        }
        scheduler.schedule(builder.build())
    }

    companion object {
        @JvmField
        var instance: OptionsSectionLambda? = null

        /**
         * Icon 0 shows the empty placeholder and title 0 shows an empty title. The action is
         * stored under itemId, which also sets the item's order.
         */
        @JvmStatic
        fun setupToolbarMenuItem(
            holder: OptionsSectionLambda,
            itemId: Int,
            toolbarItemNameRes: Int,
            iconRes: Int,
            onAction: actions.MenuAction
        ) {
            val toolbar = holder.secondary as Toolbar
            val title: String = if (toolbarItemNameRes == 0) "" else appres.Res.getString(toolbarItemNameRes)
            val iconBuilder = app.graphics.IconBuilder()
            iconBuilder.iconRes = -1
            var integer: Int? = iconRes
            var drawable: ColorDrawable? = null
            if (iconRes == 0) {
                integer = null
            }
            iconBuilder.iconRes = integer ?: R.drawable.var_empty
            iconBuilder.style = icons.IconStyle.MENU_ITEM
            val background: Drawable? = toolbar.background
            if (background is ColorDrawable) {
                drawable = background
            }
            iconBuilder.tint = if (drawable != null && drawable.color == icons.IconColors.highlightBackground) icons.IconColors.highlightTint
            else appres.Res.getColorAttr(toolbar.context, R.attr.colorOnPrimaryContainer)
            val icon = iconBuilder.create()
            toolbar.menu.add(0, itemId, itemId, title).setIcon(icon).setShowAsAction(2)
            (holder.tertiary as IntActionMap).put(itemId, onAction)
        }

        /**
         * Waits at most 30 seconds. IOException and RuntimeException causes are rethrown
         * unwrapped, while other causes are wrapped. Interrupts and timeouts both become
         * SERVICE_NOT_AVAILABLE.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun awaitTask(task: Task<*>): Any? {
            try {
                return Tasks.await(task, 30L, TimeUnit.SECONDS)
            } catch (e: ExecutionException) {
                val cause = e.cause
                if (cause is IOException) {
                    throw cause
                }
                if (cause is RuntimeException) {
                    throw cause
                }
                throw IOException(e)
            } catch (e: InterruptedException) {
                throw IOException("SERVICE_NOT_AVAILABLE", e)
            } catch (e: TimeoutException) {
                throw IOException("SERVICE_NOT_AVAILABLE", e)
            }
        }

        /**
         * The stored queue is comma-separated. A value without any comma is ignored entirely, so a
         * single entry stored without a trailing comma gives an empty queue. Empty pieces are
         * skipped: "a,b," gives [a, b].
         */
        @JvmStatic
        fun restoreTopicQueue(
            preferences: SharedPreferences,
            executor: ScheduledThreadPoolExecutor
        ): OptionsSectionLambda {
            val queue = OptionsSectionLambda(preferences, executor)
            val items = queue.secondary as ArrayDeque<String>
            synchronized(items) {
                items.clear()
                val string = (queue.primary as SharedPreferences).getString("topic_operation_queue", "")
                if (TextUtils.isEmpty(string) || !string!!.contains(",")) {
                    return queue
                }
                val parts = string.split(",")
                if (parts.isEmpty()) {
                    Log.e(
                        "FirebaseMessaging",
                        "Corrupted queue. Please check the queue contents and item separator provided"
                    )
                }
                for (s in parts) {
                    if (!TextUtils.isEmpty(s)) {
                        items.add(s)
                    }
                }
            }
            return queue
        }
    }
}
