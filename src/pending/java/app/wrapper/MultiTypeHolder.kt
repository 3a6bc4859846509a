/*
 * Keeps three untyped slots whose meaning is chosen by an integer type set in each constructor.
 * Against those slots it implements many small interfaces: styled-attribute readers, a
 * whitespace-separated grid file loader with bilinear elevation lookup, camera capture setup and
 * teardown, shape noding and a ring-side test, fragment lifecycle bookkeeping, dashboard and
 * parking list handlers, a counted blocker and a map-action list. Each constructor fills the slots
 * for one type. Apart from onItemClicked and toString, methods cast the slots without checking
 * type, so they work only on an instance built with matching contents. For the grid file, the file
 * constructor reads the header, initialize loads nodes into tertiary, getElevation reads them, and
 * destroy resets both.
 */
package app.wrapper

import accounts.AccountRepository
import actions.ActivityAction
import alerts.AlertBuilder
import alerts.AlertType
import anchors.AnchorMath
import anchors.AnchorState
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraCharacteristics
import android.media.ImageReader
import android.os.Bundle
import android.support.v4.media.session.b_2
import android.util.AttributeSet
import android.util.Log
import android.util.Size
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import app.Activities
import app.FileOpener
import app.Texts
import app.activity2.BaseActivity
import base.BaseDialog
import base.TextBuilders
import basesize.BaseSize
import blocking.Blocker
import builders.ComparatorAdapter
import builders.OptionsBuilder
import bus.Bus
import busevents.ClosedEvent
import camera.CaptureConfig
import camera.DeferredSurface
import camera.ImageOptions
import camera.ImageSource
import camera.QuirkSet
import camera.UseCaseOptions
import camerautil.CameraUtils
import camerautil.MenuCallback
import capture.CaptureInput
import capture.CloseCallback
import capture.CloseTracker
import capture.WrappedProxy
import chartcore.ChartContext
import chartcore.ChartLayer
import charts.ChartModel
import collect.SetWrapper
import colors.ColorLoader
import com.dradenia.android.library.logger.Logger
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.livetracking.items.Room
import com.dradenia.locus.basic.features.dashboard.DashboardView
import com.dradenia.locus.basic.features.dashboard.items.DashboardItemChartView
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import com.dradenia.locus.basic.features.parking.ParkingActivity
import com.dradenia.locus.basic.features.parking.ParkingService
import com.dradenia.locus.basic.geocaching.gui.LogsManagerFragment
import com.dradenia.locus.features.dashboard.items.ADashboardItemView
import com.dradenia.locus.features.dashboard.items.DashboardItemBasic
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView
import com.dradenia.locus.features.dashboard.rows.DashboardRowView
import com.dradenia.locus.gui.screens.getString.GetStringRequestParams
import com.google.android.gms.internal.ads.af_2
import com.google.android.gms.internal.ads.mi0_2
import com.google.android.gms.internal.measurement.z6_2
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import comparators.NodeComparator
import compass.CompassLauncher
import compat.DrawableLoader
import concurrent.Completer
import concurrent.Resolver
import constraints.DimensionSpec
import constraints.Dimensions
import constraints.FixedDimension
import consumers.NodeConsumer
import core.App
import dashboard.ItemTypeListener
import dialogs.Dialogs
import dimensions.Dimension
import elevation.ElevationSource
import errors.Errors
import eventdata.EventData
import events.EventListener
import executors.CompleterHolder
import executors.DirectExecutor
import executors.IoExecutor
import executors.MainExecutor
import extract.ExtractTask
import extras.Helpers
import extras.OptionUnpacker
import factories.ShapeFactory
import app.files2.FileUtils
import flows.Flows
import flows.MutableValueFlow
import flows.ValueFlow
import fonts.FontLoader
import fragments.FragmentEntry
import fragments.ItemSet
import fragments.LifecycleEvent
import functions.Action0
import futures.FutureChain
import geometry.Area
import geometry.Coord
import geometry.Coords
import geometry.LinePath
import geometry.PointShape
import geometry.Precision
import geometry.Shape
import grid.GridHeader
import grid.GridNode
import grid.GridSource
import hostbase.HostActivity
import html.TagHandler
import html.TagInfo
import imagenode.ReaderNode
import imagenode.SurfaceInput
import intents.Actions
import itemtypes.ItemTypes
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.Arrays
import java.util.Objects
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern
import json.JsonObject
import kotlin.jvm.internal.Ref
import layers.LayerDimensions
import layers.LayerDrawer
import listeners.ImageListener
import listkit.Empty
import app.listing.ItemClickListener
import lists.ItemList
import lists.ListItem
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import mapactions.MapAction
import margins.Margins
import weltatra.android.locus.R
import menu.MenuModel
import menu.PopupHelper
import nav.Navigator
import noding.NodedSegments
import noding.Noder
import noding.SegmentSource
import notices.Notice
import notices.NoticeLength
import notices.NoticeType
import options.IoOptions
import options.TargetOptions
import util.ThrowHelpers
import orientation.Orientation
import parkingprefs.ParkingData
import parkingstore.ParkingStore
import parkingui.ParkingPresenter
import parse.Parsers
import preconditions.Checks
import progress.ProgressListener
import progressui.ProgressDialog
import resultfactory.ResultFactory
import results.OpResult
import rings.RingInfo
import rooms.RoomsManager
import runnables.TaskRunnable
import safeclose.SafeReader
import screens.MapScreenActivity
import segments.SegmentMath
import selection.SelectionListener
import sharing.PointSharing
import shared.InputPublisher
import shared.PointLocator
import sizes.SizeSpec
import state.ValueState
import store.CallbackStore
import stringdialog.GetStringDialog
import sync.SyncConfig
import sync.SyncListener
import sync.SyncManager
import sync.SyncStore
import tasks.SuccessListener
import text.StringTools
import text.TextCharsets
import thresholds.Threshold
import tostring.ValueNode
import util.Utils
import widget.DismissListener
import widget.DrawableManager
import widget.FontCallback
import workers.WorkScheduler
import com.dradenia.kmp.logger.Logger as KmpLogger

/**
 * Shared holder used by many small features; [type] selects which behaviour the
 * three slots [primary], [secondary] and [tertiary] serve.
 */
