/*
 * Holds one object in an untyped state field and picks its behaviour from an integer kind fixed at
 * construction, so one class can serve as XML tag handler, list and dialog listener, geometry tree
 * wrapper, content builder wrapper, session tracker and route recalculator. Each constructor pairs
 * a kind with a matching state object. Only onTagStart, onTagEnd, onIconSelected, onItemClick and
 * toString branch on kind; every other method casts state straight to the type it needs, so it
 * must only be called on a holder built with the matching kind. The companion keeps recalculation
 * throttling data that every holder shares and that recalculate reads and updates.
 */
@file:Suppress("UNCHECKED_CAST")

package app.platform

import activities.ActivitiesParser
import activities.ActivityHandler
import android.app.ActivityManager
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.SystemClock
import android.text.TextUtils
import android.view.ContentInfo
import android.view.View
import android.view.WindowInsetsController
import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk
import app.measurement.g1_2
import app.measurement.r3_2
import app.measurement.v1_2
import callbacks.SelectionCallback
import choices.ChoiceItem
import colors.AppColors
import com.dradenia.android.library.androidCore.features.startScreen.StartScreen
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.data.directions.nogo.NoGoPlace
import com.dradenia.locus.features.skyplotScreen.CompassView
import com.dradenia.locus.maps.services.wms.objects.WmsBoundingBox
import com.dradenia.locus.maps.services.wms.objects.WmsCapaLayer
import com.dradenia.locus.maps.services.wms.objects.WmsCapaLayerAttribution
import com.dradenia.locus.maps.services.wms.objects.WmsCapaLayerStyle
import com.dradenia.locus.maps.services.wms.objects.WmsCrs
import com.dradenia.locus.settings.AppSettings
import com.dradenia.locus.settings.values.PrefIconSelection
import com.google.android.gms.common.internal.zab
import com.google.android.gms.internal.ads.b80_2
import com.google.android.gms.internal.ads.bh_2
import com.google.android.gms.internal.ads.ez_2
import com.google.android.gms.internal.ads.lt_2
import com.google.android.gms.internal.ads.ni0_2
import com.google.android.gms.internal.ads.zh_2
import com.google.android.gms.internal.measurement.z6_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.internal.ScrimInsetsFrameLayout
import compute.ComputeError
import compute.ComputeListener
import app.crs.CrsRegistry
import app.dialog.AppDialog
import app.dialog.ButtonListener
import dialog.DialogHost
import drawing.CanvasDrawer
import errors.ErrorInfo
import events.ComputedEvent
import g3.h1_2
import g3.w1_2
import g3.y0_2
import geo.GeoRect
import geomath.GeoMath
import guidance.BaseGuide
import guidance.TrackGuide
import helpers.AngleUtils
import helpers.Res
import app.icons.SourceIcon
import icons.IconList
import icons.IconSelectionListener
import app.importer.ImportStats
import app.listing.ItemActionListener
import app.listing.ItemClickListener
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import location.LocationState
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import parsers.ElementParser
import parsing.ParseUtils
import points.PointUtils
import preferences.ValuePreference
import prefs.PrefUtils
import app.locus.ui.CrsTransforms
import routes.RouteDirectionFragment
import routing.RouteRecalculator
import screens.ComputeFragment
import selection.SelectionFragment
import tracks.TrackPoints
import uistate.UiState
import util.TextStyles
import util.TrackIndex
import wms.WmsProvider
import wms.WmsVersion
import wmts.TileMatrix
import app.xml.XmlElementHandler
import app.xml.XmlReader
import java.util.EnumMap
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Multi-purpose holder: [kind] selects the behaviour and [state] carries the object
 * that the selected behaviour works on.
 */
