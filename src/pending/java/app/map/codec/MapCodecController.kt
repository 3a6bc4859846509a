/*
 * Plays one of several unrelated roles, depending on which constructor builds it and how its
 * public fields are then set. It can handle map calibration XML that becomes MapConfig objects and
 * MapLayer results, run a route computation that tries a RouteProvider before stepping through
 * segments, build a listener registration pair, or wrap an asynchronous MediaCodec whose callback
 * object queues input and output buffer indices. The six public fields primary, secondary,
 * tertiary, extra, state and flag hold different objects in each role. Each method casts them to
 * the types its own role expects, so calling a method from another role fails with a
 * ClassCastException. In the codec role, configure must run before the buffer methods, and zzl
 * ends the codec's life.
 */
package app.map.codec

import android.media.LoudnessCodecController
import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Trace
import android.text.TextUtils
import android.view.Surface

import app.camera.CodecApiCompat

import app.dispatch2.MapLayer

import app.logging.LogCategories

import app.location2.RouteRequest
import app.location2.RouteListener
import app.location2.RouteResult

import app.directions.ComputeTypeRegistry
import app.handlers.MultiTypeHandler
import app.crs.ProjStrings
import app.camera8.splitTrimmed
import app.convert.LooseValueParser
import app.text2.StringUtils
import app.xml.XmlElementHandler
import app.xml.XmlReader
import app.camera7.ListenerWrapper
import app.camera7.StateListener
import app.checks.Requirements
import app.core.AppCore
import app.errors.MapException
import app.formats.FormatItem
import app.indexed.IndexedProvider
import app.basic.DefaultProvider
import app.locus.ContainerSource
import app.pending.PendingAction
import app.projections.ProjectionNames
import app.providers.KeyedProvider
import app.registration.CallbackHolder
import app.routing2.RouteProvider
import app.store.IndexedStore
import app.textkit.TextKit
import app.tasks.CancelableTask
import app.tasks.CoroutineLauncher
import app.tasks.TaskHandle
import app.tasks.TaskScope
import map.geo.CalibrationPoint

import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.v1.server.DataContainer
import com.dradenia.locus.maps.core.MapConfig
import com.google.android.gms.common.Feature
import com.google.android.gms.common.api.internal.j_2
import com.google.android.gms.common.api.internal.l_2
import com.google.android.gms.internal.ads.bj0_2
import com.google.android.gms.internal.ads.bn0_2
import com.google.android.gms.internal.ads.bu1
import com.google.android.gms.internal.ads.ds1
import com.google.android.gms.internal.ads.eo0_2
import com.google.android.gms.internal.ads.es1
import com.google.android.gms.internal.ads.eu1
import com.google.android.gms.internal.ads.f60_2
import com.google.android.gms.internal.ads.fu1
import com.google.android.gms.internal.ads.mi0_2
import com.google.android.gms.internal.ads.os0
import com.google.android.gms.internal.ads.rp1
import com.google.android.gms.internal.ads.wt1

import util.ThrowHelpers

import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

/**
 * Handles map calibration XML, drives route computation steps and wraps
 * an asynchronous MediaCodec; the meaning of the shared fields depends on
 * the constructor used.
 */
class MapCodecControllerUnbuiltCases : XmlElementHandler, eu1 {

    /**
     * The role's main object: the MapConfig being built, the RouteRequest, the MediaCodec, the
     * register function checked in buildRegistration, the lock for addListener, or the TaskScope
     * used by cancelPending.
     */
    @JvmField
    var primary: Any? = null

    /**
     * The calibration point map, RouteListener, bu1 codec callback, listener-to-wrapper map, first
     * IndexedStore or unregister function, depending on the role; the three-argument constructor
     * puts a ContainerSource here.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * The MapDescriptor that receives MapName when flag is false, the fu1 companion of the codec,
     * the shared AtomicReference handed to each ListenerWrapper, the CallbackHolder, the second
     * IndexedStore, or the lock used by cancelPending.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * The RouteProvider, the output list of MapLayer objects, the set of live listener wrappers,
     * the Feature array, the pending CancelableTask, or the bn0_2 loudness holder of the codec.
     */
    @JvmField
    var extra: Any? = null