class MultiTypeHolderUnbuiltCases : ChartLayer, ItemClickListener, EventListener, SelectionListener, ProgressListener,
    ElevationSource, GridSource, ItemTypeListener, Resolver, TagHandler, SuccessListener, SizeSpec {

    /**
     * Set once in a constructor and never changed. onItemClicked and toString branch on it, while
     * other methods assume it and fail with a cast or null exception when the slots hold other
     * contents.
     */
    @JvmField
    val type: Int

    /**
     * Content depends on type, for example the File for type 16, the Blocker for type 20, the
     * MenuModel for type 4 or the noding intersector for type 27.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Content depends on type, for example the GridHeader for type 16 (null until one is read),
     * the block counter for type 20 or the ring infos for type 27.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Content depends on type, for example the loaded GridNode array for type 16, the gate flag
     * for type 20, the CaptureInput for type 10 or the popup helper for type 4.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * Type 19: three separate sets that onLifecycleEvent fills and that hasEntries and isPending
     * read; each starts as SetWrapper(5).
     */
    constructor() {
        type = 19
        primary = SetWrapper(5)
        secondary = SetWrapper(5)
        tertiary = SetWrapper(5)
    }

    /**
     * All slots start null; methods that cast a slot to a non-null type throw until it is assigned
     * through the public fields.
     */
    constructor(type: Int) {
        this.type = type
    }

    /**
     * Fills two slots directly and leaves tertiary null, which getFont treats as no cached
     * TypedValue yet.
     */
    constructor(type: Int, primary: Any?, secondary: Any?) {
        this.type = type
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Fills all three slots directly; the caller must match the contents to what the type's
     * methods cast.
     */
    constructor(type: Int, primary: Any?, secondary: Any?, tertiary: Any?) {
        this.type = type
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * Arguments arrive as tertiary, primary, secondary, so callers pass them in that order rather
     * than in slot order.
     */
    constructor(type: Int, tertiary: Any?, primary: Any?, secondary: Any?, flag: Boolean) {
        this.type = type
        this.tertiary = tertiary
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Arguments arrive as secondary, tertiary, primary, with primary limited to a String, such as
     * the key read by removeCallback or the symbol read by toDimension.
     */
    constructor(type: Int, secondary: Any?, tertiary: Any?, primary: String?) {
        this.type = type
        this.secondary = secondary
        this.primary = primary
        this.tertiary = tertiary
    }

    /**
     * Type 4: builds a popup menu anchored to the given view. The menu's callback is created with
     * this holder, and the popup gets gravity 17 and a new dismiss listener.
     */
    constructor(context: Context, anchor: View, style: Int) {
        type = 4
        secondary = anchor
        val menu = MenuModel(context)
        primary = menu
        menu.callback = MenuCallback(this, 29)
        val popup = PopupHelper(0, style, context, anchor, menu, false)
        tertiary = popup
        popup.gravity = 17
        popup.dismissListener = DismissListener()
    }

    /**
     * Type 14: for a non-null item, refreshRooms fills secondary with its room ids and tertiary
     * with the matching rooms; with a null item both stay null.
     */
    constructor(item: LiveTrackingItem?) {
        type = 14
        primary = item
        if (item != null) {
            refreshRooms()
        }
    }

    /**
     * Type 3: secondary is a mutable flow of map actions that starts as an empty list, and
     * tertiary is a read-only view of it. removeAction reads through tertiary and writes the
     * filtered list back through secondary.
     */
    constructor(activity: MainActivityMap) {
        type = 3
        primary = activity
        val actions = Flows.mutable(Empty.LIST)
        secondary = actions
        tertiary = Flows.readOnly(actions)
    }

    /**
     * Type 7: keeps the parking data and presenter; tertiary stays null.
     */
    constructor(service: ParkingService, data: ParkingData, presenter: ParkingPresenter) {
        type = 7
        primary = data
        secondary = presenter
    }

    /**
     * Type 16: tertiary starts as an empty node array, so isReady is false until initialize loads
     * nodes. The header is read here only when the file exists, and its result is ignored, so a
     * bad header just leaves secondary null.
     */
    constructor(file: File) {
        type = 16
        primary = file
        tertiary = emptyArray<GridNode>()
        if (FileUtils.exists(file)) {
            readHeader()
        }
    }

    /**
     * Type 0: secondary and tertiary start at one shared ValueNode. toString walks the chain from
     * secondary.next, so this first node's own value is never printed.
     */
    constructor(name: String) {
        type = 0
        val node = ValueNode(3, false)
        secondary = node
        tertiary = node
        primary = name
    }

    /**
     * Type 6: primary becomes the localized label followed by ": ".
     */
    constructor(task: ExtractTask, items: ArrayList<*>) {
        type = 6
        secondary = task
        tertiary = items
        primary = Helpers.concat(Texts.get(R.string.extracted), ": ")
    }

    /**
     * Type 20: secondary counts active blocks and tertiary is the gate that tryBlock checks; they
     * start at 0 and false.
     */
    constructor(blocker: Blocker) {
        type = 20
        primary = blocker
        secondary = AtomicInteger(0)
        tertiary = AtomicBoolean(false)
    }

    /**
     * Type 10: prepares a capture node, a new MultiTypeHolder(9), with a CaptureInput that
     * describes the size, formats and surfaces. It creates the readers that feed the node and
     * wires the publishers to consumers; close later reads the same node from secondary to shut
     * the surfaces down.
     */
    constructor(config: CaptureConfig, size: Size, characteristics: CameraCharacteristics, directReader: Boolean) {
        type = 10
        b_2.k()
        primary = config
        // An option unpacker is required. Without one, the target name, or the config's text as
        // fallback, is passed to ImageListener.throwMissing, and if that returns a
        // NullPointerException follows.
        val unpacker = config.retrieve(UseCaseOptions.OPTION_UNPACKER, null) as OptionUnpacker?
        if (unpacker == null) {
            val fallbackName = config.toString()
            ImageListener.throwMissing(
                config.retrieve(TargetOptions.OPTION_TARGET_NAME, fallbackName) as String?,
                "Implementation is missing option unpacker for ",
            )
            throw NullPointerException()
        }
        // The unpacker copies the config's options into a new OptionsBuilder, which is then built.
        val builder = OptionsBuilder(13)
        unpacker.unpack(config, builder)
        builder.build()

        val captureNode = MultiTypeHolder(9)
        secondary = captureNode
        // The IO executor comes from the config and defaults to the shared IoExecutor;
        // requireNonNull rejects a config that maps the option to null.
        val defaultExecutor = IoExecutor.get()
        val ioExecutor = config.retrieve(IoOptions.OPTION_IO_EXECUTOR, defaultExecutor) as Executor?
        Objects.requireNonNull(ioExecutor)
        val quirkSource = af_2(ioExecutor, characteristics)

        // Add several necessary formats.
        val formats: MutableList<Int> = ArrayList()
        // A nonzero output format asks for two outputs, 32 and 256, which later makes hasSecondary
        // true. Otherwise one format is chosen: the buffer format if set, else the input format
        // when it is 4101 or 32, else 256. For example, input format 35 with no buffer format
        // gives [256].
        if ((config.retrieve(ImageOptions.OPTION_OUTPUT_FORMAT, 0) as Int) != 0) {
            formats.add(32)
            formats.add(256)
        } else {
            val bufferFormat = config.retrieve(CaptureConfig.OPTION_BUFFER_FORMAT, null) as Int?
            val primaryFormat = if (bufferFormat != null) {
                bufferFormat
            } else {
                val inputFormat = config.retrieve(ImageOptions.OPTION_INPUT_FORMAT, null) as Int?
                if (inputFormat != null && inputFormat == 4101) 4101
                else if (inputFormat != null && inputFormat == 32) 32
                else 256
            }
            formats.add(primaryFormat)
        }

        val inputFormat = config.getInputFormat()
        // A postview option is refused: any non-null value ends in ThrowHelpers.impossibleCast
        // followed by a NullPointerException.
        if (config.retrieve(CaptureConfig.OPTION_POSTVIEW, null) != null) {
            ThrowHelpers.impossibleCast()
            throw NullPointerException()
        }

        // Both publishers go into the CaptureInput now, but their consumers are attached only at
        // the end, after the readers and surfaces exist.
        val primaryPublisher = InputPublisher()
        val secondaryPublisher = InputPublisher()
        val input = CaptureInput(size, inputFormat, formats, directReader, primaryPublisher, secondaryPublisher)
        tertiary = input

        // The node must be fresh, with no input and no reader. This check runs before the input is
        // assigned on the following line, so the two steps cannot swap.
        Checks.checkState(
            "CaptureNode does not support recreation yet.",
            captureNode.tertiary as CaptureInput? == null && captureNode.primary as SafeReader? == null,
        )
        captureNode.tertiary = input

        val tracker = CloseTracker()
        // Two formats arise only from the nonzero output-format case above.
        val hasSecondary = formats.size > 1
        val mainSource: ImageSource
        val consumer: NodeConsumer
        val secondaryNode: ReaderNode?
        if (!directReader) {
            if (hasSecondary) {
                val jpegNode = ReaderNode(size.width, size.height, 256, 4)
                mainSource = jpegNode
                CameraUtils.register(tracker, jpegNode.reader)
                secondaryNode = ReaderNode(size.width, size.height, 32, 4)
                CameraUtils.register(tracker, secondaryNode.reader)
            } else {
                val node = ReaderNode(size.width, size.height, inputFormat, 4)
                CameraUtils.register(tracker, node.reader)
                mainSource = node
                secondaryNode = null
            }
            consumer = NodeConsumer(captureNode, 2)
        } else {
            // With a direct reader, a platform ImageReader holding at most 4 images is wrapped as
            // the only source, and the consumer uses variant 3. No secondary node is made even if
            // two formats were asked for.
            val imageReader = ImageReader.newInstance(size.width, size.height, inputFormat, 4)
            val readerProxy = af_2(imageReader)
            mainSource = WrappedProxy(readerProxy, 0)
            consumer = NodeConsumer(captureNode, 3)
            secondaryNode = null
        }

        // The main source's surface becomes the input's surface, which may be set only once. The
        // node's primary gets a SafeReader over the same source, and its image listener runs on
        // the main executor.
        val surface = mainSource.getSurface()
        Objects.requireNonNull(surface)
        Checks.checkState("The surface is already set.", input.surface == null)
        input.surface = SurfaceInput(surface, size, inputFormat)
        captureNode.primary = SafeReader(mainSource)
        mainSource.setListener(ImageListener(captureNode), MainExecutor.get())

        // The secondary surface is wired only when there are two formats and a secondary node, so
        // the direct-reader path never sets one.
        if (hasSecondary && secondaryNode != null) {
            val secondarySurface = secondaryNode.getSurface()
            Checks.checkState("The secondary surface is already set.", input.secondarySurface == null)
            input.secondarySurface = SurfaceInput(secondarySurface, size, inputFormat)
            captureNode.secondary = SafeReader(secondaryNode)
            secondaryNode.setListener(ImageListener(captureNode), MainExecutor.get())
        }

        // The primary publisher feeds the consumer chosen above, and the secondary publisher
        // always uses variant 4.
        primaryPublisher.consumer = consumer
        secondaryPublisher.consumer = NodeConsumer(captureNode, 4)
        (quirkSource.d as QuirkSet).get(IncorrectJpegMetadataQuirk::class.java)
    }

    constructor(
        scheduler: WorkScheduler,
        accounts: AccountRepository,
        store: SyncStore,
        config: SyncConfig,
        context: Context,
        listener: SyncListener,
        executor: ScheduledExecutorService,
    ) {
        // Type 13: one LinkedHashSet of listeners is kept in primary and also passed to the
        // SyncManager in secondary; the executor is kept in tertiary.
        type = 13
        val listeners = LinkedHashSet<Any?>()
        primary = listeners
        secondary = SyncManager(scheduler, accounts, store, config, context, listeners, listener, executor)
        tertiary = executor
    }

    /**
     * Type 27: turns a shape into noded segments, one per line or per non-empty polygon ring, and
     * runs the noder over them. An empty shape leaves all three slots null.
     */
    constructor(shape: Shape) {
        type = 27
        secondary = null
        tertiary = null
        if (!shape.isEmpty()) {
            val segments = ArrayList<NodedSegments>()
            if (shape is LinePath) {
                segments.add(toSegments(shape, null))
            } else {
                for (i in 0 until shape.getNumParts()) {
                    val area = shape.getPart(i) as Area
                    val shell = area.shell
                    val holes = area.holes
                    // An empty shell skips the whole polygon part, holes included.
                    if (!shell.isEmpty()) {
                        // A shell gets a RingInfo only when its polygon has holes. That info is
                        // its own parent and has index -1, which sets it apart from holes, indexed
                        // from 0.
                        var shellInfo: RingInfo? = null
                        if (holes.size > 0) {
                            shellInfo = RingInfo()
                            shellInfo.children = null
                            shellInfo.owner = null
                            shellInfo.line = shell
                            shellInfo.index = -1
                            shellInfo.parent = shellInfo
                        }
                        segments.add(toSegments(shell, shellInfo))

                        // Empty holes are skipped but keep their index, so indices match the
                        // polygon's hole list; each hole's parent is the shell's info.
                        for (holeIndex in holes.indices) {
                            val hole = holes[holeIndex]
                            if (!hole.isEmpty()) {
                                val holeInfo = RingInfo()
                                holeInfo.children = null
                                holeInfo.owner = null
                                holeInfo.line = hole
                                holeInfo.index = holeIndex
                                holeInfo.parent = shellInfo
                                segments.add(toSegments(hole, holeInfo))
                            }
                        }
                    }
                }
            }

            // Reads the ring infos back from the segments in segment order. secondary stays null
            // when there are none, as for a line or for polygons without holes.
            var infos: MutableList<RingInfo>? = null
            for (segment in segments) {
                val data = (segment as SegmentSource).getData() as RingInfo?
                if (data != null) {
                    if (infos == null) {
                        infos = ArrayList()
                    }
                    infos.add(data)
                }
            }
            secondary = infos

            // The intersector is configured and handed to the noder. After computeNodes, primary
            // keeps it, and when its b field is true its f field is stored in tertiary as a Coord.
            val intersector = mi0_2(6)
            intersector.d = mi0_2(5)
            intersector.c = -1
            intersector.e = null
            intersector.b = false
            val noder = Noder()
            noder.intersector = intersector
            noder.computeNodes(segments)
            primary = intersector
            if (intersector.b) {
                tertiary = intersector.f as Coord
            }
        }
    }

    companion object {

        /**
         * Tests whether the line, starting at a vertex that touches the ring, continues into
         * the interior of the ring.
         */
        @JvmStatic
        fun isLineInsideRing(line: LinePath, ring: LinePath): Boolean {
            val start = line.getCoordinate(0)
            val ringCoords = ring.points.coordinates
            // A locate result of 2 returns false and 0 returns true at once; other results go on
            // to compare the line's direction with the two ring edges at the start.
            val location = PointLocator.locate(start, ringCoords)
            if (location == 2) {
                return false
            }
            if (location == 0) {
                return true
            }

            // first line vertex that differs from the start
            var next = line.getCoordinate(1)
            // The search stops at the last coordinate, so a line whose points all equal the start
            // ends with next also equal to the start.
            var i = 1
            while (next.equals2D(start) && i < line.points.coordinates.size - 1) {
                i++
                next = line.getCoordinate(i)
            }

            // ring segment that contains the start
            var segment = 0
            // Finds the first ring segment that contains the start. When the start equals that
            // segment's end point, the index moves to the following vertex. A result of -1 means
            // no segment matched.
            while (true) {
                if (segment >= ringCoords.size - 1) {
                    segment = -1
                    break
                }
                val segmentStart = ringCoords[segment]
                val following = segment + 1
                if (!SegmentMath.contains(start, segmentStart, ringCoords[following])) {
                    segment = following
                    continue
                }
                if (start.equals2D(ringCoords[following])) {
                    segment = following
                }
                break
            }

            // before and after are the nearest ring vertices on each side that differ from the
            // start. Because the ring's last point repeats its first, stepping back from 0 wraps
            // to size-2 and stepping forward wraps to 0. With 5 coordinates, stepping back from
            // index 0 reaches index 3.
            if (segment >= 0) {
                var before = ringCoords[segment]
                var beforeIndex = segment
                while (start.equals2D(before)) {
                    beforeIndex = if (beforeIndex == 0) ringCoords.size - 2 else beforeIndex - 1
                    before = ringCoords[beforeIndex]
                }
                var afterIndex = segment + 1
                var after = ringCoords[afterIndex]
                while (start.equals2D(after)) {
                    afterIndex = if (afterIndex >= ringCoords.size - 2) 0 else afterIndex + 1
                    after = ringCoords[afterIndex]
                }
                // Swapping for a counter-clockwise ring gives before and after the same meaning
                // whatever the ring's orientation.
                if (Orientation.isCounterClockwise(ringCoords)) {
                    val swap = after
                    after = before
                    before = swap
                }
                // When isRightTurn holds for start, before and after, the corner counts as reflex
                // and the edges are swapped again, so the test below measures the other wedge.
                val reflex = isRightTurn(start, before, after)
                if (reflex) {
                    val swap = after
                    after = before
                    before = swap
                }
                // betweenEdges holds when isRightTurn is true from next to before and false from
                // next to after. The result is an exclusive or with reflex: betweenEdges true with
                // reflex false gives true, and both true gives false.
                val betweenEdges = if (!isRightTurn(start, next, before)) {
                    false
                } else {
                    !isRightTurn(start, next, after)
                }
                return betweenEdges && !reflex || !betweenEdges && reflex
            }
            // No ring segment contains the start: after ThrowHelpers.illegalArgument the result is false.
            ThrowHelpers.illegalArgument("Segment vertex does not intersect ring")
            return false
        }

        @JvmStatic
        fun obtain(
            defStyleAttr: Int,
            defStyleRes: Int,
            context: Context,
            set: AttributeSet?,
            attrs: IntArray,
        ): MultiTypeHolder {
            // Reads the styled attributes for the set with the given default attribute and style,
            // and wraps them with the context in a type-5 MultiTypeHolder; as with any TypedArray,
            // it should be recycled after use.
            return MultiTypeHolder(5, context, context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes))
        }

        @JvmStatic
        fun obtain(context: Context, set: AttributeSet?, attrs: IntArray): MultiTypeHolder {
            // Same as the overload above, but without default attribute or style resources.
            return MultiTypeHolder(5, context, context.obtainStyledAttributes(set, attrs))
        }

        @JvmStatic
        fun toSegments(line: LinePath, info: RingInfo?): NodedSegments {
            val coords = line.points.coordinates
            val cleaned = if (Coords.hasRepeated(coords)) Coords.removeRepeated(coords) else coords
            return NodedSegments(cleaned, info)
        }
    }

    override fun getPaddingStart(): Int =
        (tertiary as ExtendedFloatingActionButton).w1

    /**
     * Runs the stored Action0 first, then posts a ClosedEvent on the bus only when notify is true.
     */
    fun finish(notify: Boolean) {
        (tertiary as Action0).invoke()
        if (notify) {
            Bus.get().post(ClosedEvent())
        }
    }

    /**
     * Reads from the TypedArray in secondary with the Context in primary. A resource id is
     * resolved through ColorLoader first; a missing attribute, an id of 0 or a null loader result
     * falls back to the array's own getColorStateList.
     */
    fun getColorStateList(index: Int): ColorStateList? {
        val array = secondary as TypedArray
        if (array.hasValue(index)) {
            val resourceId = array.getResourceId(index, 0)
            if (resourceId != 0) {
                val list = ColorLoader.load(primary as Context, resourceId)
                if (list != null) {
                    return list
                }
            }
        }
        return array.getColorStateList(index)
    }

    /**
     * Unlike getColorStateList, a nonzero resource id returns the loader's result directly, even
     * null; only a missing attribute or id 0 falls back to the array.
     */
    fun getDrawable(index: Int): Drawable? {
        val array = secondary as TypedArray
        if (array.hasValue(index)) {
            val resourceId = array.getResourceId(index, 0)
            if (resourceId != 0) {
                return DrawableLoader.load(primary as Context, resourceId)
            }
        }
        return array.getDrawable(index)
    }

    /**
     * Returns null for a missing attribute or id 0 instead of asking the array. The lookup runs
     * under the shared DrawableManager's lock.
     */
    fun getDrawableIfPresent(index: Int): Drawable? {
        if ((secondary as TypedArray).hasValue(index)) {
            val resourceId = (secondary as TypedArray).getResourceId(index, 0)
            if (resourceId != 0) {
                val manager = DrawableManager.get()
                val context = primary as Context
                val drawable = synchronized(manager) {
                    manager.resourceManager.getDrawable(context, resourceId, true)
                }
                return drawable
            }
        }
        return null
    }

    // collects header and cell texts of a HTML table
    override fun onTagClosed(tag: TagInfo, name: String): Boolean {
        // primary counts closed rows and secondary collects row lists. Each closing tr increments
        // the counter, and from the second one on it appends a new empty list that takes the cells
        // that follow.
        @Suppress("UNCHECKED_CAST")
        val rows = secondary as ArrayList<Any?>
        val rowCounter = primary as Ref.IntRef
        if (name.equals("tr", ignoreCase = true)) {
            if (++rowCounter.element >= 2) {
                rows.add(ArrayList<Any?>())
                return true
            }
        } else if (name.equals("th", ignoreCase = true) || name.equals("td", ignoreCase = true)) {
            // Cell text is trimmed. Cells that close while the counter is exactly 1 go to
            // tertiary; any other cell goes to the last list in secondary and is dropped while
            // that list is empty. Every path returns true.
            val text = StringTools.trim(tag.getText()).toString()
            if (rowCounter.element == 1) {
                @Suppress("UNCHECKED_CAST")
                (tertiary as ArrayList<Any?>).add(text)
                return true
            }
            @Suppress("UNCHECKED_CAST")
            val row = rows.lastOrNull() as MutableList<Any?>?
            row?.add(text)
        }
        return true
    }

    /**
     * Returns null when the attribute has no resource id or the context is restricted. The
     * TypedValue in tertiary is created on the first call and reused by later ones.
     */
    fun getFont(index: Int, style: Int, callback: FontCallback?): Typeface? {
        val resourceId = (secondary as TypedArray).getResourceId(index, 0)
        if (resourceId != 0) {
            var value = tertiary as TypedValue?
            if (value == null) {
                value = TypedValue()
                tertiary = value
            }
            val context = primary as Context
            if (!context.isRestricted) {
                return FontLoader.load(context, resourceId, value, style, callback, true, false)
            }
        }
        return null
    }

    /**
     * True when at least one of the three lifecycle sets holds an entry; false only when all three
     * are empty.
     */
    fun hasEntries(): Boolean {
        return !(((primary as SetWrapper).items as ItemSet).isEmpty() &&
            ((tertiary as SetWrapper).items as ItemSet).isEmpty() &&
            ((secondary as SetWrapper).items as ItemSet).isEmpty())
    }

    /**
     * Parses the grid file's first line into a GridHeader kept in secondary; when a header is
     * already there it returns success without reading.
     */
    fun readHeader(): OpResult {
        val factory: ResultFactory = OpResult.FACTORY
        if (secondary as GridHeader? != null) {
            return factory.success()
        }
        try {
            // An empty file makes readLine return null and the !! throw, and the catch below
            // reports that as "Unknown problem".
            return BufferedReader(InputStreamReader(FileInputStream(primary as File), TextCharsets.UTF_8)).use { reader ->
                val line = reader.readLine()!!
                val pattern = Pattern.compile("\\s+")
                StringTools.checkLimit(0)
                // Splits on runs of whitespace, like a regex split: "a  b c" gives [a, b, c],
                // while a leading blank gives an empty first token that shifts every field.
                val matcher = pattern.matcher(line)
                @Suppress("UNCHECKED_CAST")
                val parts: List<String> = if (!matcher.find()) {
                    listOf(line.toString()) as List<String>
                } else {
                    val split = ArrayList<String>(10)
                    var position = 0
                    do {
                        split.add(line.subSequence(position, matcher.start()).toString())
                        position = matcher.end()
                    } while (matcher.find())
                    split.add(line.subSequence(position, line.length).toString())
                    split
                }

                // At least 12 tokens are required. Tokens 0–5 are doubles, 6 is an int, 7 a
                // boolean and 8–10 ints; the last field is the line from the index
                // StringTools.indexOf gives for token 11, so it may contain spaces.
                if (parts.size < 12) {
                    val message = "Invalid file header: $line"
                    val tag = Logger.callerTag()
                    val result = OpResult(-1, tag, null, 4)
                    result.message = message
                    result.details = ""
                    result.cause = null
                    result
                } else {
                    val header = GridHeader(
                        Parsers.toDouble(parts[0]),
                        Parsers.toDouble(parts[1]),
                        Parsers.toDouble(parts[2]),
                        Parsers.toDouble(parts[3]),
                        Parsers.toDouble(parts[4]),
                        Parsers.toDouble(parts[5]),
                        Parsers.toInt(0, parts[6]),
                        Parsers.toBoolean(parts[7], false),
                        Parsers.toInt(0, parts[8]),
                        Parsers.toInt(0, parts[9]),
                        Parsers.toInt(0, parts[10]),
                        line.substring(StringTools.indexOf(line, parts[11], 0, false, 6)),
                    )
                    // Only a header that passes isValid is stored; a rejected header leaves
                    // secondary null, and initialize then reports that no valid header is loaded.
                    if (!header.isValid()) {
                        val tag = Logger.callerTag()
                        val result = OpResult(-1, tag, null, 4)
                        result.message = "Invalid header parameters"
                        result.details = ""
                        result.cause = null
                        result
                    } else {
                        secondary = header
                        factory.success()
                    }
                }
            }
        } catch (exception: Exception) {
            // Any exception, including I/O and parse errors, is printed and logged at error level
            // when the core category allows, then returned as a failed result rather than thrown.
            exception.printStackTrace()
            val category = LogCategory.CORE
            if (category.settings.minLevel <= 6) {
                val logger = KmpLogger.instance
                (logger ?: LoggerDefault.INSTANCE).logError(KmpLogger.tagFor(category, null), "readHeader()", exception)
            }
            val tag = Logger.callerTag()
            val result = OpResult(-1, tag, null, 4)
            result.message = "Unknown problem"
            result.details = ""
            result.cause = null
            return result
        }
    }

    override fun onStarted() {}

    fun recycle() {
        (secondary as TypedArray).recycle()
    }

    /**
     * secondary becomes a HashSet copy of the item's room ids, and tertiary the RoomsManager rooms
     * whose id is in that set, in the manager's order. A null item clears both.
     */
    fun refreshRooms() {
        val item = primary as LiveTrackingItem?
        if (item == null) {
            secondary = null
            tertiary = null
            return
        }
        secondary = HashSet<Any?>(item.roomIds)
        val rooms = RoomsManager.get().getRooms()
        val selected = ArrayList<Any?>()
        for (candidate in rooms as Iterable<*>) {
            val room = candidate as Room
            val ids = secondary as HashSet<*>
            if (ids.contains(room.id)) {
                selected.add(candidate)
            }
        }
        tertiary = selected
    }

    /**
     * Context, margins and dimensions must be set before rendering; each missing one ends in a
     * NullPointerException. They are checked before the model, so even a null model throws, while
     * with all three present a null model draws nothing.
     */
    override fun render(model: ChartModel?, drawer: LayerDrawer) {
        val context = primary as ChartContext?
        if (context == null) {
            kotlin.jvm.internal.m.k("context")
            throw NullPointerException()
        }
        val margins = tertiary as Margins?
        if (margins == null) {
            kotlin.jvm.internal.m.k("layerMargins")
            throw NullPointerException()
        }
        val dimensions = secondary as LayerDimensions?
        if (dimensions == null) {
            kotlin.jvm.internal.m.k("layerDimensions")
            throw NullPointerException()
        }
        if (model == null) {
            return
        }
        drawer.draw(context, margins, dimensions, model)
    }

    /**
     * Runs the action of the given class on the map activity only when exactly one such action
     * exists. It then removes every action of that class and publishes the rest, in order, through
     * the mutable flow in secondary.
     */
    fun removeAction(actionClass: Class<*>) {
        val actions = (tertiary as ValueFlow).source
        val iterator = (actions.getValue() as Iterable<*>).iterator()
        // the single action of the given class, null when none or more are found
        var found = false
        var match: Any? = null
        // Loop trace: a second match sets match to null and stops; running out after one match
        // keeps it; running out with no match leaves null.
        while (true) {
            if (iterator.hasNext()) {
                val candidate = iterator.next()
                if (!(candidate as MapAction).javaClass.equals(actionClass)) {
                    continue
                }
                if (!found) {
                    found = true
                    match = candidate
                    continue
                }
            } else if (found) {
                break
            }
            match = null
            break
        }
        val action = match as MapAction?
        if (action != null) {
            action.action.invoke(primary as MainActivityMap)
        }
        val state = secondary as MutableValueFlow
        val remaining = ArrayList<Any?>()
        for (item in actions.getValue() as Iterable<*>) {
            if (!(item as MapAction).javaClass.equals(actionClass)) {
                remaining.add(item)
            }
        }
        state.update(null, remaining.toList())
    }

    /**
     * Decrements the count under this holder's lock. Going below zero throws, but the count stays
     * decremented.
     */
    fun unblock() {
        synchronized(this) {
            (secondary as AtomicInteger).decrementAndGet()
            if ((secondary as AtomicInteger).get() < 0) {
                throw IllegalStateException("Unbalanced call to unblock() detected.")
            }
        }
    }

    /**
     * Removes the callback in tertiary from the list stored under the key in primary. The list is
     * put back only while it still has entries.
     */
    fun removeCallback() {
        val store = secondary as CallbackStore
        val key = primary as String?
        @Suppress("UNCHECKED_CAST")
        val callbacks = store.get(key) as MutableList<Any?>?
        callbacks?.remove(tertiary as Action0?)
        if (callbacks != null && !callbacks.isEmpty()) {
            store.put(key, callbacks)
        }
    }

    /**
     * A stored value of -1 defers to the BaseSize in primary. Any other nonzero value except -2 is
     * returned as is, for example 48 gives 48, and 0 or -2 fall back to the measured height of the
     * button wrapped in secondary.
     */
    override fun getHeight(): Int {
        val height = (tertiary as ExtendedFloatingActionButton).E1
        if (height == -1) {
            return (primary as BaseSize).getHeight()
        }
        if (height != 0 && height != -2) {
            return height
        }
        return ((secondary as WrappedProxy).target as ExtendedFloatingActionButton).measuredHeight
    }

    /**
     * Needs a header and at least one loaded node; construction and destroy both leave it false.
     */
    override fun isReady(): Boolean =
        secondary as GridHeader? != null && (tertiary as Array<*>).isNotEmpty()

    override fun onProgress(progress: Int, text: String?) {}

    /**
     * Clears the flag in secondary and stores the text App.describe gives for the result's code
     * and details in tertiary.
     */
    override fun onFinished(result: OpResult) {
        (secondary as Ref.BooleanRef).element = false
        @Suppress("UNCHECKED_CAST")
        (tertiary as Ref.ObjectRef<Any?>).element = App.describe(result.code, result.details)
    }

    override fun getPaddingEnd(): Int =
        (tertiary as ExtendedFloatingActionButton).x1

    /**
     * Drops the header and the nodes, so isReady becomes false and a later initialize reads the
     * whole file again.
     */
    override fun destroy() {
        secondary = null
        tertiary = emptyArray<GridNode>()
    }

    /**
     * True when the dashboard's items contain one of the given type.
     */
    override fun hasItemOfType(itemType: Int): Boolean {
        return (primary as DashboardView).items.findByType(itemType) != null
    }

    /**
     * The name is the file name without its extension, formatted by FileUtils.formatName.
     */
    override fun getName(): String {
        val name = (primary as File).name
        return FileUtils.formatName(FileUtils.stripExtension(name))
    }

    /**
     * Picks the anchor to settle on from the current offset and velocity, and keeps the current
     * value when confirmChange rejects that target. It returns the distance to move: offset 120
     * and a target position of 300 give 180.
     */
    override fun getTargetOffset(velocity: Float): Float {
        val state = primary as AnchorState
        val offset = state.getOffset()
        val target = AnchorMath.target(state.getAnchors(), offset, velocity, secondary as functions.Action1?, tertiary as Threshold?)
        val value = if (!(state.confirmChange.invoke(target) as Boolean)) (state.currentValue as ValueState).getValue() else target
        return state.getAnchors().positionOf(value) - offset
    }

    override fun getItem(): GeoData = primary as Point

    /**
     * A width or height of 0 becomes WRAP_CONTENT; any other value, -1 and -2 included, passes
     * through unchanged.
     */
    override fun getLayoutParams(): ViewGroup.LayoutParams {
        val button = tertiary as ExtendedFloatingActionButton
        val width = button.D1
        val height = button.E1
        return ViewGroup.LayoutParams(
            if (width == 0) ViewGroup.LayoutParams.WRAP_CONTENT else width,
            if (height != 0) height else ViewGroup.LayoutParams.WRAP_CONTENT,
        )
    }

    /**
     * Same rules as getHeight, except that 0 or -2 fall back to the WrappedProxy's own getWidth
     * rather than the measured size of its target.
     */
    override fun getWidth(): Int {
        val width = (tertiary as ExtendedFloatingActionButton).D1
        if (width == -1) {
            return (primary as BaseSize).getWidth()
        }
        if (width != 0 && width != -2) {
            return width
        }
        return (secondary as WrappedProxy).getWidth()
    }

    /**
     * The text is the prefix in primary, the number and a percent sign: "Extracted: " and 42 give
     * "Extracted: 42%", and a null prefix prints as "null". Nothing happens without a dialog.
     */
    override fun onProgressChanged(progress: Int) {
        val dialog = secondary as ProgressDialog?
        if (dialog != null) {
            dialog.setProgress(progress, (primary as String?) + progress + "%")
        }
    }

    // bilinear interpolation between the four grid nodes around the position
    override fun getElevation(lon: Double, lat: Double): Double {
        val fallback: ILogger = LoggerDefault.INSTANCE
        // When not ready the result is NaN; the warning is written only when the core category
        // allows that level.
        if (!isReady()) {
            val category = LogCategory.CORE
            if (category.settings.minLevel <= 5) {
                val logger = KmpLogger.instance
                (logger ?: fallback).logWarning(
                    KmpLogger.tagFor(category, null),
                    Helpers.appendAndBuild(TextBuilders.builder("getHeight(", ", ", lon), lat, "), input not ready"),
                    null,
                )
                return Double.NaN
            }
        } else {
            val header = secondary as GridHeader
            val minX = header.minX
            // Positions outside the header's bounds return NaN.
            if (!(lon < minX) && !(lon > header.maxX)) {
                val minY = header.minY
                if (!(lat < minY) && !(lat > header.maxY)) {
                    // Example: minX 10, stepX 0.5, 4 columns and lon 11.2 give column 2.4, left 2,
                    // right 3 and fractionX 0.4. In the last column, right equals left, so both
                    // corners are the same node.
                    val column = (lon - minX) / header.stepX
                    val left = column.toInt()
                    val columns = header.columns
                    val right = if (left < columns - 1) left + 1 else left
                    val row = (lat - minY) / header.stepY
                    val bottom = row.toInt()
                    val top = if (bottom < header.rows - 1) bottom + 1 else bottom
                    // The indices treat the node array as rows of columns nodes, with row 0 at
                    // minY: top 1, 4 columns and left 2 give index 6.
                    val topOffset = top * columns
                    val topLeft = topOffset + left
                    val topRight = topOffset + right
                    val bottomOffset = bottom * columns
                    val bottomLeft = bottomOffset + left
                    val bottomRight = bottomOffset + right
                    val topLeftValue: Double
                    val topRightValue: Double
                    val bottomLeftValue: Double
                    val bottomRightValue: Double
                    // An index past the array's end is caught here, logged with all indices and
                    // the header, and turned into NaN.
                    try {
                        @Suppress("UNCHECKED_CAST")
                        val nodes = tertiary as Array<GridNode>
                        topLeftValue = nodes[topLeft].value
                        topRightValue = nodes[topRight].value
                        bottomLeftValue = nodes[bottomLeft].value
                        bottomRightValue = nodes[bottomRight].value
                    } catch (exception: Exception) {
                        val category = LogCategory.CORE
                        if (category.settings.minLevel <= 6) {
                            val instance = KmpLogger.instance
                            val logger = instance ?: fallback
                            val tag = KmpLogger.tagFor(category, null)
                            val builder = TextBuilders.builder("getHeight(", ", ", lon)
                            builder.append(lat)
                            builder.append("), index: ")
                            builder.append(left)
                            z6_2.q(top, right, ", ", ", ", builder)
                            z6_2.q(bottom, topLeft, ", ", ", pos: ", builder)
                            z6_2.q(topRight, bottomLeft, ", ", ", ", builder)
                            logger.logError(
                                tag,
                                builder.append(", ").append(bottomRight).append(", params: ").append(header).toString(),
                                exception,
                            )
                        }
                        return Double.NaN
                    }
                    // The fractions are the parts of column and row past the whole cell. The
                    // bottom pair is blended by fractionX, the top pair is blended and scaled by
                    // fractionY, and both go to Helpers.interpolate with fractionY.
                    val fractionX = column % 1.0
                    val restX = 1.0 - fractionX
                    val fractionY = row % 1.0
                    return Helpers.interpolate(
                        1.0,
                        fractionY,
                        bottomRightValue * fractionX + bottomLeftValue * restX,
                        (fractionX * topRightValue + restX * topLeftValue) * fractionY,
                    )
                }
            }
        }
        return Double.NaN
    }

    /**
     * Loads the grid nodes into tertiary. It returns success when already ready, fails when the
     * file is missing or the header fails, and otherwise reads the file again, skipping the header
     * line.
     */
    override fun initialize(): OpResult {
        val factory: ResultFactory = OpResult.FACTORY
        if (isReady()) {
            return factory.success()
        }
        if (!FileUtils.exists(primary as File)) {
            val tag = Logger.callerTag()
            val result = OpResult(-1, tag, null, 4)
            result.message = "File is not ready"
            result.details = ""
            result.cause = null
            return result
        }
        val headerResult = readHeader()
        if (headerResult.isFailure()) {
            return headerResult
        }
        if (isReady()) {
            return factory.success()
        }
        val loadedHeader = secondary as GridHeader?
        if (loadedHeader != null && loadedHeader.isValid()) {
            try {
                return BufferedReader(InputStreamReader(FileInputStream(primary as File), TextCharsets.UTF_8)).use { reader ->
                    reader.readLine()
                    val header = secondary as GridHeader
                    val nodes = ArrayList<GridNode>()
                    while (true) {
                        val raw = reader.readLine()
                        val line: String? = if (raw != null) StringTools.trim(raw).toString() else null
                        var i = 0
                        // A blank line or the end of the file ends the node list; lines after a
                        // blank line are never read.
                        if (line == null || line.length == 0) {
                            break
                        }
                        val pattern = Pattern.compile("\\s+")
                        StringTools.checkLimit(0)
                        val matcher = pattern.matcher(line)
                        @Suppress("UNCHECKED_CAST")
                        val parts: List<String> = if (!matcher.find()) {
                            listOf(line.toString()) as List<String>
                        } else {
                            val split = ArrayList<String>(10)
                            var position = 0
                            do {
                                split.add(line.subSequence(position, matcher.start()).toString())
                                position = matcher.end()
                            } while (matcher.find())
                            split.add(line.subSequence(position, line.length).toString())
                            split
                        }
                        while (i < parts.size) {
                            // With coordinates, each node takes four tokens: y, x, value and one
                            // more that is skipped. A trailing group of fewer than three tokens
                            // throws, which the catch reports as "Unknown problem".
                            if (header.hasCoordinates) {
                                val x = Parsers.toDouble(parts[i + 1])
                                val y = Parsers.toDouble(parts[i])
                                val value = Parsers.toDouble(parts[i + 2])
                                nodes.add(GridNode(x, y, value))
                                i += 4
                                continue
                            }
                            // position of the node derived from its index and the grid order
                            val count = nodes.size
                            val order = header.order
                            val x: Double
                            val y: Double
                            if (order == 1) {
                                val rows = header.rows
                                val columnIndex = count / rows
                                val rowIndex = count % rows
                                x = header.stepX * columnIndex + header.minX
                                y = header.stepY * rowIndex + header.minY
                            } else if (order == 2) {
                                // Example for order 2 with 3 columns: the fifth node (count 4)
                                // falls in column 1, row 1, at x = minX + stepX and y = maxY -
                                // stepY.
                                val columns = header.columns
                                val columnIndex = count % columns
                                val rowIndex = count / columns
                                x = header.stepX * columnIndex + header.minX
                                y = header.maxY - header.stepY * rowIndex
                            } else if (order == 3) {
                                val rows = header.rows
                                val columnIndex = count / rows
                                val rowIndex = count % rows
                                x = header.stepX * columnIndex + header.minX
                                y = header.maxY - header.stepY * rowIndex
                            } else if (order == 4) {
                                val columns = header.columns
                                val columnIndex = count % columns
                                val rowIndex = count / columns
                                x = columnIndex * header.stepX + header.minX
                                y = header.stepY * rowIndex + header.minY
                            } else {
                                x = 0.0
                                y = 0.0
                            }
                            val value = Parsers.toDouble(parts[i])
                            nodes.add(GridNode(x, y, value))
                            i += 2
                        }
                    }

                    // The node count must equal columns times rows: a 3 by 4 grid needs 12 nodes,
                    // and 11 or 13 fail with both counts and the header in the message.
                    if (nodes.size != header.columns * header.rows) {
                        val message = "Invalid amount of nodes loaded: " + nodes.size + ", required: " +
                            header.columns * header.rows + ", params: " + header
                        val tag = Logger.callerTag()
                        val result = OpResult(-1, tag, null, 4)
                        result.message = message
                        result.details = ""
                        result.cause = null
                        result
                    } else {
                        // The nodes are sorted with NodeComparator(5) before being stored, and
                        // getElevation reads this sorted array by row and column index.
                        val comparator = NodeComparator(5)
                        @Suppress("UNCHECKED_CAST")
                        val sorted = (nodes.sortedWith(ComparatorAdapter(comparator, 22)) as List<GridNode>).toTypedArray()
                        tertiary = sorted
                        val length = sorted.size
                        val message = "Initialized: $header, nodes: $length"
                        println(message)
                        factory.success()
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
                val category = LogCategory.CORE
                if (category.settings.minLevel <= 6) {
                    val logger = KmpLogger.instance
                    (logger ?: LoggerDefault.INSTANCE).logError(KmpLogger.tagFor(category, null), "readNodes()", exception)
                }
                val tag = Logger.callerTag()
                val result = OpResult(-1, tag, null, 4)
                result.message = "Unknown problem"
                result.details = ""
                result.cause = null
                return result
            }
        }
        val tag = Logger.callerTag()
        val result = OpResult(-1, tag, null, 4)
        result.message = "Valid header is not loaded"
        result.details = ""
        result.cause = null
        return result
    }

    override fun getExtraOffset(first: Float, second: Float): Float = 0.0f

    /**
     * A failed selection only shows a short warning notice; a successful one appends all selected
     * items to the list in tertiary.
     */
    override fun onItemsSelected(items: List<*>, success: Boolean) {
        if (!success) {
            val text = Texts.get(R.string.process_unsuccessful)
            val notice = Notice(NoticeType.WARNING, NoticeLength.SHORT, null, 4)
            notice.text = text
            notice.show(0L)
            return
        }
        @Suppress("UNCHECKED_CAST")
        (tertiary as ArrayList<Any?>).addAll(items)
    }

    /**
     * Replaces the view in tertiary, within the row in secondary, with a new view for the chosen
     * type; nothing happens when that view is not found in the row.
     */
    override fun onItemTypeSelected(itemType: Int) {
        val dashboard = primary as DashboardView
        val activity = dashboard.activity
        val row = secondary as DashboardRowView
        val oldView = tertiary as View
        val index = dashboard.indexOf(row, oldView)
        if (index != -1) {
            val view: ADashboardItemView
            // Types in the chart id range get a chart view. Others get a basic view, which keeps
            // the previous item's settings when the old view was basic.
            if (itemType >= ItemTypes.CHART_FIRST.id && itemType <= ItemTypes.CHART_LAST.id) {
                view = DashboardItemChartView(Objects.requireNonNull(row.context), null)
            } else {
                val basicView = DashboardItemBasicView(activity)
                if (oldView is DashboardItemBasicView) {
                    basicView.setItemKeepType(oldView.getItem() as DashboardItemBasic)
                }
                view = basicView
            }
            view.setItemType(itemType)
            if (view is DashboardItemBasicView) {
                dashboard.lastBasicView = view
            }
            dashboard.replaceItem(row, view, index)
            // A text item also opens the string dialog with request code 12026; its bundle carries
            // the result key and the request params.
            if (itemType == ItemTypes.TEXT.id) {
                val params = GetStringRequestParams()
                params.requestCode = 12026
                params.title = Texts.get(R.string.text_field)
                params.hint = Texts.get(R.string.text_field)
                val dialog = GetStringDialog()
                val bundle = Bundle()
                bundle.putString("request_key", "getStringDialogResult")
                App.putParcelable(bundle, "params", params)
                dialog.setArgs(bundle)
                Dialogs.show(dialog, activity)
            }
        }
    }

    override fun getFile(): File = primary as File

    /**
     * Opening tags need no work; all content is handled in onTagClosed.
     */
    override fun onTagOpened(tag: TagInfo, name: String): Boolean = true

    /**
     * Stores the delivered string in the reference held in primary; a value that is not a String
     * fails the cast.
     */
    override fun onSuccess(value: Any?) {
        val text = value as String
        @Suppress("UNCHECKED_CAST")
        (primary as Ref.ObjectRef<Any?>).element = text
    }

    override fun onEvent(event: EventData, name: String) {}

    /**
     * Type 2 shows the tapped point from the list in secondary on the map screen. Every other type
     * reads primary as a list of parking actions and uses the item id to pick one. Both branches
     * end by dismissing the dialog held in tertiary, if any.
     */
    override fun onItemClicked(list: ItemList, item: ListItem, position: Int) {
        when (type) {
            2 -> {
                val navigator = App.navigator()
                val host: HostActivity = (primary as LogsManagerFragment).getHostActivity()
                val screen = host as MapScreenActivity
                // The payload must be non-null and a Point, and the host must be a
                // MapScreenActivity; otherwise the cast or !! throws before the dialog is
                // dismissed.
                val payload = ((secondary as ArrayList<*>)[position] as ListItem).payload!!
                Navigator.showPoint(navigator, screen, payload as Point, 12)
                val dialog = (tertiary as Ref.ObjectRef<*>).element as BaseDialog?
                dialog?.dismiss()
            }
            else -> {
                val activity = secondary as BaseActivity
                val action = ((primary as ArrayList<*>)[position] as ListItem).id.toInt()
                // only the first two actions refresh the current screen
                var refresh = false
                when (action) {
                    0 -> {
                        val controller = App.mapScreen().mapController
                        // A null parking location makes the !! throw before any refresh or
                        // dismissal.
                        val location = ParkingService.parkingLocation!!
                        mi0_2.m(controller, location)
                        refresh = true
                    }
                    1 -> {
                        PointSharing.share(ParkingStore.getPoint(), null, false)
                        refresh = true
                    }
                    2 -> {
                        // Builds a request of the form {"navigate_to": {"name", "lon", "lat"}},
                        // leaving out name when the point has none, and sends it through Actions.
                        val point = ParkingStore.getPoint()
                        val name = point.name
                        val location = point.location!!
                        val request = JsonObject()
                        val target = JsonObject()
                        if (name != null) {
                            target.put("name", name)
                        }
                        target.put("lon", location.longitude)
                        target.put("lat", location.latitude)
                        request.put("navigate_to", target)
                        Actions.send(activity, request, 4)
                    }
                    3 -> CompassLauncher.start(activity, ParkingStore.getPoint())
                    4 -> FileOpener.open(activity, File(ParkingActivity.PARKING_FILE), false)
                    5 -> {
                        val intent = Intent(Activities.current, ParkingActivity::class.java)
                        intent.putExtra("EXTRA_EDIT_PARKING", true)
                        activity.startActivity(intent)
                    }
                    6 -> {
                        val alert = AlertBuilder(activity, AlertType.QUESTION, null)
                        alert.setMessage(R.string.do_you_really_want_to_cancel_parking)
                        alert.onConfirm = ActivityAction(activity, 3)
                        AlertBuilder.show(alert)
                    }
                    else -> {}
                }
                // Only a current activity that exists and is not finishing is refreshed.
                if (refresh) {
                    var refreshTarget: BaseActivity? = null
                    val current = Activities.current
                    if (current != null && !current.isFinishing) {
                        refreshTarget = current
                    }
                    refreshTarget?.refresh()
                }
                val dialog = (tertiary as Ref.ObjectRef<*>).element as BaseDialog?
                dialog?.dismiss()
            }
        }
    }

    /**
     * Updates the three sets by event ordinal: 0 adds to primary and tertiary, 1 to secondary and
     * tertiary. For 2 and 3, a fragment with a host goes only to tertiary, and one without a host
     * goes to primary or secondary. Any other ordinal reaches Errors.unreachable.
     */
    fun onLifecycleEvent(fragment: FragmentEntry, event: LifecycleEvent) {
        val added = primary as SetWrapper
        val removed = secondary as SetWrapper
        val touched = tertiary as SetWrapper
        when (event.ordinal) {
            0 -> {
                added.add(fragment)
                touched.add(fragment)
            }
            1 -> {
                removed.add(fragment)
                touched.add(fragment)
            }
            2 -> {
                if (fragment.host != null) {
                    touched.add(fragment)
                    return
                }
                added.add(fragment)
            }
            3 -> {
                if (fragment.host != null) {
                    touched.add(fragment)
                    return
                }
                removed.add(fragment)
            }
            else -> Errors.unreachable()
        }
    }

    /**
     * A fixed Dimension in secondary comes first, then the symbol in primary parsed by Dimensions;
     * with neither, an error naming tertiary is logged and "wrap" is parsed.
     */
    fun toDimension(): DimensionSpec {
        val dimension = secondary as Dimension?
        if (dimension != null) {
            val value = dimension.value
            return FixedDimension(value)
        }
        val symbol = primary as String?
        if (symbol != null) {
            return Dimensions.parse(symbol)
        }
        Log.e("CCL", "DimensionDescription: Null value & symbol for " + (tertiary as String?) + ". Using WrapContent.")
        return Dimensions.parse("wrap")
    }

    /**
     * Registers a TaskRunnable over this holder to run on the direct executor at cancellation,
     * stores the completer in the holder in tertiary, and returns a label built from the Callable
     * in secondary.
     */
    override fun attachCompleter(completer: Completer): Any {
        completer.addCancellationListener(TaskRunnable(this, 13), DirectExecutor.get())
        (tertiary as CompleterHolder).reference.set(completer)
        return "HandlerScheduledFuture-" + (secondary as Callable<*>).toString()
    }

    override fun toString(): String {
        var holder: MultiTypeHolderUnbuiltCases? = this
        when (type) {
            // Prints the name and the values from the node after secondary: name "Size" with
            // values 3 and an int array of 1 and 2 gives "Size{3, [1, 2]}". Wrapping each array in
            // a one-element array for deepToString and cutting the outer brackets prints arrays by
            // content.
            0 -> {
                val builder = StringBuilder(32)
                builder.append(primary as String?)
                builder.append('{')
                var node = (secondary as ValueNode).next as ValueNode?
                var delimiter = ""
                while (node != null) {
                    val value = node.value
                    builder.append(delimiter)
                    if (value != null && value.javaClass.isArray) {
                        val text = Arrays.deepToString(arrayOf(value))
                        builder.append(text, 1, text.length - 1)
                    } else {
                        builder.append(value)
                    }
                    node = node.next as ValueNode?
                    delimiter = ", "
                }
                return builder.append('}').toString()
            }
            // Prints the count of self-references in tertiary, 0 when null, then each holder's
            // class name from secondary while following primary links, for example "[ClassStack
            // (self-refs: 0) A B]".
            22 -> {
                val builder = StringBuilder("[ClassStack (self-refs: ")
                val selfReferences = tertiary as ArrayList<*>?
                builder.append(if (selfReferences == null) "0" else selfReferences.size.toString())
                builder.append(')')
                while (holder != null) {
                    builder.append(' ')
                    builder.append((holder.secondary as Class<*>).name)
                    holder = holder.primary as MultiTypeHolderUnbuiltCases?
                }
                return builder.append(']').toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Increments the block count only while the gate in tertiary is false; the check and the
     * increment share a lock with unblock.
     */
    fun tryBlock(): Boolean {
        synchronized(this) {
            if (!(tertiary as AtomicBoolean).get()) {
                (secondary as AtomicInteger).incrementAndGet()
                return true
            }
        }
        return false
    }

    /**
     * Shuts down the capture node built by the type-10 constructor; a missing input, reader or
     * main surface throws at requireNonNull. Each surface is closed, and when its termination
     * future completes, a CloseCallback on the main executor handles the matching reader. The main
     * surface uses variant 0, the postview variant 1 with no reader, and the secondary variant 2,
     * but only when there is more than one output format.
     */
    fun close() {
        b_2.k()
        val captureNode = secondary as MultiTypeHolder
        b_2.k()
        val input = captureNode.tertiary as CaptureInput?
        Objects.requireNonNull(input)
        val reader = captureNode.primary as SafeReader?
        Objects.requireNonNull(reader)
        val secondaryReader = captureNode.secondary as SafeReader?
        val surface: DeferredSurface? = input!!.surface
        Objects.requireNonNull(surface)
        surface!!.close()
        val closedSurface: DeferredSurface? = input.surface
        Objects.requireNonNull(closedSurface)
        FutureChain.from(closedSurface!!.terminationFuture).addCallback(CloseCallback(reader, 0), MainExecutor.get())
        val postviewSurface: DeferredSurface? = input.postviewSurface
        if (postviewSurface != null) {
            postviewSurface.close()
            FutureChain.from(input.postviewSurface!!.terminationFuture).addCallback(CloseCallback(null, 1), MainExecutor.get())
        }
        if (input.outputFormats.size > 1) {
            val secondarySurface: DeferredSurface? = input.secondarySurface
            if (secondarySurface != null) {
                secondarySurface.close()
                FutureChain.from(input.secondarySurface!!.terminationFuture)
                    .addCallback(CloseCallback(secondaryReader, 2), MainExecutor.get())
            }
        }
    }

    /**
     * For each source key that is absent from existing, adds a precision-reduced copy of its value
     * to out; the values must be PointShapes.
     */
    fun collectMissing(source: HashMap<*, *>, existing: HashMap<*, *>, out: ArrayList<Any?>) {
        for (entry in source.entries) {
            if (!existing.containsKey(entry.key)) {
                out.add(reducePrecision(entry.value as PointShape))
            }
        }
    }

    /**
     * True only for a fragment that still has a host and is in the primary or secondary set;
     * tertiary is not checked.
     */
    fun isPending(fragment: FragmentEntry): Boolean {
        val detached = fragment.host == null
        val tracked = ((primary as SetWrapper).items as ItemSet).contains(fragment) ||
            ((secondary as SetWrapper).items as ItemSet).contains(fragment)
        return !detached && tracked
    }

    /**
     * A floating precision returns a plain copy. Otherwise only the first coordinate's x and y are
     * snapped with makePrecise on a copied sequence, and the new point uses the ShapeFactory in
     * secondary.
     */
    fun reducePrecision(shape: PointShape): PointShape {
        val precision = primary as Precision
        if (Utils.isFloating(precision)) {
            return shape.copy() as PointShape
        }
        val sequence = shape.sequence
        val copy = sequence.copy()
        copy.setOrdinate(0, 0, precision.makePrecise(sequence.getX(0)))
        copy.setOrdinate(0, 1, precision.makePrecise(sequence.getY(0)))
        val factory = secondary as ShapeFactory
        return PointShape(copy, factory)
    }
}