class StateHolderUnbuiltCases : a2.b_2, XmlElementHandler, com.google.android.gms.common.api.internal.m, ItemClickListener,
    ez_2, g7.x_2, ButtonListener, IconSelectionListener, ComputeListener, ItemActionListener, g7.d_2,
    CanvasDrawer {

    /**
     * Fixed at construction; onTagStart, onTagEnd, onIconSelected, onItemClick and toString branch
     * on it, while other methods ignore it.
     */
    @JvmField
    val kind: Int

    /**
     * Mutable because runAndWatch can swap in a new manager; its runtime type must match what the
     * caller's methods cast it to.
     */
    @JvmField
    var state: Any? = null

    /**
     * The marker only tells this overload apart; state stays null until a caller sets it.
     */
    constructor(marker: Char, kind: Int) {
        this.kind = kind
    }

    /** Creates a single-entry location array holding [onLocation]. */
    constructor(onLocation: Int) {
        kind = 9
        // Every slot is first set to -1, the value allUnset treats as empty, and then slot 0 takes
        // the given code, so the result is a one-element array such as [onLocation].
        val codes = IntArray(1)
        state = codes
        for (i in codes.indices) {
            codes[i] = -1
        }
        codes[0] = onLocation
    }

    /**
     * The marker only selects this overload. Kinds 4, 7, 9 and 24 get a fresh state; any other
     * kind gets the result of z.b_2.a().b(ExtraCroppingQuirk::class.java), which may be null.
     */
    constructor(kind: Int, marker: Byte) {
        this.kind = kind
        when (kind) {
            4 -> {
                // Kind 4 state for query and insert; insert passes b (1.0 here) along with each
                // item's envelope.
                val tree = iq0.c_2()
                tree.b = 1.0
                tree.a = iq0.d_2()
                state = tree
            }
            // Kind 7 starts empty; setSource and setSourceFromCode fill it and toString reads it,
            // treating absent entries as UNSET.
            7 -> state = EnumMap<v1_2, bd0.g_2>(v1_2::class.java)
            9 -> {
                // Kind 9 with three slots, all -1, so allUnset returns true until a slot is set;
                // toString prints them in the order 1, 0, 2.
                val codes = IntArray(3)
                state = codes
                for (i in codes.indices) {
                    codes[i] = -1
                }
                codes[0] = -1
                codes[1] = -1
                codes[2] = -1
            }
            // Kind 24 keeps no state object.
            24 -> state = null
            else -> state = z.b_2.a().b(ExtraCroppingQuirk::class.java) as ExtraCroppingQuirk?
        }
    }

    /** Copies the location array of [other]. */
    constructor(other: StateHolder) {
        // Allocates a new array of the same length and copies every entry, so writes to this
        // holder's array do not touch the other's; for example [5, -1, 7] gives a separate [5, -1,
        // 7].
        kind = 9
        val codes = IntArray((other.state as IntArray).size)
        state = codes
        for (i in codes.indices) {
            codes[i] = -1
        }
        for (i in codes.indices) {
            codes[i] = (other.state as IntArray)[i]
        }
    }

    /**
     * Kind 22: a, d, setExtras and build all forward to this builder; ContentInfo exists only from
     * API level 31.
     */
    constructor(data: ClipData, source: Int) {
        kind = 22
        state = ContentInfo.Builder(data, source)
    }

    constructor(view: View) {
        kind = 23
        // From API 30 the h0_2 object also keeps the view in b; older levels use f0_2 built from
        // the view.
        if (Build.VERSION.SDK_INT >= 30) {
            val controller = g7.h0_2(view)
            controller.b = view
            state = controller
        } else {
            state = g7.f0_2(view)
        }
    }

    constructor(controller: WindowInsetsController) {
        kind = 23
        // Kind 23 built around an existing controller: no view is given, and the controller goes
        // into c instead.
        val compat = g7.h0_2(null)
        compat.c = controller
        state = compat
    }

    constructor(screen: StartScreen) {
        kind = 13
        // Picks d7.g_2 on API 31 and above and ni0_2 otherwise, then calls q() before storing the
        // object as kind 13 state.
        val splash: ni0_2 = if (Build.VERSION.SDK_INT >= 31) {
            d7.g_2(screen)
        } else {
            ni0_2(screen)
        }
        splash.q()
        state = splash
    }

    constructor(guide: TrackGuide, reset: Boolean) {
        kind = 17
        state = guide
        // The reset writes the companion fields shared by all holders. Setting lastRecalcTime
        // 25000 ms in the past means a non-forced recalculate runs once more than 30000 ms have
        // passed, about 5 seconds from now, and the row counter starts again at 0.
        if (reset) {
            lastRecalcTime = System.currentTimeMillis() - 25000L
            lastLocation = null
            lastRow = 0
        }
    }

    constructor(state: Any?, kind: Int) {
        // Stores the pair as given; nothing checks that the object matches what the kind's methods
        // will cast it to.
        this.kind = kind
        this.state = state
    }

    constructor(sources: EnumMap<v1_2, bd0.g_2>) {
        kind = 7
        // Copies the entries into a new map, so later setSource calls leave the caller's map
        // unchanged.
        val copy = EnumMap<v1_2, bd0.g_2>(v1_2::class.java)
        state = copy
        copy.putAll(sources)
    }

    private fun ignoreEvent() {}

    private fun ignoreUpdate() {}

    private fun ignoreClose() {}

    private fun ignoreReset() {}

    /**
     * Kind 7 only; replaces any earlier source for the same type.
     */
    fun setSource(type: v1_2, source: bd0.g_2) {
        (state as EnumMap<v1_2, bd0.g_2>)[type] = source
    }

    override fun onResize(width: Float, height: Float) {
        // Needs a CompassView state; the view's renderer is passed back to the view's own resize.
        val view = state as CompassView
        view.resize(view.renderer, width, height)
    }

    /**
     * Every branch returns true. Kind 2 fills a tile matrix, kind 12 fills a WMS layer, kind 26
     * counts import elements, and any other kind reads activities.
     */
    override fun onTagStart(parser: XmlReader, name: String): Boolean {
        when (kind) {
            2 -> {
                val matrix = state as TileMatrix
                // The corner object is taken once and changed in place by the TopLeftCorner
                // branch.
                val corner = matrix.topLeftCorner
                // Tag names match without regard to case, and each branch reads the element's text
                // into one field.
                if (name.equals("Identifier", ignoreCase = true)) {
                    matrix.identifier = parser.readText()
                } else if (name.equals("MatrixHeight", ignoreCase = true)) {
                    matrix.matrixHeight = ParseUtils.toLong(parser.readText())
                } else if (name.equals("MatrixWidth", ignoreCase = true)) {
                    matrix.matrixWidth = ParseUtils.toLong(parser.readText())
                } else if (name.equals("ScaleDenominator", ignoreCase = true)) {
                    matrix.scaleDenominator = ParseUtils.toDouble(parser.readText())
                } else if (name.equals("TileHeight", ignoreCase = true)) {
                    matrix.tileHeight = ParseUtils.toInt(0, parser.readText())
                } else if (name.equals("TileWidth", ignoreCase = true)) {
                    matrix.tileWidth = ParseUtils.toInt(0, parser.readText())
                } else if (name.equals("TopLeftCorner", ignoreCase = true)) {
                    val text = parser.readText()
                    // Splits on single spaces and drops trailing empties, and the corner changes
                    // only for exactly two parts: "500 1200" sets x=500 and y=1200, while a single
                    // value, three values or a double space (which leaves an empty middle part)
                    // keeps the old corner.
                    val parts = text.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (parts.size == 2) {
                        corner.x = ParseUtils.toDouble(parts[0])
                        corner.y = ParseUtils.toDouble(parts[1])
                    }
                }
                return true
            }
            12 -> {
                if ("abstract".equals(name, ignoreCase = true)) {
                    (state as WmsCapaLayer).abstractText = parser.readText()
                } else if ("attribution".equals(name, ignoreCase = true)) {
                    // The title and url start as empty strings before the nested Attribution
                    // element is parsed with an ElementParser of kind 24.
                    val provider = (state as WmsCapaLayer).service as WmsProvider
                    val attribution = WmsCapaLayerAttribution()
                    attribution.service = provider
                    attribution.title = ""
                    attribution.url = ""
                    parser.parseElement("Attribution", ElementParser(24, attribution, parser))
                    attribution.title.isBlank()
                } else if ("boundingBox".equals(name, ignoreCase = true)) {
                    val provider = (state as WmsCapaLayer).service as WmsProvider
                    val box = WmsBoundingBox(provider)
                    val parsedCrs = WmsCrs(box.service as WmsProvider)
                    // Version strings starting with "1.1." read the SRS attribute and all others
                    // read CRS, so "1.1.1" gives SRS and "1.3.0" gives CRS; a missing attribute is
                    // parsed as an empty string.
                    val code = parser.getAttribute(
                        if ((parsedCrs.service as WmsProvider).version.startsWith("1.1.")) "SRS" else "CRS",
                        false
                    )
                    parsedCrs.parse(code ?: "")
                    // An invalid CRS leaves the box without one and skips all bound parsing, and
                    // box.isValid then decides whether it is kept.
                    val crs = if (parsedCrs.isValid()) parsedCrs else null
                    if (crs != null) {
                        box.crs = crs
                        // axis order is swapped for WMS 1.3.0 when the CRS requires it
                        var axesSwapped = false
                        // Only WMS 1.3.0 consults the registry; when the registry entry says
                        // swapAxes, the miny attribute becomes minX, minx becomes minY, and so on
                        // for the maxima.
                        if ((box.service as WmsProvider).versionType() == WmsVersion.V_1_3_0) {
                            val metadata = CrsRegistry.find(crs.epsg)
                            axesSwapped = metadata != null && metadata.swapAxes
                        }
                        if (axesSwapped) {
                            box.minX = ParseUtils.toDouble(parser.getAttribute("miny", false))
                            box.minY = ParseUtils.toDouble(parser.getAttribute("minx", false))
                            box.maxX = ParseUtils.toDouble(parser.getAttribute("maxy", false))
                            box.maxY = ParseUtils.toDouble(parser.getAttribute("maxx", false))
                        } else {
                            box.minX = ParseUtils.toDouble(parser.getAttribute("minx", false))
                            box.minY = ParseUtils.toDouble(parser.getAttribute("miny", false))
                            box.maxX = ParseUtils.toDouble(parser.getAttribute("maxx", false))
                            box.maxY = ParseUtils.toDouble(parser.getAttribute("maxy", false))
                        }
                        // EPSG:3857 bounds whose spans fit within 360 by 180 are taken as degrees
                        // and converted from EPSG:4326. For example, x 12..18 and y 45..50 have
                        // spans 6 and 5, so both corners are projected.
                        if (crs.epsg == 3857 && box.maxX - box.minX <= 360.0 && box.maxY - box.minY <= 180.0) {
                            val category = LogCategory.GENERAL
                            // The warning is written only when the category's minimum level has
                            // priority 5 or lower.
                            if (category.minLevel.priority <= 5) {
                                (Logger.instance ?: LoggerDefault).warn(
                                    Logger.tag(category, null),
                                    "incorrectly defined bounds in lat/lon for EPSG:3857", null
                                )
                            }
                            // Each corner is transformed as a separate point, and the results
                            // replace all four bounds together.
                            val transformer = CrsTransforms.create(4326, crs.epsg)
                            val min = transformer.transform(box.minX, box.minY)
                            val minX = min[0]
                            val minY = min[1]
                            val max = transformer.transform(box.maxX, box.maxY)
                            val maxX = max[0]
                            val maxY = max[1]
                            box.minX = minX
                            box.minY = minY
                            box.maxX = maxX
                            box.maxY = maxY
                        }
                    }
                    // Only boxes that pass isValid after parsing and any conversion are added to
                    // the layer.
                    val validBox = if (box.isValid()) box else null
                    if (validBox != null) {
                        (state as WmsCapaLayer).boundingBoxes.add(validBox)
                    }
                } else if ("crs".equals(name, ignoreCase = true)) {
                    val provider = (state as WmsCapaLayer).service as WmsProvider
                    // A Crs element holds one code, and it is added only when it parses as valid.
                    val crs = WmsCrs(provider)
                    crs.parse(parser.readText())
                    if (crs.isValid()) {
                        (state as WmsCapaLayer).addCrs(crs)
                    }
                } else if ("EX_GeographicBoundingBox".equals(name, ignoreCase = true)) {
                    val layer = state as WmsCapaLayer
                    // The geographic box is read by a nested parse whose handler is built around
                    // this layer.
                    parser.parse(b80_2(layer))
                } else if ("LatLonBoundingBox".equals(name, ignoreCase = true)) {
                    val layer = state as WmsCapaLayer
                    // LatLonBoundingBox attributes are never swapped and go straight into a
                    // GeoRect as minX, minY, maxX, maxY.
                    val minX = ParseUtils.toDouble(parser.getAttribute("minx", false))
                    val minY = ParseUtils.toDouble(parser.getAttribute("miny", false))
                    val maxX = ParseUtils.toDouble(parser.getAttribute("maxx", false))
                    val maxY = ParseUtils.toDouble(parser.getAttribute("maxy", false))
                    layer.latLonBounds = GeoRect(minX, minY, maxX, maxY)
                } else if ("layer".equals(name, ignoreCase = true)) {
                    // A nested Layer becomes a child one level deeper (a child of a level-0 layer
                    // gets level 1). Missing numeric attributes go through toInt with 0. The child
                    // parses its own subtree before it is appended to the parent's list.
                    val parent = state as WmsCapaLayer
                    val provider = parent.service as WmsProvider
                    val queryable = ParseUtils.toInt(0, parser.getAttribute("queryable", false))
                    val opaque = ParseUtils.toInt(0, parser.getAttribute("opaque", false))
                    val noSubsets = ParseUtils.toInt(0, parser.getAttribute("noSubsets", false))
                    val level = (state as WmsCapaLayer).level + 1
                    val layer = WmsCapaLayer(provider, parent, queryable, opaque, noSubsets, level)
                    layer.parse(parser)
                    (state as WmsCapaLayer).layers.add(layer)
                } else if ("name".equals(name, ignoreCase = true)) {
                    (state as WmsCapaLayer).name = parser.readText()
                } else if ("srs".equals(name, ignoreCase = true)) {
                    // An SRS element may list several space-separated codes, and each one is added
                    // as parsed. An exception stops the rest of the list but keeps the codes
                    // already added, and the raw text is logged at error level.
                    val text = parser.readText()
                    try {
                        for (code in text.trim().split(" ")) {
                            val provider = (state as WmsCapaLayer).service as WmsProvider
                            val crs = WmsCrs(provider)
                            crs.parse(code)
                            (state as WmsCapaLayer).addCrs(crs)
                        }
                    } catch (e: Exception) {
                        val category = LogCategory.GENERAL
                        if (category.minLevel.priority <= 6) {
                            (Logger.instance ?: LoggerDefault).error(Logger.tag(category, null), "parseSrs:$text", e)
                        }
                    }
                } else if ("style".equals(name, ignoreCase = true)) {
                    val provider = (state as WmsCapaLayer).service as WmsProvider
                    val style = WmsCapaLayerStyle(provider)
                    // The nested Style element is parsed with an ElementParser of kind 25, and the
                    // style is kept only when it ends with a non-blank name.
                    parser.parseElement("Style", ElementParser(25, style, parser))
                    if (!style.name.isBlank()) {
                        (state as WmsCapaLayer).styles.add(style)
                    }
                } else if ("title".equals(name, ignoreCase = true)) {
                    (state as WmsCapaLayer).title = parser.readText()
                } else if ("scaleHint".equals(name, ignoreCase = true)) {
                    (state as WmsCapaLayer).scaleHintMin = ParseUtils.toDouble(parser.getAttribute("min", false))
                    (state as WmsCapaLayer).scaleHintMax = ParseUtils.toDouble(parser.getAttribute("max", false))
                }
                return true
            }
            // Counts import contents: wpt counts as a waypoint, cache or groundspeak:cache as a
            // geocache, and trk and rte both as tracks; any other tag changes nothing.
            26 -> {
                val stats = state as ImportStats
                if (name.equals("wpt", ignoreCase = true)) {
                    stats.addWaypoints(1)
                } else if (!name.equals("groundspeak:cache", ignoreCase = true) && !name.equals("cache", ignoreCase = true)) {
                    if (name.equals("trk", ignoreCase = true)) {
                        stats.addTracks(1)
                    } else if (name.equals("rte", ignoreCase = true)) {
                        stats.addTracks(1)
                    } else if (name.equals("locus:rtePointAction", ignoreCase = true)) {
                        // route point actions are not counted
                    }
                } else {
                    stats.geocaches++
                }
                return true
            }
            else -> {
                // For any other kind, an activity tag starts a nested parse with an
                // ActivityHandler on the ActivitiesParser's own reader, and every other tag is
                // skipped whole.
                if ("activity".equals(name, ignoreCase = true)) {
                    val activitiesParser = state as ActivitiesParser
                    activitiesParser.parser.parse(ActivityHandler(activitiesParser, 0))
                } else {
                    parser.skip(name)
                }
                return true
            }
        }
    }

    /**
     * Builds the layout's inset rect on first use and reuses it afterwards, filling it as
     * left=b(), top=d(), right=c(), bottom=a() from the insets. Drawing is switched off when
     * impl.n() equals w6.c_2.e or the layout's a is null, and the result of impl.c() is returned.
     */
    override fun I(view: View, insets: g7.j2_2): g7.j2_2 {
        val layout = state as ScrimInsetsFrameLayout
        var rect = layout.b
        if (rect == null) {
            rect = Rect()
            layout.b = rect
        }
        val left = insets.b()
        val impl = insets.a
        rect.set(left, insets.d(), insets.c(), insets.a())
        layout.e(insets)
        layout.setWillNotDraw(impl.n() == w6.c_2.e || layout.a == null)
        layout.postInvalidateOnAnimation()
        return impl.c()
    }

    override fun M() {
    }

    override fun a(uri: Uri) {
        (state as ContentInfo.Builder).setLinkUri(uri)
    }

    /**
     * Writes the interface token and then the zab account into a fresh Parcel, passes the parcel
     * to service.L, and completes the task with a null result once that call returns.
     */
    override fun accept(client: Any, completionSource: Any) {
        val source = completionSource as TaskCompletionSource<Any?>
        val service: bh_2 = (client as ac0.a_2).l() as ac0.b_2
        val account = state as zab
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(service.c)
        pc0.a_2.b(parcel, account)
        service.L(parcel)
        source.setResult(null)
    }

    /**
     * Logs at debug priority, then posts a ComputedEvent tagged with the fragment's requestCode
     * argument before emitting Unit on its uiState, so the event is already posted when the UI
     * state changes.
     */
    override fun onComputed(code: Int, items: List<*>) {
        val category = LogCategory.GENERAL
        if (category.minLevel.priority <= 3) {
            (Logger.instance ?: LoggerDefault).debug(
                Logger.tag(category, null),
                "onComputed(" + code + ", " + items.size + ")", null
            )
        }
        up0.d_2.b().g(ComputedEvent((state as ComputeFragment).args.getInt("requestCode"), items))
        (state as ComputeFragment).uiState.emit(Unit)
    }

    /**
     * Builds the ContentInfo and wraps it twice for the caller.
     */
    override fun build(): g7.g_2 {
        return g7.g_2(va.j_2((state as ContentInfo.Builder).build()))
    }

    /**
     * Needs a CompassView state; draws with the view's own renderer and paint.
     */
    override fun draw(canvas: Canvas) {
        val view = state as CompassView
        view.drawLayer(view.renderer, canvas, view.paint)
    }

    override fun d(flags: Int) {
        (state as ContentInfo.Builder).setFlags(flags)
    }

    /**
     * Starts an animation state from 0 with the given velocity. The value passed in is |offset|
     * carrying the sign of velocity, so offset -40 with velocity 300 gives 40.0. The
     * coroutine-suspended marker is returned unchanged so the caller suspends; any other result is
     * cast to a2.a_2.
     */
    override fun e(
        scope: z1.r2_2,
        offset: Float,
        velocity: Float,
        onAnimationStep: (Float) -> Unit,
        continuation: a2.g_2
    ): Any {
        val animationState: v1.j_2 = v1.c_2.b(0.0f, velocity, 28)
        val distance = Math.abs(offset)
        val result = bl0.f0_2.f(
            scope, Math.signum(velocity) * distance, offset, animationState, state as v1.i_2,
            onAnimationStep, continuation
        )
        if (result === COROUTINE_SUSPENDED) {
            return result
        }
        return result as a2.a_2
    }

    override fun onError(error: ComputeError) {
        val code = error.code
        // error code 12500 is not reported
        if (code != 12500) {
            val uiState = (state as ComputeFragment).uiState
            val message = error.message
            // Other codes show an error whose info holds the code, the collected logs, an empty
            // title, the error's message and no action.
            val info = ErrorInfo(code, com.dradenia.android.library.logger.Logger.collectLogs(), null, 4)
            info.title = ""
            info.message = message
            info.action = null
            UiState.showError(uiState, info)
        }
    }

    /** Returns true when no entry of the location array is set. */
    fun allUnset(): Boolean {
        for (code in state as IntArray) {
            if (code != -1) {
                return false
            }
        }
        return true
    }

    /**
     * Ignores the dialog and button index, opens a market VIEW intent for a fixed package through
     * the DialogHost context, and always reports the click as handled.
     */
    override fun onButtonClick(dialog: AppDialog, which: Int): Boolean {
        val context: Context = state as DialogHost
        val intent = Intent(
            "android.intent.action.VIEW",
            Uri.parse("market://details?id=com.dsi.ant.usbservice")
        )
        intent.addFlags(268435456)
        context.startActivity(intent)
        return true
    }

    /**
     * The arguments are unused; R() is called on d only when d is not null.
     */
    override fun m(s: String, i: Int, s2: String, z2: Boolean) {
        (state as bb0.d_2).d?.R()
    }

    /**
     * Kind 4 only. Builds an envelope from the search's a and b, hands the visitor the result list
     * and the search, lets the tree's a walk it, and returns whatever the visitor collected, which
     * may be an empty list.
     */
    fun query(search: yp0.r_2): ArrayList<Any?> {
        val envelope = yp0.i_2(search.a, search.b)
        val visitor = lt_2(3, false)
        val results = ArrayList<Any?>()
        visitor.c = results
        visitor.b = search
        (state as iq0.c_2).a.d(envelope, visitor)
        return results
    }

    /**
     * Returns false only at the kind's own closing tag (TileMatrix for kind 2, Layer for kind 12,
     * activities for any other kind) and true for every other tag; kind 26 always returns true.
     */
    override fun onTagEnd(parser: XmlReader, name: String): Boolean {
        val matches: Boolean
        when (kind) {
            2 -> matches = name.equals("TileMatrix", ignoreCase = true)
            12 -> matches = name.equals("Layer", ignoreCase = true)
            26 -> return true
            else -> matches = "activities".equals(name, ignoreCase = true)
        }
        return !matches
    }

    /**
     * Kind 18 writes through PrefUtils and clears the dirty flag only when that write reports
     * true; every other kind sets the chosen value directly on a ValuePreference.
     */
    override fun onIconSelected(item: SourceIcon) {
        when (kind) {
            18 -> {
                val pref = state as PrefIconSelection
                if (PrefUtils.setValue(pref, item.value, false, false, 14)) {
                    pref.dirty = false
                }
            }
            else -> (state as ValuePreference).setValue(item.value)
        }
    }

    /**
     * Kind 5 flips the item between the original and opposite direction. A value equal to the
     * original becomes the opposite with a highlighted title, and any other value becomes the
     * original with a normal title; then only that row is refreshed.
     */
    override fun onItemClick(adapter: ListItemAdapter, item: ListItemParams, position: Int) {
        when (kind) {
            5 -> {
                val value = item.value
                val fragment = state as RouteDirectionFragment
                if (value == fragment.model().originalDirection) {
                    item.value = fragment.model().oppositeDirection
                    val label = Res.getString(R.string.opposite_direction)
                    item.title = TextStyles.createStyledText(label, AppColors.highlight(), 55)
                } else {
                    item.value = fragment.model().originalDirection
                    val label = Res.getString(R.string.original_direction)
                    item.title = TextStyles.createStyledText(label, AppColors.normal(), 55)
                }
                adapter.notifyItemChanged(position)
            }
            else -> {
                // Other kinds pass the item's ChoiceItem tag to the fragment before closing it, so
                // the choice arrives while the fragment is still open.
                val choice = item.tag as ChoiceItem
                val fragment = state as SelectionFragment
                fragment.onChoiceSelected(choice)
                fragment.close()
            }
        }
    }

    /**
     * Non-forced calls are throttled through the shared companion fields: with lastRecalcTime
     * 10000, a call at 35000 (25000 ms later) returns at once, while one at 40001 proceeds. A
     * forced call always runs and sets the row back to 0.
     */
    fun recalculate(mode: Int, force: Boolean) {
        val defaultLogger: ILogger = LoggerDefault
        val now = System.currentTimeMillis()
        val category = LogCategory.GENERAL
        var point: Point? = null
        if (category.minLevel.priority <= 3) {
            (Logger.instance ?: defaultLogger).debug(
                Logger.tag(category, null),
                "recalculate(" + force + ", " + mode + "), since last: " + (now - lastRecalcTime) + ", row: " + lastRow,
                null
            )
        }
        if (!force && now - lastRecalcTime <= 30000L) {
            return
        }
        lastRecalcTime = now
        val row: Int
        // Each non-forced run raises the row, so the first run after a forced one is row 1 and the
        // second is row 2, the first row that gets a no-go place.
        if (force) {
            lastRow = 0
            row = 0
        } else {
            row = lastRow + 1
            lastRow = row
        }
        // repeated recalculations add a temporary no-go place between the track and the current location
        val noGoPlace: NoGoPlace?
        if (row > 1) {
            // The no-go place is the plain average of a track location and the current position
            // with radius 10; for example (50.0, 14.0) and (50.2, 14.4) give (50.1, 14.2).
            val trackLocation = fk0.q_2.K0((state as TrackGuide).track.locations) as Location
            val current = (state as TrackGuide).currentLocation()
            val middle = Location(
                (trackLocation.latitude + current.latitude) / 2.0,
                (trackLocation.longitude + current.longitude) / 2.0
            )
            noGoPlace = NoGoPlace(middle, 10.0f)
            if (category.minLevel.priority <= 5) {
                (Logger.instance ?: defaultLogger).warn(
                    Logger.tag(category, null),
                    "  prepared temporary no-go place " + noGoPlace, null
                )
            }
        } else {
            noGoPlace = null
        }
        val guide: BaseGuide = state as TrackGuide
        // Mode 2 looks for the best point on the route near the driver; every other mode,
        // including 0, aims at the next via point.
        if (mode == 2) {
            if (guide.navigationTarget() != null) {
                // Without a search limit, Float.MAX_VALUE means the distance check never stops the
                // scan.
                val searchLimit: Float = if ((state as TrackGuide).hasSearchLimit()) {
                    (state as TrackGuide).searchLimit()
                } else {
                    Float.MAX_VALUE
                }
                val trackGuide: BaseGuide = state as TrackGuide
                var startIndex = trackGuide.startIndex
                val startTarget = lastLocation
                // lastLocation is the best point from the previous mode-2 run; it can only move
                // the start index forward, never back.
                if (startTarget != null) {
                    val nearestIndex = TrackIndex.nearestIndex(trackGuide.track, startTarget, 0, 14)
                    if (nearestIndex > startIndex) {
                        if (category.minLevel.priority <= 3) {
                            (Logger.instance ?: defaultLogger).debug(
                                Logger.tag(category, null),
                                "getTargetRoutePriority(), startTarget moved from " + (state as TrackGuide).startIndex +
                                    " index to " + nearestIndex,
                                null
                            )
                        }
                        startIndex = nearestIndex
                    }
                }
                val location = (state as TrackGuide).currentLocation()
                val bearing = LocationState.current.bearing
                if (category.minLevel.priority <= 3) {
                    (Logger.instance ?: defaultLogger).debug(
                        Logger.tag(category, null),
                        "getTargetRoutePriority(), startTarget " + startIndex + " until " +
                            Math.min(startIndex + 100, (state as TrackGuide).pointsCount),
                        null
                    )
                }
                // Scans at most 100 route points; for example, start 250 with 300 points scans
                // indexes 250 to 299.
                val endIndex = Math.min(startIndex + 100, (state as TrackGuide).pointsCount)
                var bestDistance = Double.MAX_VALUE
                var bestIndex = startIndex
                for (index in startIndex until endIndex) {
                    val routeLocation = (state as TrackGuide).routeLocations[index] as Location
                    // Index 0 has no predecessor, so the next point is mirrored through it, giving
                    // the same heading: point 0 at (50, 14) with point 1 at (50.01, 14) gives
                    // (49.99, 14). This needs at least two route locations.
                    val previous: Location = if (index == 0) {
                        Location(
                            routeLocation.latitude - (((state as TrackGuide).routeLocations[1] as Location).latitude - routeLocation.latitude),
                            routeLocation.longitude - (((state as TrackGuide).routeLocations[1] as Location).longitude - routeLocation.longitude)
                        )
                    } else {
                        (state as TrackGuide).routeLocations[index - 1] as Location
                    }
                    val distance = GeoMath.distance(location, routeLocation)
                    // The scan stops at the first via point, and that point becomes best only when
                    // it is closer than the best found so far.
                    if (PointUtils.isViaPoint((state as TrackGuide).pointAt(routeLocation))) {
                        bestIndex = if (!(distance < bestDistance)) bestIndex else index
                        break
                    }
                    val azimuth = GeoMath.bearing(previous, routeLocation)
                    // nearby points heading against the current bearing are skipped
                    if (bearing != 0.0f && distance < 500.0) {
                        // A bearing of exactly 0 turns this filter off. With bearing 10 and
                        // azimuth 190 the difference is 180, so a point within 500 m is skipped.
                        if (Math.abs(AngleUtils.difference(bearing, azimuth.toFloat())) > 120.0f) {
                            continue
                        }
                    }
                    if (distance < bestDistance) {
                        bestDistance = distance
                        bestIndex = index
                    }
                    // A point past the limit is still compared for best before the scan stops.
                    if (distance > searchLimit) {
                        break
                    }
                }
                if (category.minLevel.priority <= 3) {
                    val current = Logger.instance
                    z6_2.u(
                        "getTargetRoutePriority(), found best index ", bestIndex,
                        current ?: defaultLogger, Logger.tag(category, null), null
                    )
                }
                // The chosen location is remembered for the next run's start index, and if the
                // guide has no point for it, one is built from its track index.
                val bestLocation = (state as TrackGuide).routeLocations[bestIndex] as Location
                lastLocation = bestLocation
                point = (state as TrackGuide).pointAt(bestLocation)
                if (point == null) {
                    point = TrackPoints.pointForIndex(bestIndex, (state as TrackGuide).track)
                }
            }
            // When there is no navigation target, point stays null and the recalculation gets
            // null.
            RouteRecalculator.recalculate(guide, point, noGoPlace, mode)
            return
        }
        // next via point after the current target
        var passedTarget = false
        val iterator = guide.waypoints.iterator()
        var nextPoint: Point?
        do {
            if (!iterator.hasNext()) {
                nextPoint = null
                break
            }
            nextPoint = iterator.next() as Point
            if (nextPoint === guide.currentTarget) {
                passedTarget = true
            }
        } while (!passedTarget || !PointUtils.isViaPoint(nextPoint))
        RouteRecalculator.recalculate(guide, nextPoint, noGoPlace, mode)
    }

    override fun setExtras(bundle: Bundle?) {
        (state as ContentInfo.Builder).setExtras(bundle)
    }

    fun insert(item: yp0.r_2) {
        val tree = state as iq0.c_2
        val envelope = iq0.c_2.a(yp0.i_2(item.a, item.b), tree.b)
        tree.a.c(envelope, item)
    }

    /**
     * Kind 7 prints "1" and then each source's a in enum order, with absent entries counted as
     * UNSET. Kind 9 prints slot 1, slot 0 and slot 2, or only slot 0 for a one-element array.
     * Other kinds use the default text.
     */
    override fun toString(): String {
        when (kind) {
            7 -> {
                val builder = StringBuilder("1")
                for (type in v1_2.values()) {
                    var source = (state as EnumMap<v1_2, bd0.g_2>)[type]
                    if (source == null) {
                        source = bd0.g_2.UNSET
                    }
                    builder.append(source.a)
                }
                return builder.toString()
            }
            9 -> {
                val buffer = StringBuffer()
                val codes = state as IntArray
                if (codes.size > 1) {
                    buffer.append(yp0.b_2.i(codes[1]))
                }
                buffer.append(yp0.b_2.i((state as IntArray)[0]))
                val sideCodes = state as IntArray
                if (sideCodes.size > 1) {
                    buffer.append(yp0.b_2.i(sideCodes[2]))
                }
                return buffer.toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Before running, a w1_2 manager already bound to a different channel is promoted into a new
     * y0_2 that pairs every tracked element with the old channel; the old manager is then disposed
     * and replaced in state. The block runs inside a snapshot observed for this scope, and the
     * previous snapshot is restored and this one disposed even when the block throws.
     */
    fun runAndWatch(scope: wn0.m, block: () -> Any?): Any? {
        if ((state as zh_2?) == null) {
            h1_2.b("Called runAndWatch on a manager that has been disposed of")
        }
        val manager = state as zh_2?
        if (manager is w1_2) {
            val channel = manager.h
            if (channel != null && channel != scope) {
                val promoted = y0_2()
                val current = manager.h
                if (current == null) {
                    h1_2.b("promote must only be called when a manager is managing subscriptions for one channel and needs to start managing them for a second")
                }
                val set = manager.f
                val entries = promoted.e
                if (set == null) {
                    entries.add(g3.v0_2(manager.d, current))
                } else {
                    val elements = set.b
                    val metadata = set.a
                    // metadata packs eight one-byte slots per long, and elements holds slot i*8+j.
                    // The test skips words where no slot qualifies. A full word yields 8 slots,
                    // but at i == last the count formula gives 7, after which the loop breaks. A
                    // slot whose low byte is below 128 is copied.
                    val last = metadata.size - 2
                    if (last >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                                val count = 8 - ((i - last).inv() ushr 31)
                                for (j in 0 until count) {
                                    if ((slot and 0xffL) < 128L) {
                                        val element = elements[(i shl 3) + j]
                                        entries.add(g3.v0_2(element, current))
                                    }
                                    slot = slot shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == last) {
                                break
                            }
                            i++
                        }
                    }
                }
                // The new manager is finished and the old one disposed before state switches, so
                // the code after this block sees only the promoted manager.
                promoted.d()
                manager.e()
                state = promoted
            }
        }
        val active = state as zh_2
        val observer = active.f(scope)
        val snapshot = u3.m.h().u(observer)
        active.c(scope)
        val result = try {
            val previous = snapshot.j()
            try {
                block()
            } finally {
                u3.g_2.q(previous)
            }
        } finally {
            snapshot.c()
        }
        active.d()
        return result
    }

    /**
     * Runs the same storage check on the current time as checkSession. When it passes, the flag is
     * set, and only if getMyMemoryState reports importance 100 is the foreground message logged
     * and a session started. The elapsed time is passed only when the K4 check on service.d
     * returns true, otherwise 0.
     */
    fun checkForegroundSession() {
        val manager = state as r3_2
        manager.zzg()
        val service = manager.a as g1_2
        val storage = service.e
        g1_2.e(storage)
        if (storage.I4(System.currentTimeMillis())) {
            val sessionStorage = service.e
            g1_2.e(sessionStorage)
            sessionStorage.G0.b(true)
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            if (info.importance == 100) {
                val log = service.f
                g1_2.g(log)
                log.I0.d("Detected application was in foreground")
                startSession(
                    System.currentTimeMillis(),
                    if (service.d.K4(null, bd0.x_2.e1)) SystemClock.elapsedRealtime() else 0L
                )
            }
        }
    }

    /**
     * The flag is set when the check on timestamp passes. The timestamp is always stored in K0,
     * and a session starts whenever the flag is set, including when it was set earlier and not yet
     * cleared.
     */
    fun checkSession(timestamp: Long, elapsedRealtime: Long) {
        val manager = state as r3_2
        manager.zzg()
        manager.D4()
        val service = manager.a as g1_2
        val storage = service.e
        g1_2.e(storage)
        if (storage.I4(timestamp)) {
            g1_2.e(storage)
            storage.G0.b(true)
            service.k().E4()
        }
        g1_2.e(storage)
        storage.K0.b(timestamp)
        if (storage.G0.a()) {
            startSession(timestamp, elapsedRealtime)
        }
    }

    /**
     * Both -20 and 0 map to API, and any code not listed, such as 15, leaves the type UNSET.
     */
    fun setSourceFromCode(type: v1_2, code: Int) {
        val source: bd0.g_2 = when (code) {
            -30 -> bd0.g_2.TCF
            -20 -> bd0.g_2.API
            -10 -> bd0.g_2.MANIFEST
            0 -> bd0.g_2.API
            30 -> bd0.g_2.INITIALIZATION
            else -> bd0.g_2.UNSET
        }
        (state as EnumMap<v1_2, bd0.g_2>)[type] = source
    }

    /**
     * Does nothing unless service.a() is true. The session id is the timestamp in whole seconds
     * (5000123 ms gives 5000). It is stored as the _sid property and in L0, and the flag is
     * cleared so checkSession starts no second session until the flag is set again. Then the _s
     * event is logged, and _ssr is logged only when a referrer is stored.
     */
    fun startSession(timestamp: Long, elapsedRealtime: Long) {
        val manager = state as r3_2
        manager.zzg()
        val service = manager.a as g1_2
        if (service.a()) {
            val storage = service.e
            g1_2.e(storage)
            storage.K0.b(timestamp)
            val elapsed = SystemClock.elapsedRealtime()
            val log = service.f
            g1_2.g(log)
            log.I0.e(elapsed, "Session started, time")
            val sessionId = timestamp / 1000L
            val events = service.H0
            g1_2.f(events)
            events.K4(timestamp, sessionId, "auto", "_sid")
            g1_2.e(storage)
            storage.L0.b(sessionId)
            storage.G0.b(false)
            val bundle = Bundle()
            bundle.putLong("_sid", sessionId)
            g1_2.f(events)
            events.H4(timestamp, elapsedRealtime, bundle, "auto", "_s")
            val referrer = storage.Q0.l()
            if (!TextUtils.isEmpty(referrer)) {
                val referrerBundle = Bundle()
                referrerBundle.putString("_ffr", referrer)
                g1_2.f(events)
                events.H4(timestamp, elapsedRealtime, referrerBundle, "auto", "_ssr")
            }
        }
    }

    override fun onItemAction(list: IconList, item: ListItemParams) {
        // The item's tag must be a SourceIcon; it goes straight to the callback.
        val icon = item.tag as SourceIcon
        (state as SelectionCallback).invoke(icon)
    }

    /**
     * Shared by every holder, so a reset in one constructor or a run of recalculate on any guide
     * changes the throttling for all of them.
     */
    companion object {
        @JvmField
        var lastRecalcTime: Long = 0

        @JvmField
        var lastLocation: Location? = null

        @JvmField
        var lastRow: Int = 0

        @JvmField
        var pendingRow: Int = 0

        /**
         * A disabled setting passes mode 0, which takes the next-via-point path in recalculate
         * instead of the route scan used by mode 2.
         */
        @JvmStatic
        fun recalculateFromSettings(holder: StateHolder, force: Boolean) {
            val pref = AppSettings.navigationRecalculate
            holder.recalculate(if (pref.value().isEnabled()) pref.mode else 0, force)
        }
    }
}