    /**
     * The layer level read from MapCalibration (-1 once a calibration element closes), the current
     * route segment, the codec lifecycle (1 after configure, 2 after zzl), the index offset for
     * sameTrackType, or the value passed to mi0_2.
     */
    @JvmField
    var state: Int = 0

    /**
     * Routes MapName into mapConfig when true; in cancelPending and zzl it marks that the one-time
     * work has already run, so repeated calls do nothing.
     */
    @JvmField
    var flag: Boolean = false

    constructor()

    /**
     * Sets state to 3 and flag to true, while extra stays null.
     */
    constructor(name: String?, source: ContainerSource?, container: DataContainer?) {
        primary = name
        secondary = source
        tertiary = container
        extra = null
        state = 3
        flag = true
    }

    /**
     * Picks the provider from the enum ordinal of the routing mode: 0 gives KeyedProvider, 1 gives
     * DefaultProvider and 2 gives IndexedProvider; any further ordinal throws
     * NoWhenBranchMatchedException.
     */
    constructor(request: RouteRequest, listener: RouteListener?) {
        primary = request
        secondary = listener
        // pick provider by routing mode
        extra = when (request.routingMode.ordinal) {
            0 -> KeyedProvider(26)
            1 -> DefaultProvider()
            2 -> IndexedProvider(27)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Calls callback.b() and then runs the wt1 task on this thread, both while holding the
     * callback.a lock, so the task never overlaps the codec dequeue methods that take the same
     * lock.
     */
    override fun B(entry: ds1) {
        val task = wt1(0, this, entry)
        val callback = secondary as bu1
        synchronized(callback.a) {
            callback.b()
            task.run()
        }
    }

    /**
     * Parse data for element.
     */
    override fun handleElement(xpp: XmlReader, tag: String): Boolean {
        // The calibration map must already be set before a MapCalibration tag arrives, because
        // that branch clears it through a non-null assertion.
        val calibration = secondary as HashMap<String, CalibrationPoint>?

        // value pre-processing
        if (tag.equals("MapCalibration", ignoreCase = true)) {
            // If layers parses as true, no new MapConfig is made and flag and state keep their old
            // values. Otherwise a fresh calibrated config is started, flag sends the later MapName
            // into it, and layerLevel becomes state, with 0 as the parser fallback. Clearing the
            // map afterwards drops corners left over from an earlier element.
            if (!LooseValueParser.parseBoolean(xpp.getAttribute("layers", false), false)) {
                // prepare mc
                primary = MapConfig()
                mapConfig.isCalibrated = true
                flag = true
                state = LooseValueParser.parseInt(0, xpp.getAttribute("layerLevel", false))
            }
            // reset map
            calibration!!.clear()
            return true
        } else if (tag.equals("MapName", ignoreCase = true)) {
            // With flag set, the name goes into the config being built; otherwise tertiary must be
            // a MapDescriptor.
            if (flag) {
                val config = mapConfig
                config.name = TextKit.stripped(xpp.text).toString()
                return true
            }
            (tertiary as MapDescriptor).mapName = TextKit.stripped(xpp.text).toString()
            return true
        } else if (tag.equals("MapChunks", ignoreCase = true)) {
            val config = mapConfig
            // Only positive values overwrite xMax and yMax, so a missing, zero or negative
            // attribute keeps what the config already had.
            val xMax = LooseValueParser.parseInt(0, xpp.getAttribute("xMax", false))
            if (xMax > 0) {
                config.xMax = xMax
            }
            val config1 = mapConfig
            val yMax = LooseValueParser.parseInt(0, xpp.getAttribute("yMax", false))
            if (yMax > 0) {
                config1.yMax = yMax
            }
            // The image width and height are read as floats into the resolution, separately from
            // the pixel sizes read under MapDimensions.
            mapConfig.resolutionX = LooseValueParser.parseFloat(xpp.getAttribute("img_width", false))
            mapConfig.resolutionY = LooseValueParser.parseFloat(xpp.getAttribute("img_height", false))
            val datum = xpp.getAttribute("datum", false)
            val projection = xpp.getAttribute("projection", false)

            // process projection
            val config2 = mapConfig
            // Both projection and datum must be non-empty. Otherwise the error goes to
            // ThrowHelpers.illegalArgument and the method returns false if that call returns.
            if (!TextUtils.isEmpty(projection) && !TextUtils.isEmpty(datum)) {
                // The projection is a comma-separated list: the first token names the projection
                // and the rest are its numeric parameters. For example, "Transverse
                // Mercator,a,b,c,d,e" needs all six tokens.
                val params = splitTrimmed(projection, ',')
                if (params.size != 0 && StringUtils.hasText(params[0] as CharSequence)) {
                    val name = params[0] as String
                    val datumParams = ProjStrings.toDatumParams(datum)
                    val proj4: String
                    // Each name test lowercases the name and trims characters up to a space, so "
                    // TRANSVERSE MERCATOR " matches here.
                    if (name.lowercase(Locale.getDefault()).trim { it <= ' ' }
                            .equals("transverse mercator", ignoreCase = true)) {
                        if (params.size < 6) {
                            ThrowHelpers.illegalArgument("Incorrect Transverse Mercator parameters:" + projection)
                            return false
                        }
                        // Tokens 1 to 5 are parsed as doubles and passed in order, followed by the
                        // datum parameters.
                        proj4 = ProjStrings.transverseMercator(
                            LooseValueParser.parseDouble(params[1]),
                            LooseValueParser.parseDouble(params[2]),
                            LooseValueParser.parseDouble(params[3]),
                            LooseValueParser.parseDouble(params[4]),
                            LooseValueParser.parseDouble(params[5]),
                            datumParams
                        )
                    } else if (name.lowercase(Locale.getDefault()).trim { it <= ' ' }.contains("utm")) {
                        // UTM needs a non-empty second token, which is parsed as the zone integer
                        // with 0 as the fallback.
                        if (params.size < 2 || TextUtils.isEmpty(params[1] as CharSequence?)) {
                            ThrowHelpers.illegalArgument("Incorrect UTM parameters:" + projection)
                            return false
                        }
                        proj4 = ProjStrings.utm(datumParams, LooseValueParser.parseInt(0, params[1]), false)
                    } else if (ProjectionNames.isMercator(name)) {
                        // Only the exact string "+datum=WGS84" selects the prebuilt WGS84
                        // Mercator; any other datum text is spliced into a generic merc
                        // definition.
                        proj4 = if (datumParams == "+datum=WGS84") {
                            ProjStrings.mercatorWgs84()
                        } else {
                            "+proj=merc +lon_0=0 +k=1 +x_0=0 +y_0=0 " + datumParams + " +units=m +no_defs"
                        }
                    } else {
                        // Names containing "(sui)" or "swiss grid" use the Swiss grid.
                        // Equirectangular takes lat_ts from the second token, so
                        // "Equirectangular,45" yields "+proj=eqc +lat_ts=45.0 ...", or 0.0 when
                        // that token is absent. Every other name falls back to plain longlat with
                        // the datum.
                        val lowerName = name.lowercase(Locale.getDefault()).trim { it <= ' ' }
                        if (!lowerName.contains("(sui)") && !lowerName.contains("swiss grid")) {
                            if (name.lowercase(Locale.getDefault()).trim { it <= ' ' }.contains("equirectangular")) {
                                proj4 = "+proj=eqc +lat_ts=" +
                                        (if (params.size > 1) LooseValueParser.parseFloat(params[1]) else 0.0f) +
                                        " +lon_0=0.0 +x_0=0 +y_0=0 " + datumParams + " +units=m +no_defs"
                            } else {
                                proj4 = "+proj=longlat " + datumParams
                            }
                        } else {
                            proj4 = ProjStrings.swissGrid(datumParams)
                        }
                    }
                    // Reached only after one branch above has assigned proj4, so the config always
                    // receives a complete definition string.
                    config2.projection = proj4
                    return true
                }
                ThrowHelpers.illegalArgument("Incorrect projection parameters:" + projection)
                return false
            }
            ThrowHelpers.illegalArgument("Parameters cannot be empty!")
            return false
        } else if (tag.equals("MapDimensions", ignoreCase = true)) {
            // These pixel dimensions are later used by endElement as the x and y of the right and
            // bottom corners.
            mapConfig.width = LooseValueParser.parseLong(xpp.getAttribute("width", false))
            mapConfig.height = LooseValueParser.parseLong(xpp.getAttribute("height", false))
            return true
        } else if (!tag.equals("MapBounds", ignoreCase = true)
            && tag.equals("CalibrationPoint", ignoreCase = true)) {
            // A missing corner attribute becomes the key "", which endElement skips. A repeated
            // corner replaces the earlier point, and the pixel coordinates stay 0 until endElement
            // fills them in.
            val pos = xpp.getAttribute("corner", false)
            val key = pos ?: ""

            val lon = LooseValueParser.parseDouble(xpp.getAttribute("lon", false))
            val lat = LooseValueParser.parseDouble(xpp.getAttribute("lat", false))
            calibration!![key] = CalibrationPoint(0.0, 0.0, lon, lat)
        }
        // Tags with no matching branch, MapBounds among them, are accepted without any effect.
        return true
    }

    /**
     * Sets the video scaling mode of the codec.
     */
    override fun I(mode: Int) {
        (primary as MediaCodec).setVideoScalingMode(mode)
    }

    /**
     * Stores the listener in callback.o under the callback lock and always reports success.
     */
    override fun K(listener: bj0_2): Boolean {
        val callback = secondary as bu1
        synchronized(callback.a) {
            callback.o = listener
            return true
        }
    }

    /**
     * Does nothing in this role.
     */
    override fun M() {

    }

    /**
     * Forwards the queued-buffer details unchanged to fu1.i.
     */
    override fun O(index: Int, offset: Int, size: Int, timeUs: Long) {
        (tertiary as fu1).i(index, offset, size, timeUs)
    }

    /**
     * The map and the wrapper set are updated under the lock held on primary. A listener that is
     * added again has its old wrapper deactivated and removed first, so only one live wrapper
     * exists per listener. dispatch runs after the lock is released.
     */
    fun addListener(executor: Executor, listener: StateListener) {
        val wrapper: ListenerWrapper
        synchronized(primary!!) {
            val listeners = secondary as HashMap<StateListener, ListenerWrapper>

            // If we already have a listener installed, we want to remove the
            // old one.
            val oldWrapper: ListenerWrapper? = listeners.remove(listener)
            if (oldWrapper != null) {
                oldWrapper.active.set(false)
                (extra as CopyOnWriteArraySet<ListenerWrapper>).remove(oldWrapper)
            }
            wrapper = ListenerWrapper(tertiary as AtomicReference<Any?>, executor, listener)
            listeners[listener] = wrapper
            (extra as CopyOnWriteArraySet<ListenerWrapper>).add(wrapper)
        }

        // run immediately
        wrapper.dispatch(0)
    }

    /**
     * Checks whether the entries at the given positions (shifted by [state])
     * are equal or of the same class.
     */
    fun sameTrackType(firstIndex: Int, secondIndex: Int): Boolean {
        // Both positions are shifted by state. With state 2, firstIndex 1 and secondIndex 3, the
        // values at 3 and 5 are compared, first by equality and then by runtime class.
        val first = (secondary as IndexedStore).valueAt(state + firstIndex) as FormatItem?
        val second = (tertiary as IndexedStore).valueAt(state + secondIndex) as FormatItem?
        return first == second || first!!.javaClass == second!!.javaClass
    }

    /**
     * Requires primary, secondary and tertiary to be set, and the holder's key to be non-null. It
     * returns an l_2 pairing the mi0_2 register object, built from the holder, the Feature array,
     * flag and state, with an l_2 unregister object built from the key.
     */
    fun buildRegistration(): l_2 {
        Requirements.check(
            "Must set register function", primary != null
        )
        Requirements.check(
            "Must set unregister function", secondary != null
        )
        Requirements.check(
            "Must set holder", tertiary != null
        )
        val listenerKey = (tertiary as CallbackHolder).key as j_2?
        Requirements.checkNotNull(listenerKey, "Key must not be null")
        val register = mi0_2(
            this,
            tertiary as CallbackHolder,
            extra as Array<Feature>?,
            flag,
            state
        )
        val unregister = l_2(this, listenerKey)
        return l_2(
            register,
            unregister
        )
    }

    /**
     * Returns the codec's output buffer for the given index.
     */
    override fun d(index: Int): ByteBuffer? {
        return (primary as MediaCodec).getOutputBuffer(index)
    }

    /**
     * An embedded route from the provider is delivered right away and skips all compute steps.
     */
    fun fetchNextStep() {
        // check if our compute provider already has a result
        val foundTrack = (extra as RouteProvider).findEmbeddedRoute(primary as RouteRequest)
        if (foundTrack != null) {
            (secondary as RouteListener).onResult(foundTrack)
            return
        }

        // set first step
        state = 0

        // do next step
        doComputeStep2()
    }

    /**
     * state indexes the no-go places. With two places, steps 0 and 1 run and step 2 ends with
     * NO_TRACK_RESULT; with none, the first call ends at once. When the computer is ready, the
     * handler's onSuccess runs synchronously; otherwise it is registered through onReady.
     */
    fun doComputeStep2() {
        val request = primary as RouteRequest

        // log
        val category = LogCategories.routeCompute
        if (category.minPriority.level <= 3) {
            val logger: ILogger = Logger.instance ?: LoggerDefault
            logger.debug(
                Logger.createTag(category, null),
                "doComputeStep2(), segment: " + state + ", max: " + request.noGoPlaces.size,
                null
            )
        }

        // Are we done?
        if (state >= request.noGoPlaces.size) {
            (secondary as RouteListener).onResult(RouteResult.NO_TRACK_RESULT.value)
            return
        }

        // prepare compute
        AppCore.getInstance().routingManager()
        val computer = ComputeTypeRegistry.getComputer(request.computeSource)
        val receiver = MultiTypeHandler(21, this, computer)

        // start processing
        if (computer.isReady()) {
            receiver.onSuccess()
            return
        }
        computer.onReady(receiver)
    }

    /**
     * Hands the codec and the list to es1.n.
     */
    override fun g(list: ArrayList<*>) {
        es1.n(primary as MediaCodec, list)
    }

    /**
     * Forwards the secure-input details unchanged to fu1.b.
     */
    override fun h(index: Int, info: rp1, timeUs: Long, flags: Int) {
        (tertiary as fu1).b(index, info, timeUs, flags)
    }

    /**
     * Forwards the parameter bundle unchanged to fu1.f.
     */
    override fun i(params: Bundle) {
        (tertiary as fu1).f(params)
    }

    /**
     * Throws UninitializedPropertyAccessException while primary is null, and ClassCastException if
     * primary holds a different type.
     */
    val mapConfig: MapConfig
        get() = primary as MapConfig?
            ?: throw UninitializedPropertyAccessException("lateinit property mc has not been initialized")

    /**
     * Redirects decoder output to a new surface without reconfiguring the codec.
     */
    override fun k(surface: Surface) {
        (primary as MediaCodec).setOutputSurface(surface)
    }

    /**
     * Only the first call gets past the flag check, cancels any held task, clears extra and
     * launches the PendingAction on the scope. The launch happens outside the lock on tertiary,
     * and later calls return without launching anything.
     */
    fun cancelPending() {
        synchronized(tertiary!!) {
            if (flag) {
                // already called
                return
            }
            flag = true

            // cancel right now if active
            val prevJob: TaskHandle? = extra as CancelableTask?
            if (prevJob != null) {
                prevJob.cancel(null)
            }
            extra = null
        }
        CoroutineLauncher.launch(primary as TaskScope, null, null, PendingAction(this, null, 21), 3)
    }

    /**
     * Must run once, before any buffer method. The callback.c == null test is handed to f60_2.S,
     * the callback's thread is started, and codec events are delivered on its looper. On API 35
     * and later the codec is added to the loudness controller when one exists, and it is recorded
     * in the holder's set. state 1 later enables the shutdown branch of zzl.
     */
    fun configure(format: MediaFormat, surface: Surface?, flags: Int) {
        val callback = secondary as bu1
        val codec = primary as MediaCodec
        f60_2.S(callback.c == null)
        val thread = callback.b
        thread.start()
        val handler = Handler(thread.looper)
        codec.setCallback(callback, handler)
        callback.c = handler
        Trace.beginSection("configureCodec")
        codec.configure(format, surface, null, flags)
        Trace.endSection()
        (tertiary as fu1).zza_2()
        Trace.beginSection("startCodec")
        codec.start()
        Trace.endSection()
        if (Build.VERSION.SDK_INT >= 35) {
            val loudness = extra as bn0_2?
            if (loudness != null) {
                val controller = loudness.c as LoudnessCodecController?
                if (controller == null || CodecApiCompat.addCodec(controller, codec)) {
                    f60_2.S((loudness.b as HashSet<Any?>).add(codec))
                }
            }
        }
        state = 1
    }

    /**
     * Returns the output buffer to the codec without rendering it.
     */
    override fun n(index: Int) {
        (primary as MediaCodec).releaseOutputBuffer(index, false)
    }

    /**
     * Finishes the map calibration element and stores the resulting map layer.
     *
     * @param xpp XML Pull parser
     * @param tag current tag name
     * @return true if everything ok
     */
    override fun endElement(xpp: XmlReader?, tag: String): Boolean {
        // Runs only when state is at least 0, meaning a MapCalibration element began a config.
        // With layers set to true, a state of -1 left by an earlier close stays -1, so this branch
        // only logs a warning.
        if (tag.equals("MapCalibration", ignoreCase = true)) {
            // process map if opened
            if (state >= 0) {
                val calibrationPoints = secondary as HashMap<String, CalibrationPoint>
                // Pixel positions are filled in from the dimensions. With width 1000 and height
                // 800, tl becomes (0,0), tr (1000,0), br (1000,800) and bl (0,800). Other keys,
                // including "", are neither updated nor added to the config.
                for (key in calibrationPoints.keys) {
                    val point = calibrationPoints[key]!!
                    // check if we have some point
                    if (key.equals("tl", ignoreCase = true)) {
                        calibrationPoints[key] = CalibrationPoint(
                            0.0, 0.0,
                            point.lon, point.lat
                        )
                    } else if (key.equals("br", ignoreCase = true)) {
                        calibrationPoints[key] = CalibrationPoint(
                            mapConfig.width.toDouble(), mapConfig.height.toDouble(),
                            point.lon, point.lat
                        )
                    } else if (key.equals("tr", ignoreCase = true)) {
                        calibrationPoints[key] = CalibrationPoint(
                            mapConfig.width.toDouble(), 0.0,
                            point.lon, point.lat
                        )
                    } else {
                        if (!key.equals("bl", ignoreCase = true)) {
                            continue
                        }
                        calibrationPoints[key] = CalibrationPoint(
                            0.0, mapConfig.height.toDouble(),
                            point.lon, point.lat
                        )
                    }
                    val config = mapConfig
                    config.calibrationPoints.add(calibrationPoints[key]!!)
                }

                // we have valid map, set a few general data
                mapConfig.zoomLevel = state

                // confirm load
                if (!mapConfig.confirmLoad2()) {
                    throw MapException("Invalid calibration parameters")
                }

                // prepare result
                val maps = extra as ArrayList<MapLayer>
                val config = mapConfig
                val bounds = config.computeBounds()
                val mapLayer = MapLayer(config)
                mapLayer.bounds = bounds

                // add result
                maps.add(mapLayer)
            } else {
                // Logs the config and level as a warning when the core category allows that
                // priority.
                val category = LogCategory.CORE
                if (category.minPriority.level <= 5) {
                    val logger: ILogger = Logger.instance ?: LoggerDefault
                    val logTag = Logger.createTag(category, null)
                    val config = mapConfig
                    val level = state
                    logger.warn(logTag, "tagEnd(), invalid parameters:" + config + ", " + level, null)
                }
            }
            // reset data
            this.primary = MapConfig()
            state = -1
        }
        return true
    }

    /**
     * Returns the index of the next finished output buffer, -2 when the output
     * format changed, or -1 when nothing is available.
     */
    override fun r(info: MediaCodec.BufferInfo): Int {
        (tertiary as fu1).zzg()
        // Returns -1 while callback.l is above zero or callback.m is set. The output queue is a
        // ring of indices with head a and tail b, and the head advances masked by d: with d at 15,
        // a head of 15 wraps to 0. An index of 0 or more copies the matching BufferInfo from
        // callback.f into info and needs a known format in callback.h. An index of -2 takes the
        // next format from callback.g into h.
        val callback = secondary as bu1
        synchronized(callback.a) {
            callback.b()
            if (callback.l <= 0L && !callback.m) {
                val queue = callback.e
                val head = queue.a
                val tail = queue.b
                if (head == tail) {
                    // The queue of completed outputs is empty.
                    return -1
                }
                if (head == tail) {
                    throw ArrayIndexOutOfBoundsException()
                }
                val index = queue.c[head]
                queue.a = queue.d and (head + 1)
                if (index >= 0) {
                    if (callback.h == null) {
                        throw NullPointerException()
                    }
                    val codecInfo = callback.f.remove() as MediaCodec.BufferInfo
                    info.set(codecInfo.offset, codecInfo.size, codecInfo.presentationTimeUs, codecInfo.flags)
                } else if (index == -2) {
                    callback.h = callback.g.remove() as MediaFormat
                }
                return index
            }
        }
        return -1
    }

    /**
     * Releases the output buffer, rendering it at the given timestamp.
     */
    override fun x(index: Int, renderTimestampNs: Long) {
        (primary as MediaCodec).releaseOutputBuffer(index, renderTimestampNs)
    }

    override fun zze(): Int {
        (tertiary as fu1).zzg()
        // Uses the same gating and ring-buffer dequeue as the output method, on the input queue
        // callback.d, and returns an input buffer index or -1 when the queue is empty.
        val callback = secondary as bu1
        synchronized(callback.a) {
            callback.b()
            if (callback.l <= 0L && !callback.m) {
                val queue = callback.d
                val head = queue.a
                val tail = queue.b
                var index = -1
                if (head != tail) {
                    if (head == tail) {
                        throw ArrayIndexOutOfBoundsException()
                    }
                    index = queue.c[head]
                    queue.a = (head + 1) and queue.d
                }
                return index
            }
        }
        return -1
    }

    override fun zzg(): MediaFormat {
        // Returns the format last taken from the output queue, and throws IllegalStateException
        // before any format has arrived.
        val callback = secondary as bu1
        synchronized(callback.a) {
            return callback.h ?: throw IllegalStateException()
        }
    }

    /**
     * Returns the codec's input buffer for the given index.
     */
    override fun zzh(index: Int): ByteBuffer? {
        return (primary as MediaCodec).getInputBuffer(index)
    }

    /**
     * Flush both input and output ports of the component and restart it in running state.
     */
    override fun zzk() {
        (tertiary as fu1).zze()
        // fu1.zze runs first, then the codec is flushed. callback.l is raised under the lock, so
        // both dequeue methods return -1 while it is above zero, and the os0 task is posted to the
        // callback's handler thread before the codec is restarted. This needs configure to have
        // set callback.c.
        val codec = primary as MediaCodec
        codec.flush()
        val callback = secondary as bu1
        synchronized(callback.a) {
            callback.l += 1L
            val handler = callback.c
            eo0_2.a
            handler.post(os0(callback, 18))
        }
        codec.start()
    }

    override fun zzl() {
        try {
            // The callback shutdown runs only when state is 1, after configure: callback.m makes
            // the dequeue methods return -1 from then on, and the callback thread is told to quit.
            // state becomes 2 either way.
            if (this.state == 1) {
                (tertiary as fu1).zzf()
                val callback = secondary as bu1
                synchronized(callback.a) {
                    callback.m = true
                    callback.b.quit()
                    callback.a()
                }
            }
            this.state = 2
        } finally {
            // The finally block releases the codec even if the shutdown above threw, and flag
            // makes any later call skip the release. On SDK 30 to 32 the codec is stopped before
            // release; an error from stop is kept and rethrown only after the loudness detach on
            // API 35 and later and the release have finished.
            if (!this.flag) {
                // any possible exception to defer
                var error: Throwable? = null
                try {
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk >= 30 && sdk < 33) {
                        (primary as MediaCodec).stop()
                    }
                } catch (t: Throwable) {
                    error = t
                }

                // detach from the loudness controller, no matter what
                if (Build.VERSION.SDK_INT >= 35) {
                    (extra as bn0_2?)?.D(primary as MediaCodec)
                }

                // release codec
                (primary as MediaCodec).release()

                // cancel release next time
                this.flag = true

                error?.let { throw it }
            }
        }
    }

    override fun zzo() {
        // Hands the codec to CodecApiCompat.applyTo.
        CodecApiCompat.applyTo(primary as MediaCodec)
    }

    companion object {
        @JvmStatic
        fun appendTrackType(trackType: Int, message: String): String {
            val builder = StringBuilder(message)
            if (trackType == 1) {
                builder.append("Audio")
            } else if (trackType == 2) {
                builder.append("Video")
            } else {
                builder.append("Unknown(").append(trackType).append(")")
            }
            return builder.toString()
        }
    }
}
