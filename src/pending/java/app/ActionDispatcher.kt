/*
 * Acts as one adapter object for many callback interfaces at once: GPX and course XML tag
 * handling, window-insets listeners, tab and pager listeners, list item listeners, a Room SQL
 * query binder, an HTTP call adapter and converter, a Task continuation, a camera config builder
 * and ad signal callbacks. Each instance carries an integer kind and an untyped target. The
 * constructors pick or build the target. Every callback casts target to the type its kind implies,
 * and where several meanings share one method, it switches on kind. A caller must pair each kind
 * with a target of the matching type, because a mismatch only fails at the cast. Kind 27 wraps a
 * camera MutableConfig and fixes its capture type, target class and name before any config getter
 * is used.
 */
package app

import android.app.Activity
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.graphics.Rect
import android.net.Uri
import android.os.BaseBundle
import android.os.Build
import android.os.Handler
import android.os.RemoteException
import android.util.Log
import android.util.Pair
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView

import androidx.lifecycle.viewModelScope
import androidx.viewpager.widget.ViewPager

import adsevents.AdEvents
import adsflags.AdsFlags
import adsignals.SignalGenerator
import adslog.AdLogger
import adsruntime.AdsRuntime
import adwrappers.ScaleTypeWrapper
import analytics.Analytics
import analyticsevents.ScreenViewEvent
import appcheck.TokenResult
import arch.Mapper
import base.ActivityTracker
import app.context.Texts
import browser.BrowserFragment
import browseritems.BrowserEntry
import org.greenrobot.eventbus.EventBus as AppEventBus
import callbacks.CallbackBridge
import camera.CaptureType
import camera.ConfigBuilder
import camera.ImageCaptureConfig
import camera.MutableConfig
import camera.OptionsBundle
import camera.UseCaseConfig
import cameratarget.TargetConfig
import capture.PhotoCapture
import collectors.ValueCollector
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import com.dradenia.locus.api.v2.server.data.StoreDataLabel
import com.dradenia.locus.api.v2.server.data.StoreDataRegion
import com.dradenia.locus.basic.features.dataExport.DataExportActivity
import com.dradenia.locus.features.skyplotScreen.GpsCompassActivity
import com.dradenia.locus.maps.services.wms.objects.WmsCapaLayer
import com.dradenia.locus.settings.values.PrefSetDirectory
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.internal.ads.el_2
import com.google.android.gms.internal.ads.k61
import app.map.camera.MapCameraController
import com.google.android.gms.internal.ads.nn_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomappbar.BottomAppBar
import common.WaypointState
import compat.FitSystemWindowsApi29
import app.locus.util2.LocusUtils as AppCore
import delegate.MenuWrapper
import delegate.WindowDelegate
import devicepicker.DeviceChooserDialog
import app.bluetooth3.OnBtSensorPicked as DeviceSelectedEvent
import dirsettings.DirectoryFragment
import dirtasks.ValidateDirectoryTask
import errors.Errors
import events.EventListener
import exporting.ExportRequest
import flowutil.AbortCollectException
import flowutil.CollectBlock
import app.geo.intent.PointUtils as PointHelper
import gpx.CourseHandler
import gpx.CourseParser
import gpx.GpxParser
import graphics.InsetValues
import http.Call
import http.CallAdapter
import http.CallFuture
import wildcards.Converter
import insets.InsetsListener
import insets.ViewInsets
import insets.WindowInsetsData
import itemlist.ItemListFragment
import listeners.ListenerHolder
import listitems.ItemActionListener
import app.listing.ItemClickListener
import listitems.ItemListView
import o.ListItem
import app.logging.LogCategories
import mainscreen.MainScreenActivity
import messages.UserMessages
import app.toast.ToastBuilder as Notice
import app.toast.MessageType as NoticeType
import parsing.ParseUtils as NumberParser
import openables.OpenableItem
import opener.ItemOpener
import padding.PaddingInsetsListener
import paddingstate.InitialPadding
import parsing.SectionHandler
import pointevents.PointPickedEvent
import pointextras.PointExtras
import pointpicker.PointPickerDialog
import app.locus.background.PaidStorage as Preferences
import registry.SessionRegistry
import room.RoomQuery
import sessions.Session
import sqlite.SqlProgram
import sqlite.SqlQuery
import store.StoreFilterDialog
import tabs.TabListener
import tabsscreen.TabsActivity
import app.connectivity.StringUtils
import textutil.TextJoin
import waypoints.WaypointHandler
import widget.FitWindowsCompat
import widget.MenuItemClickListener
import wms.WmsScreen
import xml.TagHandler
import app.xml.XmlReader

import java.lang.reflect.Method
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.LinkedList
import java.util.Optional
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geocaching.GeocachingData

import weltatra.android.locus.R

import okhttp3.ResponseBody

import org.xmlpull.v1.XmlPullParser

class ActionDispatcher : Mapper, TagHandler, TabListener, SqlQuery, Continuation<Any?, Any?>, CallAdapter, Converter,
    ItemActionListener, ItemClickListener, k61, EventListener, InsetsListener, MenuItemClickListener, ConfigBuilder,
    PaddingInsetsListener {
    /**
     * Selects which behaviour a shared callback method takes. Values tested in code are 3, 6, 14,
     * 17, 21, 24, 25 and 27, plus 11 and 16 in the constructor. Any other value falls to the else
     * branch of each when.
     */
    @JvmField
    var kind = 0
    /**
     * The object each callback works on. Its runtime type must match kind, for example GpxParser
     * for kind 3 tag events or TabsActivity for the default tab branch. It is left null by the Int
     * constructor for kinds it does not handle, and a null target makes the non-null casts throw.
     */
    @JvmField
    var target: Any? = null

    /**
     * Creates the target for the kinds that own one. Kind 11 gets an empty LinkedList, which
     * ratePerMinute reads. Kind 16 gets a ListenerHolder pointing back at this instance, and kind
     * 27 gets a fresh MutableConfig set up by initFromConfig. Any other kind leaves target null.
     */
    constructor(i: Int) {
        kind = i
        when (i) {
            11 -> target = LinkedList<Any>()
            16 -> target = ListenerHolder(this)
            27 -> {
                // initFromConfig assigns kind and target again, so kind is 27 and target is the
                // new config afterwards.
                initFromConfig(MutableConfig.create())
            }
        }
    }

    /**
     * Wraps an existing object as is; the caller must pass a target whose type the chosen kind
     * expects.
     */
    constructor(obj: Any?, i: Int) {
        this.kind = i
        this.target = obj
    }

    /**
     * Builder form for the camera use case: it always ends up as kind 27 with this config as
     * target, after initFromConfig validates and fills it.
     */
    constructor(config: MutableConfig) {
        initFromConfig(config)
    }

    /**
     * Rejects a config whose target class is set to anything other than PhotoCapture. It then
     * forces capture type IMAGE_CAPTURE and target class PhotoCapture. A target name is supplied
     * only when none is present, so a name chosen by the caller survives.
     */
    private fun initFromConfig(config: MutableConfig) {
        this.kind = 27
        this.target = config
        val targetClassOption = TargetConfig.TARGET_CLASS
        // An absent option yields null, which is accepted; only a class that differs from
        // PhotoCapture is refused.
        val targetClass = config.retrieve(targetClassOption, null) as Class<*>?
        if (targetClass != null && targetClass != PhotoCapture::class.java) {
            // invalidArgument always throws
            Errors.invalidArgument("Invalid target class configuration for ", this, ": ", targetClass)
            throw NullPointerException()
        }
        val captureType = CaptureType.IMAGE_CAPTURE
        config.insert(UseCaseConfig.CAPTURE_TYPE, captureType)
        // Written even when it is already PhotoCapture, so the key is set in every accepted case.
        config.insert(targetClassOption, PhotoCapture::class.java)
        val targetNameOption = TargetConfig.TARGET_NAME
        if (config.retrieve(targetNameOption, null) == null) {
            // The generated name is the canonical class name, a hyphen, then a random UUID string,
            // which keeps names distinct across instances.
            config.insert(targetNameOption, PhotoCapture::class.java.canonicalName + "-" + UUID.randomUUID())
        }
    }

    companion object {
        /**
         * Builds a non-hierarchical CollectionInfo (the false argument) with the given row count,
         * column count and selection mode, and wraps it as target with kind 7.
         */
        @JvmStatic
        fun obtainCollectionInfo(rowCount: Int, columnCount: Int, selectionMode: Int): ActionDispatcher {
            return ActionDispatcher(
                AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode), 7
            )
        }
    }

    // implemented methods
    override fun onStartTag(reader: XmlReader, str: String): Boolean {
        // Kind 3 handles GPX elements with a GpxParser target; every other kind treats target as a
        // CourseParser. Both branches return true whatever the tag.
        when (kind) {
            3 -> {
                // On the root gpx element, scans its attributes for namespace declarations, so
                // later extension elements can be matched by whatever prefix the file chose.
                if (str.equals("gpx", ignoreCase = true)) {
                    val xmlPullParser: XmlPullParser = reader.xmlParser
                    val attributeCount = xmlPullParser.attributeCount
                    var i = 0
                    while (i < attributeCount) {
                        val xmlPullParser2: XmlPullParser = reader.xmlParser
                        val attributeName = xmlPullParser2.getAttributeName(i)
                        val xmlPullParser3: XmlPullParser = reader.xmlParser
                        val attributeValue = xmlPullParser3.getAttributeValue(i)
                        // Proceeds only for a non-empty name that starts with xmlns: and has a
                        // non-empty value. A plain default-namespace xmlns attribute fails the
                        // prefix test and is ignored.
                        if (!(attributeName.length == 0 || !attributeName.startsWith(
                                "xmlns:",
                                false
                            ) || attributeValue.length == 0)
                        ) {
                            // Namespace URIs not listed here fall through the when and are
                            // ignored. Several URIs set the same prefix field, so the matching
                            // declaration that comes last in attribute order wins.
                            when (attributeValue) {
                                "http://www.garmin.com/xmlschemas/GpxExtensions/v3" -> {
                                    val gpxParser: GpxParser = this.target as GpxParser
                                    // substring(6) drops the six characters of xmlns:, so an
                                    // attribute named xmlns:gpxx yields gpxx.
                                    val prefix: String = attributeName.substring(6)
                                    gpxParser.garminPrefix = prefix
                                }
                                "http://www.garmin.com/xmlschemas/TrackPointExtension/v1" -> {
                                    val gpxParser: GpxParser = this.target as GpxParser
                                    val prefix: String = attributeName.substring(6)
                                    gpxParser.trackPointPrefix = prefix
                                }
                                "http://www.garmin.com/xmlschemas/TrackPointExtension/v2" -> {
                                    val gpxParser: GpxParser = this.target as GpxParser
                                    val prefix: String = attributeName.substring(6)
                                    gpxParser.trackPointPrefix = prefix
                                }
                                "http://www.gpxext.example" -> {
                                    val gpxParser: GpxParser = this.target as GpxParser
                                    val prefix: String = attributeName.substring(6)
                                    gpxParser.locusPrefix = prefix
                                    // Also stores the prefix with a trailing colon, so a prefix of
                                    // loc gives loc: as locusPrefixTag.
                                    gpxParser.locusPrefixTag = (gpxParser.locusPrefix + ":")
                                }
                                "https://www.gpxext.example" -> {
                                    val gpxParser: GpxParser = this.target as GpxParser
                                    val prefix: String = attributeName.substring(6)
                                    gpxParser.locusPrefix = prefix
                                    gpxParser.locusPrefixTag = (gpxParser.locusPrefix + ":")
                                }
                                "http://www.gpxext-eu.example" -> {
                                    val gpxParser: GpxParser = this.target as GpxParser
                                    val prefix: String = attributeName.substring(6)
                                    gpxParser.locusPrefix = prefix
                                    gpxParser.locusPrefixTag = (gpxParser.locusPrefix + ":")
                                }
                            }
                        }
                        i++
                    }
                } else if (str.equals("metadata", ignoreCase = true)) {
                    val gpxParser: GpxParser = this.target as GpxParser
                    // The metadata subtree is read by a separate SectionHandler over the same
                    // reader and parser.
                    reader.readSection("metadata", SectionHandler(16, gpxParser, reader))
                } else if (str.equals("rte", ignoreCase = true)) {
                    (this.target as GpxParser).startSection(11)
                } else if (str.equals("trk", ignoreCase = true)) {
                    (this.target as GpxParser).startSection(12)
                } else if (str.equals("wpt", ignoreCase = true)) {
                    val gpxParser: GpxParser = this.target as GpxParser
                    // Waypoints are read only when the parser mode is 0 or 11. In any other mode
                    // the element is not read here, and only a warning is logged.
                    val mode = gpxParser.mode
                    if (mode == 0 || mode == 11) {
                        val pointReader = gpxParser.dpp.e as XmlReader
                        val location = Location()
                        // Longitude and latitude are parsed from the element's lon and lat
                        // attributes before any child element is read.
                        location.longitude = NumberParser.parseDouble(pointReader.attribute("lon", false))
                        location.latitude = NumberParser.parseDouble(pointReader.attribute("lat", false))
                        // WaypointState collects the name, description, point and geocaching data
                        // while WaypointHandler walks the child elements. Name and description
                        // start empty rather than null.
                        val state = WaypointState()
                        state.name = ""
                        state.description = ""
                        val point = Point("", location)
                        PointHelper.applyLocation(point, location, false, false)
                        state.point = point
                        // Extra point data held by the parser is applied only when hasText accepts
                        // it.
                        if (StringUtils.hasText(gpxParser.pointExtra)) {
                            PointExtras.apply(state.point as Point, gpxParser.pointExtra!!, null)
                        }
                        state.geocaching = GeocachingData()
                        pointReader.readElement(WaypointHandler(1, gpxParser, state))
                        // The finished point is handed to pointSink only after all children are
                        // read. pointSink must be set, or the !! throws.
                        gpxParser.pointSink!!.addPoint(state.point as Point, gpxParser.dpp)
                    } else {
                        val category = LogCategory.DEFAULT
                        // Logs only when the default category's priority is 5 or lower. It falls
                        // back to LoggerDefault when no logger instance is installed, and the same
                        // gating is used by the other log calls below.
                        if (category.level.priority <= 5) {
                            (Logger.instance ?: LoggerDefault).logW(Logger.tag(category, null), "parsePoint()", null)
                        }
                    }
                } else {
                    // Any other tag under the GPX root is skipped through the reader rather than
                    // handled here.
                    reader.skipTag(str)
                }
                return true
            }
            else -> {
                // Course branch: only a course element is read, by a CourseHandler; every other
                // start tag is skipped.
                val isCourse = "course".equals(str, ignoreCase = true)
                val courseParser: CourseParser = this.target as CourseParser
                if (isCourse) {
                    courseParser.parser.readElement(CourseHandler(courseParser, 1))
                } else {
                    courseParser.parser.skipTag(str)
                }
                return true
            }
        }
    }

    /**
     * Fits the action-mode bar to the system insets before passing the insets on to the view. It
     * changes the bar's side margins and padding and may consume the top inset. Only a shown
     * action-mode view with margin layout params is adjusted; in every other case the insets pass
     * through unchanged.
     */
    override fun onApplyInsets(view: View, insets: WindowInsetsData): WindowInsetsData {
        val originalTop = insets.top()
        val delegate = this.target as WindowDelegate
        var top = insets.top()
        val actionModeView = delegate.actionModeView
        if (actionModeView != null && actionModeView.layoutParams is ViewGroup.MarginLayoutParams) {
            val layoutParams = actionModeView.layoutParams as ViewGroup.MarginLayoutParams
            var needsLayout = false
            if (actionModeView.isShown) {
                // The two scratch Rects are created together on first use and reused on later
                // calls, so both are non-null after this check.
                if (delegate.tempRect1 == null) {
                    delegate.tempRect1 = Rect()
                    delegate.tempRect2 = Rect()
                }
                val rect1 = delegate.tempRect1!!
                val rect2 = delegate.tempRect2!!
                // rect1 holds the incoming insets; rect2 receives the result of computing what the
                // sub-decor view fits.
                rect1.set(insets.left(), insets.top(), insets.right(), insets.bottom())
                val systemInsets = insets.impl.getInsets(2)
                val group = delegate.subDecor
                needsLayout = true
                // From API 29 a helper does the computation; earlier versions use the reflective
                // path below.
                if (Build.VERSION.SDK_INT >= 29) {
                    FitSystemWindowsApi29.compute(rect1, rect2, group)
                } else {
                    // below API 29 the hidden View method is called via reflection
                    if (!FitWindowsCompat.initialized) {
                        // The flag is set before the lookup, so a failed lookup is not repeated
                        // and the cached method stays null.
                        FitWindowsCompat.initialized = true
                        try {
                            val method = View::class.java
                                .getDeclaredMethod("computeFitSystemWindows", Rect::class.java, Rect::class.java)
                            FitWindowsCompat.computeFitSystemWindowsMethod = method
                            if (!method.isAccessible) {
                                method.isAccessible = true
                            }
                        } catch (e: NoSuchMethodException) {
                            // method not available, insets stay unchanged
                        }
                    }
                    val computeMethod: Method? = FitWindowsCompat.computeFitSystemWindowsMethod
                    if (computeMethod != null) {
                        try {
                            computeMethod.invoke(group, rect1, rect2)
                        } catch (e: Exception) {
                            // ignore failed reflective call
                        }
                    }
                }
                val left = rect2.left
                val rectTop = rect2.top
                val right = rect2.right
                val bottom = rect2.bottom
                // Margins are the part of the system insets that rect2 did not absorb, clamped at
                // 0. For example, a system left inset of 48 with rect2.left 0 gives a left margin
                // of 48, while rect2.left 60 gives 0.
                val margins = InsetValues.of(
                    Math.max(0, systemInsets.left - left), Math.max(0, systemInsets.top - rectTop),
                    Math.max(0, systemInsets.right - right), Math.max(0, systemInsets.bottom - bottom)
                )
                val rightMargin = margins.right
                val leftMargin = margins.left
                // Layout params are reapplied only when a side margin actually changed, which
                // avoids a relayout on every insets pass.
                if (layoutParams.leftMargin == leftMargin && layoutParams.rightMargin == rightMargin) {
                    needsLayout = false
                } else {
                    layoutParams.leftMargin = leftMargin
                    layoutParams.rightMargin = rightMargin
                }
                // Side padding is the inset minus the margin already applied, so an inset is not
                // counted twice; the bottom padding is always 0.
                actionModeView.setPaddingForInsets(rect1.left - leftMargin, rect1.top, rect1.right - rightMargin, 0)
                // Unless action mode overlays the content, a positive top inset is consumed: a top
                // of 63 is dispatched as 0.
                if (!delegate.overlayActionMode && rect1.top > 0) {
                    top = 0
                }
            }
            if (needsLayout) {
                actionModeView.setLayoutParams(layoutParams)
            }
        }
        // A replacement insets object is built only when top changed; otherwise the original
        // object is dispatched.
        return ViewInsets.dispatch(
            view,
            if (originalTop != top) insets.replaceInsets(insets.left(), top, insets.right(), insets.bottom()) else insets
        )
    }

    override fun onInsetsWithPadding(v: View, insets: WindowInsetsData, initialState: InitialPadding): WindowInsetsData {
        val bar = this.target as BottomAppBar
        if (bar.D1) {
            bar.K1 = insets.bottom()
        }
        var leftChanged = false
        var rightChanged = false
        if (bar.E1) {
            leftChanged = bar.M1 != insets.left()
            bar.M1 = insets.left()
        }
        if (bar.F1) {
            rightChanged = bar.L1 != insets.right()
            bar.L1 = insets.right()
        }
        if (!leftChanged && !rightChanged) {
            return insets
        }
        bar.u1?.cancel()
        bar.t1?.cancel()
        bar.I()
        bar.H()
        return insets
    }

    /**
     * No-op: every kind ignores events delivered through EventListener.
     */
    override fun onEvent() {
    }

    /**
     * Valid only for kind 27, where target is the MutableConfig.
     */
    override fun getMutableConfig(): MutableConfig {
        return this.target as MutableConfig
    }

    /**
     * Returns an activity result registry. It uses host.activity from Q0 when that is non-null,
     * and otherwise requireActivity(), which throws if the fragment has no activity.
     */
    override fun apply(obj: Any?): Any? {
        val fragment = this.target as androidx.fragment.app.Fragment
        val host = fragment.Q0
        return if (host != null) {
            host.activity.activityResultRegistry
        } else fragment.requireActivity().activityResultRegistry
    }

    override fun getSql(): String {
        return (this.target as RoomQuery).sql
    }

    /**
     * Delegates to the wrapped converter and wraps its result in Optional, so a null conversion
     * result yields Optional.empty rather than null.
     */
    override fun convert(obj: Any?): Any? {
        return Optional.ofNullable((this.target as Converter).convert(obj as ResponseBody?))
    }

    /**
     * When this instance is the call adapter, target holds the response Type.
     */
    override fun responseType(): Type {
        return this.target as Type
    }

    /**
     * Kind 6 switches the compass screen to the given page and logs a screen_view event when the
     * activity reports screen info. Every other kind only tells the tabs activity that the tab
     * changed and ignores position.
     */
    override fun onTabSelected(position: Int) {
        when (kind) {
            6 -> {
                val gpsCompassActivity: GpsCompassActivity = this.target as GpsCompassActivity
                gpsCompassActivity.selectPage(position, true)
                val screen = gpsCompassActivity.screenInfo()
                if (screen != null) {
                    Analytics.logEvent("screen_view", ScreenViewEvent(screen, 6))
                }
            }
            else -> {
                val activityTabsLocus = this.target as TabsActivity
                activityTabsLocus.onTabChanged()
            }
        }
    }

    /**
     * Kind 14 forwards a browser item unless its id is -1 or its entry is locked. A non -1 item
     * without data throws NullPointerException. Every other kind shows a WMS layer's title and
     * summary and also throws when the item has no data.
     */
    override fun onItemAction(view: ItemListView, item: ListItem, position: Int) {
        when (kind) {
            14 -> {
                val fragment = this.target as BrowserFragment
                if (item.id != -1L) {
                    val data = item.data
                    if (data != null) {
                        if (!(data as BrowserEntry).locked) {
                            fragment.onItemSelected(item)
                        }
                    } else {
                        throw NullPointerException()
                    }
                }
                return
            }
            else -> {
                val activity = (this.target as WmsScreen).host as Activity
                val layerData = item.data
                if (layerData != null) {
                    val layerName = (layerData as WmsCapaLayer).title
                    val summaryData = item.data
                    if (summaryData != null) {
                        val summary = (summaryData as WmsCapaLayer).summary()
                        // The message is posted with runOnUiThread, so it runs on the main thread
                        // whichever thread called this.
                        activity.runOnUiThread(androidx.car.app.utils.c_2(3, activity, null, layerName, summary))
                        return
                    }
                }
                throw NullPointerException()
            }
        }
    }

    /**
     * Builds a new ImageCaptureConfig from an OptionsBundle of the current MutableConfig on each
     * call.
     */
    override fun getUseCaseConfig(): UseCaseConfig {
        return ImageCaptureConfig(OptionsBundle.from(this.target as MutableConfig))
    }

    /**
     * Binds each argument according to its type code: 1 long, 2 double, 3 string, 4 blob and 5
     * null; any other code binds nothing. The same index i addresses the arrays and the SQL
     * parameter. It starts at 1 because SQLite parameter indices are 1-based, so slot 0 of each
     * array is never read.
     */
    override fun bindTo(program: SqlProgram) {
        val query = this.target as RoomQuery
        var i = 1
        val length = query.argTypes.size
        while (i < length) {
            when (query.argTypes[i]) {
                1 -> program.bindLong(i, query.longArgs[i])
                // bindDouble takes the index first and the value second, like the other bind
                // calls.
                2 -> program.bindDouble(i, query.doubleArgs[i])
                3 -> {
                    val str = query.stringArgs[i]
                    // String and blob slots must be non-null for codes 3 and 4, since !! throws
                    // otherwise.
                    program.bindString(i, str!!)
                }
                4 -> {
                    val bytes = query.blobArgs[i]
                    program.bindBlob(i, bytes!!)
                }
                5 -> program.bindNull(i)
            }
            i++
        }
    }

    /**
     * Enqueues the call asynchronously and returns the CallFuture at once. The CallbackBridge is
     * given that same future.
     */
    override fun adapt(call: Call): Any {
        val future = CallFuture(call)
        call.enqueue(CallbackBridge(future, 8))
        return future
    }

    /**
     * Needs at least 5 samples; fewer return -1. It takes the first sample minus the last, modulo
     * 128, divides by the number of gaps (size-1), multiplies by 60 and rounds. Example: 6 samples
     * with first 10 and last 120 give (10-120)%128 = -110, plus 128 = 18, then 18/5*60 = 216.
     */
    fun ratePerMinute(): Int {
        val linkedList = this.target as LinkedList<*>
        return if (linkedList.size < 5) {
            -1
        } else {
            val size = linkedList.size - 1
            val last = (linkedList[linkedList.size - 1] as Number).toInt()
            // values wrap around at 128
            var diff = ((linkedList[0] as Number).toInt() - last) % 128
            if (diff < 0) {
                diff += 128
            }
            (diff.toFloat() / size * 60.0f).roundToInt()
        }
    }

    /**
     * Retained sessions stay registered. Any other session is removed from the registry's list
     * while holding that list's monitor.
     */
    fun release(session: Session) {
        if (!session.retained) {
            val registry: SessionRegistry = this.target as SessionRegistry
            synchronized(registry.sessions as ArrayList<*>) {
                @Suppress("UNCHECKED_CAST")
                (registry.sessions as ArrayList<Any?>).remove(session)
            }
            return
        }
    }

    /**
     * On success, if the request wants results shown, the message has text and an activity is
     * current, the message is posted on that activity's handler 1000 ms later. A current
     * DataExportActivity is then finished. On failure, a non-empty message is shown as an info
     * notice instead. Nothing is shown when no activity is tracked.
     */
    fun onExportFinished(message: String?, success: Boolean) {
        val activity = ActivityTracker.current
        if (success) {
            if ((this.target as ExportRequest).showResult && StringUtils.hasText(message) && activity != null) {
                val handler: Handler? = activity.handler
                if (handler != null) {
                    handler.postDelayed(androidx.car.app.hardware.common.c_2(17, activity, message), 1000L)
                }
            }
            if (activity is DataExportActivity) {
                activity.finish()
                return
            }
        } else if (activity != null && message != null && message.length > 0) {
            val notice = Notice(activity, NoticeType.INFO, null)
            notice.text = message
            Notice.show(notice)
        }
    }

    /**
     * Returns false only at the closing root element, compared case-insensitively: gpx for kind 3
     * and courses otherwise. Every other end tag returns true.
     */
    override fun onEndTag(reader: XmlReader, str: String): Boolean {
        when (kind) {
            3 -> {
                return !str.equals("gpx", ignoreCase = true)
            }
            else -> {
                return !"courses".equals(str, ignoreCase = true)
            }
        }
    }

    /**
     * Forwards the click to the wrapped window callback, passing 0 as the feature id, and returns
     * whether the callback handled it.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        return (this.target as MenuWrapper).windowCallback.onMenuItemSelected(0, menuItem)
    }

    /**
     * Failure callback for the signal generator's webview setup. It reports the throwable and
     * sends an sgf event with the reason and the current request count, then logs the error. It
     * retries only while el_2.eb is true, setup has not succeeded and the count is below the
     * el_2.fb value.
     */
    override fun p(th: Throwable) {
        AdsRuntime.shared.crashReporter.report("SignalGeneratorImpl.initializeWebViewForSignalCollection", th)
        val generator: SignalGenerator = this.target as SignalGenerator
        val atomicInteger: AtomicInteger = generator.requestCount
        val pairs = arrayOf(
            Pair("sgf_reason", th.message),
            Pair("se", "query_g"),
            Pair("ad_format", "BANNER"),
            Pair("rtype", Integer.toString(6)),
            Pair("scar", "true"),
            Pair("sgi_rn", Integer.toString(atomicInteger.get()))
        )
        AdEvents.send(generator.eventContext, "sgf", pairs)
        AdLogger.error("Failed to initialize webview for loading SDKCore. ", th)
        val flags = AdsFlags.shared
        if (flags.values.get(el_2.eb) as Boolean && !generator.initialized.get()) {
            // The count is compared before it is incremented. With a limit of 3, failures seen at
            // counts 0, 1 and 2 retry, and one seen at count 3 does not.
            val attempt = atomicInteger.getAndIncrement()
            if (attempt < flags.values.get(el_2.fb) as Int) {
                generator.retryInitialization()
            }
        }
    }

    override fun onItemClicked(view: ItemListView, item: ListItem, position: Int) {
        when (kind) {
            // Device chooser: reads the address and advertised name from the ScanResult, logs the
            // choice, posts a DeviceSelectedEvent with the dialog's device type and adapter
            // extras, then dismisses. Any exception, including an item whose data is not a
            // ScanResult, is logged and reported through showProblem.
            17 -> {
                val defaultLogger: ILogger = LoggerDefault
                try {
                    val result = item.data as ScanResult
                    val address = result.device.address
                    val scanRecord: ScanRecord? = result.scanRecord
                    val deviceName: String?
                    if (scanRecord != null) {
                        // The name is null when the result has no scan record.
                        deviceName = scanRecord.deviceName
                    } else {
                        deviceName = null
                    }
                    val category = LogCategories.sensors
                    val dialog = this.target as DeviceChooserDialog
                    // The debug log is written only at priority 3 or lower. The adapter values
                    // come from X, and each may be null.
                    if (category.level.priority <= 3) {
                        val logger = Logger.instance ?: defaultLogger
                        val tag = Logger.tag(category, null)
                        val deviceType = dialog.deviceType()
                        val bundle: BaseBundle? = dialog.X
                        val adapterPackage = bundle?.getString("adapterPackage")
                        val bundle2: BaseBundle? = dialog.X
                        logger.logD(
                            tag,
                            "ChooseDevice, selected: " + deviceName + " / " + address + " for type: " + deviceType +
                                ", adapter=" + adapterPackage + " / " + bundle2?.getString("adapterDeviceTypeId"),
                            null
                        )
                    }
                    val eventBus = AppEventBus.getDefault()
                    val deviceType = (this.target as DeviceChooserDialog).deviceType()
                    val bundle: BaseBundle? = (this.target as DeviceChooserDialog).X
                    val adapterPackage = bundle?.getString("adapterPackage")
                    val bundle2: BaseBundle? = (this.target as DeviceChooserDialog).X
                    val adapterDeviceTypeId = bundle2?.getString("adapterDeviceTypeId")
                    // The event is posted before the dialog is dismissed.
                    eventBus.post(DeviceSelectedEvent(address, deviceName, deviceType, adapterPackage, adapterDeviceTypeId))
                    (this.target as DeviceChooserDialog).dismiss()
                } catch (e: Exception) {
                    val category = LogCategories.sensors
                    if (category.level.priority <= 6) {
                        (Logger.instance ?: defaultLogger).logE(Logger.tag(category, null), "onItemClicked()", e)
                    }
                    UserMessages.showProblem()
                }
                return
            }
            // Moves the map camera to the picked point, dismisses the picker, then posts
            // PointPickedEvent. Null item data throws at point!! before anything moves.
            21 -> {
                val point = item.data as Point?
                val selection: MapCameraController = AppCore.getMapState().cameraController
                selection.moveTo(point!!.G0)
                (this.target as PointPickerDialog).dismiss()
                AppEventBus.getDefault().post(PointPickedEvent())
                return
            }
            // Store filter: a label starts a new query filtered by its label id, a region is
            // selected and an item is opened. Separators and items without data only log an
            // invalid-item warning and leave the dialog open.
            24 -> {
                val defaultLogger: ILogger = LoggerDefault
                if (!item.isSeparator()) {
                    val data = item.data
                    if (data != null) {
                        if (data is StoreDataLabel) {
                            val model = (this.target as StoreFilterDialog).parentScreen().model()
                            val query = model.createQuery()
                            query.addLabel(data.labelId)
                            model.load(query, null)
                        } else if (data is StoreDataRegion) {
                            (this.target as StoreFilterDialog).parentScreen().model().selectRegion(data, false)
                        } else if (data is StoreDataItem) {
                            (this.target as StoreFilterDialog).parentScreen().model().openItem(data)
                        } else {
                            val category = LogCategory.DEFAULT
                            if (category.level.priority <= 5) {
                                val logger = Logger.instance ?: defaultLogger
                                val tag = Logger.tag(category, null)
                                val itemData = item.data
                                logger.logW(
                                    tag,
                                    "onItemClicked(" + view + ", " + position + ", " + item + "), unknown item: " + itemData,
                                    null
                                )
                            }
                        }
                        // Unknown data types are only logged, but they still clear filterOpen and
                        // dismiss the dialog, like the known types.
                        val dialog = this.target as StoreFilterDialog
                        dialog.parentScreen().model().filterOpen = false
                        dialog.dismiss()
                        return
                    }
                }
                val category = LogCategory.DEFAULT
                if (category.level.priority <= 5) {
                    (Logger.instance ?: defaultLogger).logW(
                        Logger.tag(category, null),
                        "onItemClicked(" + view + ", " + position + ", " + item + "), invalid selected item: " + item,
                        null
                    )
                }
                return
            }
            // Directory choice: shows a validating progress message, then launches
            // ValidateDirectoryTask on the IO dispatcher in the model's viewModelScope, so the
            // work is tied to that scope.
            25 -> {
                val directory = item.data as PrefSetDirectory
                val model = (this.target as DirectoryFragment).model
                val progress = model.progress
                val message = Texts.getString(R.string.file_manager_validating_data)
                progress.update(message = message)
                model.viewModelScope.launch(Dispatchers.IO, block = ValidateDirectoryTask(directory, model, null, 2))
                return
            }
            else -> {
                if (item.data is OpenableItem) {
                    val activity = (this.target as ItemListFragment).Y()
                    ItemOpener.open(activity as MainScreenActivity, null, item.data as OpenableItem)
                } else {
                    val message = Texts.formatString(arrayOf<Any?>(item.title), R.string.problem_with_X)
                    UserMessages.showError(11217, message)
                }
                return
            }
        }
    }

    /**
     * Kind 6 does nothing. Otherwise the last active tab is restored. The stored tab id is looked
     * up under a key built from KEY_L_, the screen key and _TAB_LAST_ACTIVE, with defaultTabId as
     * fallback. It is then mapped to a pager position and selected before onTabsRestored and
     * handleIntent run, so intent handling sees the restored tab already selected.
     */
    override fun onPagerReady(viewPager: ViewPager) {
        when (kind) {
            6 -> {  }
            else -> {
                val activityTabsLocus: TabsActivity = this.target as TabsActivity
                val screenKey: String = activityTabsLocus.screenKey()
                val defaultTab = activityTabsLocus.defaultTabId()
                val preferences = Preferences.prim
                val key = TextJoin.concat("KEY_L_", screenKey, "_TAB_LAST_ACTIVE")
                // The stored value must be a Long, or the cast throws.
                val lastTab = preferences.getValue(defaultTab, key) as Long
                val position = activityTabsLocus.tabsAdapter.positionOf(lastTab)
                activityTabsLocus.viewPager.setCurrentItem(position)
                activityTabsLocus.onTabsRestored()
                activityTabsLocus.handleIntent(activityTabsLocus.intent)
            }
        }
    }

    /**
     * Runs CollectBlock inside a child coroutine scope. The owner check below compares by
     * identity, so an abort raised by a different dispatcher instance is always rethrown rather
     * than swallowed.
     */
    suspend fun collect(collector: ValueCollector) {
        try {
            coroutineScope(CollectBlock(this, collector, null, 6))
        } catch (e: AbortCollectException) {
            // only the abort raised for this instance ends the collection quietly
            if (e.owner !== this) {
                throw e
            }
        }
    }

    /**
     * Returns a copy of the target Uri built through buildUpon. On success it sets a fac= fragment
     * holding the App Check token; a result that carries an error still uses its token, after a
     * warning. A failed task logs the exception message and returns the Uri without setting a
     * fragment.
     */
    override fun then(task: Task<Any?>): Any? {
        val builder: Uri.Builder = (this.target as Uri).buildUpon()
        if (task.isSuccessful) {
            val tokenResult = task.result as TokenResult
            val error = tokenResult.error
            if (error != null) {
                Log.w(
                    "RecaptchaActivity",
                    "Error getting App Check token; using placeholder token instead. Error: " + error.toString()
                )
            }
            builder.fragment("fac=" + tokenResult.token)
        } else {
            TextJoin.logError("Unexpected error getting App Check token: ", task.exception!!.message, "RecaptchaActivity")
        }
        return builder.build()
    }

    fun setMediaViewImageScaleType(scaleType: ImageView.ScaleType?) {
        // Does nothing when b or the scale type is null. A RemoteException from o1 is logged, not
        // thrown.
        val delegate: nn_2? = (this.target as NativeAdView).b
        if (delegate != null && scaleType != null) {
            try {
                delegate.o1(ScaleTypeWrapper(scaleType))
            } catch (e: RemoteException) {
                AdLogger.error("Unable to call setMediaViewImageScaleType on delegate", e)
            }
        }
    }

    /**
     * Success callback for the webview setup. It always logs, and only when el_2.eb is true does
     * it send an sgs event with the current request count and mark the generator initialized. That
     * flag stops later failures from retrying in p.
     */
    override fun zzb(str: Any?) {
        AdLogger.info("Initialized webview successfully for SDKCore.")
        if (AdsFlags.shared.values.get(el_2.eb) as Boolean) {
            val generator: SignalGenerator = this.target as SignalGenerator
            val atomicInteger: AtomicInteger = generator.requestCount
            val pairs = arrayOf(
                Pair("se", "query_g"),
                Pair("ad_format", "BANNER"),
                Pair("rtype", Integer.toString(6)),
                Pair("scar", "true"),
                Pair("sgi_rn", Integer.toString(atomicInteger.get())))
            AdEvents.send(generator.eventContext, "sgs", pairs)
            generator.initialized.set(true)
        }
    }
}
