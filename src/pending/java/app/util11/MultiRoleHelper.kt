package app.util11

import android.content.ClipboardManager
import android.content.Context
import android.database.SQLException
import android.graphics.Rect
import android.hardware.camera2.CaptureRequest
import android.os.Build
import android.os.IBinder
import android.os.Messenger
import android.util.Log
import android.util.Pair
import android.util.Range
import android.util.Size
import android.view.View
import android.view.autofill.AutofillId
import android.view.autofill.AutofillManager
import android.view.contentcapture.ContentCaptureSession
import android.widget.ImageView

import activities.ActivityTracker

import app.util3.f0_2

import app.camera.c1_2
import app.camera.e1_2

import callbacks.ResultListener

import cn0.l_2

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.livetracking.utils.DataContainer
import com.google.android.gms.cloudmessaging.zzd
import widgets.AdvancedSettingsToggle
import com.google.android.gms.internal.ads.ry_2
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks

import d6.e_2
import d6.f_2

import dialogs.DialogUtils

import dn0.z_2

import app.values.a0_2

import app.dispatch5.m4_2

import errors.RequestError

import executor.RequestExecutor

import execution.RequestTask

import app.locus.core.e0_2
import app.locus.core.r_2

import app.camera4.j0_2

import g3.a1_2

import java.io.File
import java.io.FileWriter
import java.io.StringWriter
import java.util.Collections
import java.util.Objects
import java.util.concurrent.atomic.AtomicReference

import app.descriptors2.k0_2
import app.descriptors2.y_2

import km0.d_2

import kotlin.jvm.internal.Ref

import listeners.RequestListener

import livetracking.TrackingErrors

import nl0.o0_2

import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserFactory
import org.xmlpull.v1.XmlSerializer

import pc.q_2

import profiles.UserProfiles

import app.text2.o_2

import request.ServerRequest

import app.value.g_2
import app.value.i_2
import app.value.t_2
import app.value.v_2
import app.value.w_2

import app.camera7.f2_2
import app.camera7.k2_2
import app.camera7.n2_2
import app.camera7.u_2

import layout.measure.i0_2
import layout.measure.p0_2
import layout.measure.q1_2
import layout.measure.r1_2
import layout.measure.w0_2

import tasks.BackgroundTask
import tasks.TaskDialog

import threads.ThreadUtils

import tracking.TrackingListener

import app.util.bitset.p_2

import app.maps.internal.l1_2
import app.maps.internal.m1_2

import un0.h0_2

import app.dispatch18.s_2

import app.dispatch19.v0_2

import app.dispatch20.g0_2

import app.ui.helpers.u0

import app.camera9.k_2

import app.typing.x_2

import yp0.m

/**
 * Implements many callback interfaces at once; which overridden method makes sense depends on what
 * the chosen constructor put into primary and secondary.
 */
class MultiRoleHelperUnbuiltCases : TrackingListener, q1_2, m, pc.h_2, v0_2, ResultListener, SuccessContinuation<Void?, Void?>, k_2, x_2, af0.c_2 {

    /**
     * Holds a Context, a map, a StringWriter, a layout callback, a request, a factory and more,
     * depending on the constructor; methods cast it to the type they need.
     */
    var primary: Any? = null
    /**
     * Second slot; getClipboardManager and getAutofillManager fill it lazily when it is still
     * null, and other methods expect a specific type already here.
     */
    var secondary: Any? = null

    // Mode 21 holds two maps, mode 26 two r4.c_2 instances, any other mode an XML writer.
    constructor(i: Int) {
        when (i) {
            21 -> {
                primary = LinkedHashMap<Any?, Any?>()
                secondary = LinkedHashMap<Any?, Any?>()
            }
            26 -> {
                primary = r4.c_2(true)
                secondary = r4.c_2(true)
            }
            else -> {
                // Serializer output goes into this in-memory writer, which finishDocument later
                // turns into the whole document text.
                val serializerOut = StringWriter()
                primary = serializerOut
                val xmlSerializer = XmlPullParserFactory.newInstance().newSerializer()
                // Asks the serializer to indent nested tags through the XmlPull feature URI.
                xmlSerializer.setFeature(
                    "http://xmlpull.org/v1/doc/features.html#indent-output",
                    true
                )
                xmlSerializer.setOutput(serializerOut)
                secondary = xmlSerializer
                // The XML declaration is written now, with UTF-8 encoding and standalone set, so
                // the first attribute or element written after construction already lands inside
                // an open document.
                xmlSerializer.startDocument("UTF-8", java.lang.Boolean.TRUE)
            }
        }
    }

    /**
     * Context-only form; secondary stays null until getClipboardManager or getAutofillManager
     * fills it.
     */
    constructor(context : Context) {
        primary = context
    }


    /**
     * Accepts the binder only when its interface descriptor names one of the two messenger kinds;
     * exactly one slot gets a wrapper and the other is set to null.
     */
    constructor(binder: IBinder) {
        val descriptor = binder.interfaceDescriptor

        // Objects.equals lets a null descriptor compare as false instead of throwing.
        if (Objects.equals(descriptor, "android.os.IMessenger")) {
            primary = Messenger(binder)
            secondary = null
        } else if (Objects.equals(descriptor, "com.google.android.gms.iid.IMessengerCompat")) {
            secondary = zzd(binder)
            primary = null
        } else {
            // Any other descriptor, null included, is logged and then rejected with
            // NullPointerException, so no half-built instance is returned.
            Log.w("MessengerIpcClient", "Invalid interface descriptor: " + descriptor)
            s_2.b()
            throw NullPointerException()
        }
    }

    constructor(o: Any?, o2: Any?) {
        primary = o
        secondary = o2
    }

    // Stores the two values in reverse order.
    constructor(o: Any?, o2: Any?, presentValue: Boolean) {
        secondary = o
        primary = o2
    }

    /**
     * Setup for deserializeAnnotation, toConstantValue and matchesType, which cast primary to y_2
     * and secondary to fo.c_2.
     */
    constructor(globalEdgePair: y_2, resultGlobalEdgePairs: fo.c_2) {
        primary = globalEdgePair
        secondary = resultGlobalEdgePairs
    }

    /**
     * Setup for polygon building: primary is the factory handed to every ring and polygon,
     * secondary is the empty shell list that buildRings fills and buildPolygons reads.
     */
    constructor(configuration: a0_2) {
        secondary = ArrayList<Any?>()
        primary = configuration
    }

    /**
     * Setup for the bounds checks: secondary is one l1_2 whose fields are overwritten on every
     * check, so each result depends only on the values written by that call.
     */
    constructor(callback: m1_2) {
        primary = callback
        val boundFlags = l1_2()
        boundFlags.a = 0
        secondary = boundFlags
    }

    /**
     * Stores the side name in secondary; linkVerticalAnchor later passes it as the key to f_2.J on
     * the same primary.
     */
    constructor(constraints: f_2, verticalAnchorIndex: Int) {
        primary = constraints
        when (verticalAnchorIndex) {
            -2 -> secondary = "start"
            -1 -> secondary = "end"
            0 -> secondary = "left"
            1 -> secondary = "right"
            else -> {
                secondary = "start"
                Log.e("CCL", "verticalAnchorIndexToAnchorName: Unknown vertical index")
            }
        }
    }

    /**
     * secondary comes from l_2(...).c with an sm0.x_2 that receives this instance.
     */
    constructor(map: Map<*, *>) {
        primary = map
        secondary = l_2("Java nullability annotation states").c(sm0.x_2(this, 6))
    }

    /**
     * Leaves both slots null, so any method that casts them fails until they are assigned from
     * outside.
     */
    constructor()

    /**
     * The key list always holds pp0.a_2.b(), and on API 34 and higher also v2.j_2.f(); the e1_2
     * then builds the h0_2 from that list.
     */
    override fun b(finalReturnValue: e1_2): h0_2 {
        val keys = arrayOf<CaptureRequest.Key<*>>(pp0.a_2.b())
        val list = r_2.Q(*keys)
        if (Build.VERSION.SDK_INT >= 34) {
            val key = v2.j_2.f()
            list.add(key)
        }
        return finalReturnValue.i(list)
    }


    /**
     * Looks secondary up in the controller's E0 table and maps the found entry through the
     * controller's f table; a miss in the first lookup gives null. apply, cancel, R and r all
     * start from this lookup.
     */
    fun findTarget(): i0_2? {
        val controller = primary as p0_2
        val entry = controller.E0.g(secondary) as v4.e0_2?
        return if (entry != null) {
            controller.f.g(entry) as i0_2?
        } else {
            null
        }
    }


    fun getClipboardManager() : ClipboardManager {
        if(secondary == null) {
            secondary = (primary as Context).getSystemService("clipboard")
        }
        return secondary as ClipboardManager
    }


    /**
     * A found target is first passed to b with false; the result always comes from
     * controller.d(secondary), even when no target was found.
     */
    override fun apply(): r1_2 {
        val controller = primary as p0_2
        val target = findTarget()
        if(target != null) {
            controller.b(target, false)
        }
        return controller.d(secondary)
    }

    /**
     * Calls h with secondary only when a target exists and carries a non-null f; otherwise nothing
     * happens.
     */
    override fun cancel() {
        val target = findTarget()
        if (target?.f != null) {
            (primary as p0_2).h(secondary)
        }
    }

    /**
     * Returns true when there is no target or the target has no state; otherwise the state's c()
     * decides.
     */
    override fun R(): Boolean {
        val target = findTarget()
        if (target != null) {
            val state = target.f
            if (state != null) {
                return state.c()
            }
        }
        return true
    }

    /**
     * Hands the event to the state only when a state exists and its c() is false; every other case
     * answers true without calling e.
     */
    override fun r(event: app.dialog.DialogConfirmAction): Boolean {
        val target = findTarget()
        var readObserver: uk0.k_2? = null
        val state = target?.f
        if (state != null && !state.c()) {
            val snapshot = p_2.d()
            if (snapshot != null) {
                readObserver = snapshot.e()
            }
            // The snapshot made current here is swapped back by p_2.j in finally, so an exception
            // thrown by e still restores the previous snapshot and its read observer.
            val previous = p_2.g(snapshot)
            val handled = try {
                state.e(event)
            } finally {
                p_2.j(snapshot, previous, readObserver)
            }
            return handled
        }
        return true
    }

    /**
     * Reads the value held by the a1_2 in secondary; fails with a cast error when it is not a
     * w0_2.
     */
    fun currentEntry(): w0_2 {
        return (secondary as a1_2).value as w0_2
    }

    override fun onStatus(i: Int, s: String) {

    }

    /**
     * Marks the shared flag as failed and stores a TrackingErrors object in the shared ObjectRef,
     * so the code that created the refs can read the outcome once the callback returns.
     */
    override fun onError(code: Int, message: CharSequence) {
        (primary as kotlin.jvm.internal.Ref.BooleanRef).element = false
        (secondary as Ref.ObjectRef).element = TrackingErrors.create(code, message)
    }

    /**
     * Only flips the shared flag to true; the DataContainer itself is not kept.
     */
    override fun onData(init: DataContainer) {
        val loaded : kotlin.jvm.internal.Ref.BooleanRef = primary as kotlin.jvm.internal.Ref.BooleanRef
        loaded.element = true
    }

    /**
     * Logs the error and passes only its code to the listener of the request held in primary.
     */
    override fun onFailed(error: RequestError) {
        com.dradenia.android.library.logger.Logger.e("onFailed(" + error + "), failed to get valid token, err:" + error.code + ", msg:" + error.message)

        ((primary as ServerRequest).listener as RequestListener).onRequestFailed(error.code)
    }

    /**
     * On success applies the scale type stored in secondary to the ImageView in primary; request
     * and result are not read.
     */
    override fun E(request: pc.i_2, result: q_2) {
        (primary as ImageView).scaleType = secondary as ImageView.ScaleType
    }

    /**
     * Logs a warning with the failure's throwable only when the IMAGES category's minimum priority
     * is at most 5, using LoggerDefault when no logger is installed.
     */
    override fun Z(request: pc.i_2, result: pc.d_2) {
        val throwable = result.c
        val category = LogCategory.IMAGES
        if (category.minLevel.priority <= 5) {
            val logger = Logger.logger
            (logger ?: LoggerDefault).w(Logger.tag(category, null), "onError($request, $result)", throwable)
        }
    }

    /**
     * Lower end of the Range in secondary as a Float; any Number type in the range is accepted.
     */
    override fun e(): Float {
        val lower = (secondary as Range<*>).lower
        return (lower as Number).toFloat()
    }

    /**
     * Upper end of the same Range as a Float.
     */
    override fun a(): Float {
        val upper = (secondary as Range<*>).upper
        return (upper as Number).toFloat()
    }

    /**
     * Requires the range from e() to a() to contain 1.0: a range of 0.5 to 2.0 passes, while 1.5
     * to 4.0 goes to illegalArgument.
     */
    override fun d(finalReturnValue: e1_2): h0_2? {
        val lowerValue = e()
        if (1.0F <= a() && lowerValue <= 1.0F) {
            // The parameter map starts with pp0.a_2.b() set to 1.0.
            val pairs = arrayOf(ek0.j_2(pp0.a_2.b(), 1.0F))
            val parameters = e0_2.W(*pairs) as MutableMap<Any?, Any?>
            val sdkInt = Build.VERSION.SDK_INT
            // On API 34 and higher, v2.j_2.f() is also set to 1, but only when the metadata's int
            // array for ad.s_2.j() exists and contains 1.
            if (sdkInt >= 34) {
                val metadata = (primary as c0.n_2).b
                if (sdkInt >= 34) {
                    val key = ad.s_2.j()
                    val modes = (metadata as j0_2).d(key) as IntArray?
                    if (modes != null && fk0.m.d0(modes, 1)) {
                        parameters.put(v2.j_2.f(), 1)
                    }
                }
            }
            // The parameters and c1_2.b go to the e1_2, which builds the returned value.
            return finalReturnValue.d(parameters, c1_2.b)
        }
        util.ThrowHelpers.illegalArgument("Failed requirement.")
        return null
    }

    /**
     * Appends the edge to the list in primary and threads it into a circular list of edges sharing
     * the key c1.a, linked through each edge's b.c; the map in secondary stores only the first
     * edge per key.
     */
    fun addEdge(c1: uq0.h_2) {
        (primary as ArrayList<Any?>).add(c1)
        val map = secondary as HashMap<Any?, Any?>
        val key = c1.a
        val value = c1.a
        val first = map.get(key) as uq0.h_2?

        if (first != null) {
            // With a single edge in the circle every position is equivalent, so the new edge is
            // spliced in right after it.
            if (first.b.c === first) {
                fc0.a_2.v(first.a, value)
                val sym = first.b
                val next = sym.c
                sym.c = c1
                c1.b.c = next
                return
            }
            var current: uq0.h_2 = first
            // Walks the circle for the gap where c1 belongs under the ordering b: when next comes
            // after current, c1 must lie between them; at the wrap point it fits if it is after
            // current or not after next. With 10, 20, 30 in the circle, 25 lands between 20 and 30
            // and 35 lands after 30.
            while (true) {
                val next = current.b.c
                if (next.b(current) > 0 && c1.b(current) >= 0 && c1.b(next) <= 0
                    || next.b(current) <= 0 && (c1.b(next) <= 0 || c1.b(current) >= 0)) {
                    fc0.a_2.v(current.a, value)
                    val sym = current.b
                    val following = sym.c
                    sym.c = c1
                    c1.b.c = following
                    return
                }
                // Returning to the first edge with no gap found ends in NullPointerException.
                if (next === first) {
                    fc0.a_2.X(null)
                    throw NullPointerException()
                }
                current = next
            }
        }
        // The first edge for a key starts that key's entry.
        map.put(value, c1)
    }

    /**
     * Links result directed edges into maximal rings, splits rings that pass through a node more
     * than once into minimal rings, sorts all rings into shells (added to the list in secondary)
     * and holes, and attaches each hole to the innermost shell that contains it. dirEdges must
     * hold bq0.a_2 and nodes bq0.k_2 whose g is a bq0.b_2.
     */
    fun buildRings(dirEdges: ArrayList<*>, nodes: Collection<*>) {
        val shells = secondary as ArrayList<bq0.g_2>
        // Link the result edges around every node into rings.
        val nodeIterator = nodes.iterator()
        while (true) {
            val hasNext = nodeIterator.hasNext()
            var index = 0
            if (!hasNext) {
                break
            }
            val star = (nodeIterator.next() as bq0.k_2).g as bq0.b_2
            // Each node's result-edge list is built once and cached in star.e; an edge is kept
            // when it or its reverse G0 is marked E0.
            if (star.e == null) {
                star.e = ArrayList<Any?>()
                val starEdges = star.p()
                while (starEdges.hasNext()) {
                    val dirEdge = starEdges.next() as bq0.a_2
                    if (!dirEdge.E0 && !dirEdge.G0.E0) {
                        continue
                    }
                    star.e.add(dirEdge)
                }
            }
            // Two-state sweep around the node: state 1 looks for an incoming result edge (the
            // reverse of an outgoing one), state 2 waits for the next outgoing result edge and
            // links the pending incoming edge to it through H0.
            var state = 1
            var firstOut: bq0.a_2? = null
            var incoming: bq0.a_2? = null
            while (index < star.e.size) {
                val outgoing = star.e[index] as bq0.a_2
                val sym = outgoing.G0
                if (outgoing.b.e()) {
                    if (firstOut == null && outgoing.E0) {
                        firstOut = outgoing
                    }
                    if (state != 1) {
                        if (state == 2 && outgoing.E0) {
                            incoming!!.H0 = outgoing
                            state = 1
                        }
                    } else if (sym.E0) {
                        state = 2
                        incoming = sym
                    }
                }
                index++
            }
            // Still in state 2 after the sweep means the last incoming edge wraps around and links
            // to the first outgoing result edge; with none, the error carries a coordinate of the
            // node when one exists.
            if (state == 2) {
                if (firstOut == null) {
                    val starEdges = star.p()
                    throw yp0.b0_2("no outgoing dirEdge found",
                        if (!starEdges.hasNext()) null else (starEdges.next() as bq0.d_2).d)
                }
                fc0.a_2.R("unable to link last incoming dirEdge", firstOut.E0)
                incoming!!.H0 = firstOut
            }
        }
        val maximalRings = ArrayList<bq0.g_2>()
        // Only result edges whose b passes e() and that have no J0 ring yet start a maximal ring;
        // walking H0 around it sets a.b on every edge of that ring.
        for (dirEdge in dirEdges as ArrayList<bq0.a_2>) {
            if (dirEdge.E0 && dirEdge.b.e() && dirEdge.J0 == null) {
                val ring: bq0.g_2 = sq0.a_2(dirEdge, primary as a0_2)
                maximalRings.add(ring)
                val start = ring.a
                var edge = start
                do {
                    edge.a.b = true
                    edge = edge.H0
                } while (edge !== start)
            }
        }
        val edgeRings = ArrayList<bq0.g_2>()
        val freeRings = ArrayList<bq0.g_2>()
        val ringIterator = maximalRings.iterator()
        while (ringIterator.hasNext()) {
            val ring: bq0.g_2 = ringIterator.next() as sq0.a_2
            // A negative b means the degree is not computed yet. For each node on the ring it
            // counts the node's edges whose J0 is this ring and keeps the largest count; the
            // degree is twice that, so a ring passing a node once gives 2 and one passing a node
            // twice gives 4, which triggers the split below.
            var degree = ring.b
            if (degree < 0) {
                ring.b = 0
                var edge = ring.a
                var count: Int
                do {
                    val nodeEdges = (edge.c.g as bq0.b_2).p()
                    count = 0
                    while (nodeEdges.hasNext()) {
                        if ((nodeEdges.next() as bq0.a_2).J0 === ring) {
                            count++
                        }
                    }
                    val current = ring.b
                    if (count > current) {
                        ring.b = count
                    } else {
                        count = current
                    }
                    edge = edge.H0
                } while (edge !== ring.a)
                degree = count * 2
                ring.b = degree
            }
            if (degree > 2) {
                // Link the edges of this ring into minimal rings.
                var edge = ring.a
                do {
                    val star = edge.c.g as bq0.b_2
                    // Same two-state sweep as above, but over the node's edges in reverse order,
                    // limited to edges of this ring, and linking through I0 instead of H0.
                    var index = star.e.size - 1
                    var state = 1
                    var firstOut: bq0.a_2? = null
                    var incoming: bq0.a_2? = null
                    while (index >= 0) {
                        val outgoing = star.e[index] as bq0.a_2
                        val sym = outgoing.G0
                        if (firstOut == null && outgoing.J0 === ring) {
                            firstOut = outgoing
                        }
                        if (state != 1) {
                            if (state == 2 && outgoing.J0 === ring) {
                                incoming!!.I0 = outgoing
                                state = 1
                            }
                        } else if (sym.J0 === ring) {
                            incoming = sym
                            state = 2
                        }
                        index--
                    }
                    if (state == 2) {
                        fc0.a_2.R("found null for first outgoing dirEdge", firstOut != null)
                        fc0.a_2.R("unable to link last incoming dirEdge", firstOut!!.J0 === ring)
                        incoming!!.I0 = firstOut
                    }
                    edge = edge.H0
                } while (edge !== ring.a)
                // Every ring edge that has no K0 ring yet starts a minimal ring through sq0.b_2,
                // which receives ring.j.
                val minimalRings = ArrayList<bq0.g_2>()
                var ringEdge = ring.a
                do {
                    if (ringEdge.K0 == null) {
                        minimalRings.add(sq0.b_2(ringEdge, ring.j))
                    }
                    ringEdge = ringEdge.H0
                } while (ringEdge !== ring.a)
                // Minimal rings with g false are shells and at most one is allowed; when one
                // exists the others become its holes and it joins the shell list, otherwise all
                // minimal rings wait for hole assignment.
                var shellCount = 0
                var shell: bq0.g_2? = null
                for (minimalRing in minimalRings) {
                    if (!minimalRing.g) {
                        shellCount++
                        shell = minimalRing
                    }
                }
                fc0.a_2.R("found two shells in MinimalEdgeRing list", shellCount <= 1)
                if (shell != null) {
                    for (minimalRing in minimalRings) {
                        if (minimalRing.g) {
                            minimalRing.h = shell
                            shell.i.add(minimalRing)
                        }
                    }
                    shells.add(shell)
                    continue
                }
                edgeRings.addAll(minimalRings)
                continue
            }
            // Rings of degree 2 or less need no splitting; their g flag later sorts them into
            // holes or shells.
            freeRings.add(ring)
        }
        for (ring in freeRings) {
            if (ring.g) {
                edgeRings.add(ring)
                continue
            }
            shells.add(ring)
        }
        // Assign every hole to the smallest shell that contains it.
        for (hole in edgeRings) {
            // Holes already given a shell during the minimal-ring split are skipped.
            if (hole.h == null) {
                val holeRing = hole.f
                val holeEnvelope = holeRing.z()
                holeRing.L(0)
                var minShell: bq0.g_2? = null
                var minEnvelope: yp0.i_2? = null
                for (candidate in shells) {
                    val shellRing = candidate.f
                    val shellEnvelope = shellRing.z()
                    // A candidate shell must have an envelope different from the hole's and
                    // containing it.
                    if (shellEnvelope == holeEnvelope || !shellEnvelope.b(holeEnvelope)) {
                        continue
                    }
                    // Picks the first hole point that is not also a shell vertex, since a shared
                    // vertex cannot tell inside from outside; when every hole point is shared,
                    // point stays null.
                    val holeCoordinates = holeRing.f.c
                    val shellCoordinates = shellRing.f.c
                    var i = 0
                    while (true) {
                        val point: yp0.a_2?
                        if (i < holeCoordinates.size) {
                            point = holeCoordinates[i]
                            var j = 0
                            while (true) {
                                if (j >= shellCoordinates.size) {
                                    j = -1
                                    break
                                }
                                if (point == shellCoordinates[j]) {
                                    break
                                }
                                j++
                            }
                            if (j >= 0) {
                                i++
                                continue
                            }
                        } else {
                            point = null
                        }
                        // The candidate counts when ad.g_2.f does not return 2 for that point, and
                        // replaces the current best when it is the first or when the best envelope
                        // contains its envelope, so the innermost containing shell wins.
                        if (ad.g_2.f(point, shellRing.f.c) != 2 && (minShell == null || minEnvelope!!.b(shellEnvelope))) {
                            minEnvelope = candidate.f.z()
                            minShell = candidate
                        }
                        break
                    }
                }
                // A hole that no shell contains is an error reported at the hole's first
                // coordinate.
                if (minShell == null) {
                    throw yp0.b0_2("unable to assign hole to a shell", hole.d.get(0) as yp0.a_2)
                }
                hole.h = minShell
                minShell.i.add(hole)
            }
        }
    }

    /**
     * Turns each shell in secondary into a polygon made of the shell's ring plus the rings of the
     * holes buildRings attached to it, built with the factory in primary. Called before
     * buildRings, the shell list is empty and so is the result.
     */
    fun buildPolygons(): ArrayList<yp0.y_2> {
        val shells = secondary as ArrayList<*>
        val polygons = ArrayList<yp0.y_2>()
        for (item in shells) {
            val shell = item as bq0.g_2
            val factory = primary as a0_2
            val holes = shell.i
            val holeRings = arrayOfNulls<yp0.t_2>(holes.size)
            var index = 0
            while (index < holes.size) {
                holeRings[index] = (holes.get(index) as bq0.g_2).f
                index++
            }
            val shellRing = shell.f
            polygons.add(yp0.y_2(shellRing, holeRings, factory))
        }
        return polygons
    }

    /**
     * Computes stream specs for new use case configs next to already attached ones, using the
     * combination manager in secondary and the object in primary. Attached configs become t0.d_2
     * surface records; new configs get candidate sizes, optional high-speed filtering, an order by
     * source code, frame-rate and stabilization checks, and a feature-combo strategy before the
     * camera's g0_2 picks specs. Returns the max supported frame rate, Int.MAX_VALUE when there
     * are no new configs, and a map from each config to its spec.
     */
    fun resolveStreamSpecs(cameraMode: Int,
         cameraInfoInternal: t0.a0_2,
         appConfigs: ArrayList<n0.f1_2>,
         attachedUseCases: ArrayList<n0.f1_2>,
         sessionConfig: u_2,
         currentExpectedFrameRate: Range<*>,
        isPreviewStabilizationOn: Boolean): z0.h_2? {

        // Default for the priority and source-code options when a config leaves them unset.
        val defaultOption: Int = 0

        val appConfigList = ArrayList<t0.d_2>()

        val cameraId = cameraInfoInternal.d()
        val existingSurfaces = LinkedHashMap<Any?, Any?>()
        val existingSurfaceToAppConfigMap = LinkedHashMap<Any?, Any?>()
        // Every attached use case must already carry a stream spec and a resolution; either one
        // missing stops the call.
        for (config in attachedUseCases) {
            val streamSpec = config.i
            if (streamSpec == null) {
                util.ThrowHelpers.illegalArgument("Attached stream spec cannot be null for already attached use cases.")
                return null
            }
            val combinationManager = secondary as x.l_2?
            if (combinationManager == null) {
                util.ThrowHelpers.illegalState("Required value was null.")
                return null
            }
            val imageFormat = config.h.p()
            val size = config.c()
            if (size == null) {
                util.ThrowHelpers.illegalArgument("Attached surface resolution cannot be null for already attached use cases.")
                return null
            }
            val dynamicRange = config.h.B()
            val contain = combinationManager.d.containsKey(cameraId)
            u0.f("No such camera id in supported combination list: $cameraId", contain)
            // The supported-combination map is read while holding combinationManager.c.
            val combination = synchronized(combinationManager.c) {
                combinationManager.d.get(cameraId) as g0_2?
            }
            if (combination == null) {
                util.ThrowHelpers.illegalArgument("No such camera id in supported combination list: $cameraId")
                return null
            }
            // Derives the surface config of this attached surface from camera mode, image format,
            // size and dynamic range.
            val surfaceConfig = combination.p(cameraMode, imageFormat, size, dynamicRange)
            val requiredImageFormat = config.h.p()
            val requiredResolution = config.c()!!
            val streamDynamicRange = streamSpec.c
            val captureTypes = ArrayList<Any?>()
            // An h1.d_2 contributes the capture type of each child config; any other config
            // contributes its own.
            if (config is h1.d_2) {
                for (child in config.r.a as HashSet<n0.f1_2>) {
                    captureTypes.add(child.h.C())
                }
            } else {
                captureTypes.add(config.h.C())
            }
            val implementationOptions = streamSpec.f
            val priority = config.h.b(k2_2.h0, defaultOption) as Int
            val expectedFrameRateRange = config.h.b(k2_2.i0, t0.m.h) as Range<*>?
            if (expectedFrameRateRange == null) {
                util.ThrowHelpers.illegalArgument("Required value was null.")
                return null
            }
            val requiresStrictFps = config.h.b(k2_2.j0, java.lang.Boolean.FALSE) as Boolean
            val useCaseConfig = config.h
            val resolution = config.c()!!
            val dynamicRange2 = useCaseConfig.E(resolution)
            val addInfo = t0.d_2(surfaceConfig, requiredImageFormat, requiredResolution, streamDynamicRange,
                captureTypes, implementationOptions, priority, expectedFrameRateRange, requiresStrictFps,
                dynamicRange2)
            appConfigList.add(addInfo)
            // Builds two maps side by side, surface record to config and config to its existing
            // stream spec; the first maps chosen sizes back later, the second seeds the returned
            // map.
            existingSurfaceToAppConfigMap.put(addInfo, config)
            existingSurfaces.put(config, streamSpec)
        }

        val pair = Pair(existingSurfaces, existingSurfaceToAppConfigMap)
        val surfaceToAppConfig = pair.second as Map<*, *>

        // Resolves each new config together with the session's n2_2 option, defaulting to n2_2.a,
        // and the expected frame rate; the resulting map is keyed by the new configs.
        val useCaseConfigMap = z0.e_2.x(
            appConfigs, sessionConfig.b(
                u_2.H, n2_2.a
            ) as n2_2, primary as x.q_2, currentExpectedFrameRate
        )

        val cameraId2 = cameraInfoInternal.d()

        val resultSuggestedSpecs = LinkedHashMap<Any?, Any?>()
        val resultMaxSupportedFrameRate: Int
        if (!appConfigs.isEmpty()) {
            val newAppConfigMap = LinkedHashMap<k2_2, n0.f1_2>()
            var sizeMap = LinkedHashMap<k2_2, List<Size>>()

            var rect: Rect? = null
            // A missing sensor rectangle leaves sensorSize null instead of failing.
            try {
                rect = cameraInfoInternal.e()
            } catch (e: NullPointerException) {
            }
            val sensorSize: Size? = if (rect != null) w0.g_2.f(rect) else null

            val surfaceSizeDefinition = AdvancedSettingsToggle(cameraInfoInternal, sensorSize)
            // Each new config is converted to its camera-supported k2_2 form; both maps use that
            // form as key so results can be traced back to the original config and its candidate
            // sizes.
            for (newUseCaseConfig in appConfigs) {
                val useCaseConfig = useCaseConfigMap.get(newUseCaseConfig)
                if (useCaseConfig == null) {
                    util.ThrowHelpers.illegalArgument("Required value was null.")
                    return null
                }
                val configPair = useCaseConfig as z0.d_2
                val supportedConfig = newUseCaseConfig.o(cameraInfoInternal, configPair.a, configPair.b)
                newAppConfigMap.put(supportedConfig, newUseCaseConfig)
                sizeMap.put(supportedConfig, surfaceSizeDefinition.u(supportedConfig))
            }

            val mergedFPSRange = f0_2.L(appConfigs, w4.e0_2(25, useCaseConfigMap, cameraInfoInternal))

            val combinationManager = secondary as x.l_2?
            if (combinationManager == null) {
                util.ThrowHelpers.illegalState("Required value was null.")
                return null
            }

            val attachedSurfaces = ArrayList<t0.d_2>(surfaceToAppConfig.keys as Collection<t0.d_2>)
            val useCasesInfo = f0_2.q(appConfigs)
            u0.f(
                "No such camera id in supported combination list: $cameraId2",
                combinationManager.d.containsKey(cameraId2)
            )
            val appConfigsOfCameraId = synchronized(combinationManager.c) {
                combinationManager.d.get(cameraId2) as g0_2?
            }
            if (appConfigsOfCameraId == null) {
                util.ThrowHelpers.illegalArgument("No such camera id in supported combination list: $cameraId2")
                return null
            }

            // Refreshes the cached size data under its lock, then either builds the size
            // definition from scratch or rebuilds it with only the preview size replaced.
            val sizeCache = appConfigsOfCameraId.y
            synchronized(sizeCache.c) {
                sizeCache.f = sizeCache.a()
            }
            if (appConfigsOfCameraId.v == null) {
                appConfigsOfCameraId.b()
            } else {
                val previewSize = appConfigsOfCameraId.y.c()
                appConfigsOfCameraId.v = t0.n_2(
                    appConfigsOfCameraId.l().a,
                    appConfigsOfCameraId.l().b,
                    previewSize,
                    appConfigsOfCameraId.l().d,
                    appConfigsOfCameraId.l().e,
                    appConfigsOfCameraId.l().f,
                    appConfigsOfCameraId.l().g,
                    appConfigsOfCameraId.l().h,
                    appConfigsOfCameraId.l().i)
            }

            val keys = sizeMap.keys
            // Collects field g from each attached surface and the k2_2.h0 option of each new
            // config, then combines the two lists through fk0.q_2.c1.
            val attachedSessionTypes = ArrayList<Int>(r_2.k(attachedSurfaces, 10))
            for (surface in attachedSurfaces) {
                attachedSessionTypes.add(surface.g)
            }
            val sessionFpsRanges = ArrayList<Int>(r_2.k(keys, 10))
            for (newUseCaseConfig in keys) {
                val priority = newUseCaseConfig.b(k2_2.h0, defaultOption) as Int
                sessionFpsRanges.add(priority)
            }

            val isMulResult = fk0.q_2.c1(attachedSessionTypes, sessionFpsRanges) as List<*>

            // If any value equals 1, all must equal 1: [1, 1] passes with validSurfaceCombo true,
            // [0, 0] passes with it false, and [1, 0] goes to illegalArgument.
            var validSurfaceCombo = false
            if (!isMulResult.isEmpty()) {
                for (element in isMulResult) {
                    if ((element as Number).toInt() == 1) {
                        validSurfaceCombo = true
                        break
                    }
                }
            }

            if (validSurfaceCombo && !isMulResult.isEmpty()) {
                for (element in isMulResult) {
                    if ((element as Number).toInt() == 1) {
                        continue
                    }
                    util.ThrowHelpers.illegalArgument("All sessionTypes should be high-speed when any of them is high-speed")
                    return null
                }
            }

            if (validSurfaceCombo) {
                // Keep only the sizes that support high-speed sessions.
                val highSpeedSupportedSizeList = appConfigsOfCameraId.C
                // Sizes from all candidate lists are merged and kept only when the camera's
                // high-speed size list contains them; each config's list is then cut down to those
                // sizes in its own order, and a list may end up empty.
                val muxedOutputSizes = d0.c_2.a(fk0.q_2.v1(sizeMap.values)) as Iterable<*>
                val validMuxedOutputSizes = ArrayList<Any?>()
                for (size in muxedOutputSizes) {
                    if ((highSpeedSupportedSizeList.e.value as List<*>).contains(size as Size)) {
                        validMuxedOutputSizes.add(size)
                    }
                }
                val filteredSizeMap = LinkedHashMap<k2_2, List<Size>>(fk0.f0_2.R(sizeMap.size))
                for (entry in sizeMap.entries) {
                    val sizes = ArrayList<Size>()
                    for (size in entry.value) {
                        if (validMuxedOutputSizes.contains(size)) {
                            sizes.add(size)
                        }
                    }
                    filteredSizeMap.put(entry.key, sizes)
                }
                sizeMap = filteredSizeMap
            }

            // Orders the new configs by their k2_2.g0 source code: distinct codes are gathered in
            // first-seen order, passed to fk0.u_2.r0 and reversed, and configOrders lists the
            // indexes of the configs of each code in that order, keeping original order inside a
            // code.
            val newConfigs = fk0.q_2.v1(sizeMap.keys) as List<k2_2>
            val configOrders = ArrayList<Int>()
            val configSourceCodes = ArrayList<Int>()

            for (entry in newConfigs) {
                val sourceCode = entry.b(k2_2.g0, defaultOption) as Int
                if (!configSourceCodes.contains(sourceCode)) {
                    configSourceCodes.add(sourceCode)
                }
            }

            fk0.u_2.r0(configSourceCodes)
            Collections.reverse(configSourceCodes)

            for (configSourceCode in configSourceCodes) {
                for (newUseCaseConfig in newConfigs) {
                    if (configSourceCode == newUseCaseConfig.b(k2_2.g0, defaultOption) as Int) {
                        configOrders.add(newConfigs.indexOf(newUseCaseConfig))
                    }
                }
            }

            // The combination's B computes the map from configs to selected n0.z_2 values that
            // later sets the bit depth and the feature count.
            val targetHighSpeedFrameRateList = appConfigsOfCameraId.B.m(attachedSurfaces, newConfigs, configOrders)

            if(ze0.b_2.F("CXCP")) {
                targetHighSpeedFrameRateList.toString()
            }

            // A stream use case is needed when any attached surface's b or any new config's p()
            // equals 4101.
            var needStreamUseCase = false
            for (surface in attachedSurfaces) {
                if (surface.b == 4101) {
                    needStreamUseCase = true
                    break
                }
            }
            if (!needStreamUseCase) {
                for (newUseCaseConfig in sizeMap.keys) {
                    if (newUseCaseConfig.p() == 4101) {
                        needStreamUseCase = true
                        break
                    }
                }
            }

            // All attached surfaces and new configs must agree on the strict-fps flag; the first
            // value seen sets it, a mismatch goes to illegalState, and with no inputs it defaults
            // to false.
            var targetFrameIsolatedMergeRequired: Boolean? = null

            for (appConfigsToAppConfigs in attachedSurfaces) {
                val key = appConfigsToAppConfigs.i
                if (targetFrameIsolatedMergeRequired != null && targetFrameIsolatedMergeRequired != key) {
                    util.ThrowHelpers.illegalState("All isStrictFpsRequired should be the same")
                    return null
                }
                targetFrameIsolatedMergeRequired = key
            }

            for (oneAppConfigs in newConfigs) {
                val isStrictFrameRateRequired = oneAppConfigs.b(k2_2.j0, java.lang.Boolean.FALSE) as Boolean
                if (targetFrameIsolatedMergeRequired != null && targetFrameIsolatedMergeRequired != isStrictFrameRateRequired) {
                    util.ThrowHelpers.illegalState("All isStrictFpsRequired should be the same")
                    return null
                }
                targetFrameIsolatedMergeRequired = isStrictFrameRateRequired
            }

            val isStrictFpsRequired = targetFrameIsolatedMergeRequired ?: false

            // Folds every attached surface's range and each ordered new config's expected range
            // into one range through g0_2.n, starting from t0.m.h and honoring the strict-fps
            // flag.
            var lowestFrameRateForConstraints = t0.m.h
            for (appConfigsToAppConfigs in attachedSurfaces) {
                lowestFrameRateForConstraints = g0_2.n(
                    appConfigsToAppConfigs.h,
                    lowestFrameRateForConstraints,
                    isStrictFpsRequired
                )
            }

            for (configOrder in configOrders) {
                val attachedExpectedFrameRateRange =
                    newConfigs[configOrder].b(k2_2.i0, t0.m.h) as Range<*>
                lowestFrameRateForConstraints =
                    g0_2.n(
                        attachedExpectedFrameRateRange,
                        lowestFrameRateForConstraints,
                        isStrictFpsRequired
                    )
            }

            // Preview stabilization requested by the merged mode but unsupported by the camera is
            // an error only when isPreviewStabilizationOn is true.
            val isPreviewStabilization = mergedFPSRange == v0.a_2.PREVIEW
            ze0.b_2.F("CXCP")
            val previewStabilizationSupported = appConfigsOfCameraId.t
            if (isPreviewStabilization && !previewStabilizationSupported && isPreviewStabilizationOn) {
                util.ThrowHelpers.illegalArgument("Preview stabilization is not supported by the camera.")
                return null
            }

            // Bit depth becomes 10 when any selected n0.z_2 has b equal to 10, otherwise it stays
            // 8.
            var maxBitDepth = 8
            for (range in targetHighSpeedFrameRateList.values) {
                if ((range as n0.z_2).b == 10) {
                    maxBitDepth = 10
                    break
                }
            }

            val result = x.f0_2(
                cameraMode,
                maxBitDepth,
                useCasesInfo,
                mergedFPSRange,
                needStreamUseCase,
                validSurfaceCombo,
                isPreviewStabilizationOn,
                false,
                lowestFrameRateForConstraints,
                isStrictFpsRequired
            )
            // The base settings are stored on the combination before a strategy branch replaces
            // them with a variant from x.f0_2.a.
            appConfigsOfCameraId.s(result)

            // Count the requested features to decide how feature combinations are tried.
            val selectedRanges = targetHighSpeedFrameRateList.values
            val comboStrategy: x.e0_2
            // With preview stabilization off the combo is not used, whatever features are
            // requested.
            if (!isPreviewStabilizationOn) {
                comboStrategy = x.e0_2.WITHOUT_FEATURE_COMBO
            } else {
                // A selection containing n0.z_2.e, an upper frame rate of 60 and a merged mode
                // other than ON or PREVIEW without a stream use case gives 2 features and
                // WITH_FEATURE_COMBO; exactly one of them gives the try-without-then-with
                // strategy.
                var featureCount = if (selectedRanges.contains(n0.z_2.e)) 1 else 0
                val upper = lowestFrameRateForConstraints.upper as Int?
                if (upper != null && upper == 60) {
                    featureCount++
                }
                if (mergedFPSRange == v0.a_2.ON || mergedFPSRange == v0.a_2.PREVIEW) {
                    featureCount++
                }
                if (needStreamUseCase) {
                    featureCount++
                }
                comboStrategy = if (featureCount > 1) {
                    x.e0_2.WITH_FEATURE_COMBO
                } else if (featureCount == 1) {
                    x.e0_2.WITHOUT_FEATURE_COMBO_FIRST_AND_THEN_WITH_IT
                } else {
                    x.e0_2.WITHOUT_FEATURE_COMBO
                }
            }

            if (ze0.b_2.F("CXCP")) {
                Objects.toString(comboStrategy)
            }

            val sortedAppConfig: f2_2
            // Branches by ordinal, so which branch runs depends on the declaration order of
            // x.e0_2's constants.
            when (comboStrategy.ordinal) {
                0 -> {
                    // Settings without the feature combo and with no frame range.
                    val settings = x.f0_2.a(result, false, null, 895)
                    appConfigsOfCameraId.s(settings)
                    sortedAppConfig = appConfigsOfCameraId.o(settings, attachedSurfaces, sizeMap, newConfigs, configOrders, targetHighSpeedFrameRateList)
                }
                1 -> {
                    // Settings with the feature combo, also passing the lowest frame range.
                    val settings = x.f0_2.a(result, true, lowestFrameRateForConstraints, 639)
                    appConfigsOfCameraId.s(settings)
                    sortedAppConfig = appConfigsOfCameraId.o(settings, attachedSurfaces, sizeMap, newConfigs, configOrders, targetHighSpeedFrameRateList)
                }
                2 -> {
                    var resolved: f2_2? = null
                    var isResolved = false
                    // Tries without the combo first; an IllegalArgumentException from building or
                    // applying those settings is swallowed and leads to a second try with the
                    // combo, whose failure is not caught.
                    try {
                        val settings = x.f0_2.a(result, false, null, 895)
                        appConfigsOfCameraId.s(settings)
                        try {
                            resolved = appConfigsOfCameraId.o(settings, attachedSurfaces, sizeMap, newConfigs, configOrders, targetHighSpeedFrameRateList)
                            isResolved = true
                        } catch (e: IllegalArgumentException) {
                        }
                    } catch (e: IllegalArgumentException) {
                    }
                    if (!isResolved) {
                        ze0.b_2.F("CXCP")
                        val settings = x.f0_2.a(result, true, null, 895)
                        appConfigsOfCameraId.s(settings)
                        resolved = appConfigsOfCameraId.o(settings, attachedSurfaces, sizeMap, newConfigs, configOrders, targetHighSpeedFrameRateList)
                    }
                    sortedAppConfig = resolved!!
                }
                else -> {
                    d2.b_2.b()
                    return null
                }
            }

            // Maps chosen specs from the supported k2_2 forms back to the caller's configs; a
            // config without a spec stops the call.
            val suggestedSpecs = sortedAppConfig.a
            val bestSizesToUse = sortedAppConfig.b
            resultMaxSupportedFrameRate = sortedAppConfig.c

            for (entry in newAppConfigMap.entries) {
                val newUseCaseConfig = entry.value
                val useCaseConfig = suggestedSpecs.get(entry.key)
                if (useCaseConfig == null) {
                    util.ThrowHelpers.illegalArgument("Required value was null.")
                    return null
                }
                resultSuggestedSpecs.put(newUseCaseConfig, useCaseConfig)
            }

            // Chosen sizes keyed by attached surface records are put under the attached config
            // they came from.
            for (entry in bestSizesToUse.entries) {
                if (surfaceToAppConfig.containsKey(entry.key)) {
                    val newUseCaseConfig = surfaceToAppConfig.get(entry.key)
                    if (newUseCaseConfig == null) {
                        util.ThrowHelpers.illegalArgument("Required value was null.")
                        return null
                    }
                    resultSuggestedSpecs.put(newUseCaseConfig, entry.value)
                }
            }
        } else {
            // With no new configs nothing is resolved and the frame-rate limit is Int.MAX_VALUE.
            resultMaxSupportedFrameRate = Int.MAX_VALUE
        }

        val first = pair.first
        // Existing attached specs and the newly suggested ones are combined by e0_2.X into the
        // returned map.
        val resultSuggestedSpecs2 = e0_2.X(first as Map<Any?, Any?>, resultSuggestedSpecs)

        return z0.h_2(resultMaxSupportedFrameRate, resultSuggestedSpecs2)
    }

    /**
     * Converts one serialized annotation argument into a constant value chosen by its type's
     * switch index; the unsigned flag from H0 selects sm0.z_2 for the integer kinds. Integer kinds
     * narrow the long in d, so a d of 300 read as a byte becomes 44. Arrays recurse once per
     * element.
     */
    fun toConstantValue(expectedType: z_2, value: im0.e_2, nameResolver: km0.f_2): g_2 {
        val isUnsigned = d_2.S.e(value.H0)
        val type = value.c
        // A missing type maps to -1, which reaches the error branch.
        return when (if (type == null) -1 else zm0.b_2.`$SwitchMap$im0$d_2`[type.ordinal]) {
            1 -> {
                val byteValue = value.d.toInt().toByte()
                if (isUnsigned) sm0.z_2(byteValue) else sm0.d_2(byteValue)
            }
            2 -> sm0.e_2(value.d.toInt().toChar())
            3 -> {
                val shortValue = value.d.toInt().toShort()
                if (isUnsigned) sm0.z_2(shortValue) else v_2(shortValue)
            }
            4 -> {
                val intValue = value.d.toInt()
                if (isUnsigned) sm0.z_2(intValue) else sm0.k_2(intValue)
            }
            5 -> {
                val longValue = value.d
                if (isUnsigned) sm0.z_2(longValue) else t_2(longValue)
            }
            6 -> sm0.c_2(value.e)
            7 -> sm0.c_2(value.f)
            // Any non-zero d counts as true.
            8 -> sm0.c_2(value.d != 0L)
            9 -> w_2(nameResolver.getString(value.X))
            10 -> sm0.s_2(ze0.b_2.q(nameResolver, value.Y), value.G0)
            11 -> i_2(ze0.b_2.q(nameResolver, value.Y), nm0.e_2.d(nameResolver.getString(value.Z)))
            12 -> sm0.a_2(deserializeAnnotation(value.E0, nameResolver))
            13 -> {
                val elements = value.F0
                val list = ArrayList<g_2>(r_2.k(elements, 10))
                for (element in elements) {
                    // Each element is converted against the type from (primary as y_2).i().e().
                    val elementType = (primary as y_2).i().e()
                    list.add(toConstantValue(elementType, element as im0.e_2, nameResolver))
                }
                sm0.y_2(list, expectedType)
            }
            else -> throw IllegalStateException(
                "Unsupported annotation argument type: " + value.c + " (expected " + expectedType + ")")
        }
    }

    /**
     * Resolves the annotation class from the name id in token.c, then matches each serialized
     * argument by name to a value parameter of the entry fk0.q_2.j1 picks from
     * classDescriptor.a(); arguments without a matching parameter are dropped, and values whose
     * type does not match become sm0.j_2 error values. The argument map is empty when there are no
     * arguments, fn0.l_2.f accepts the class, the class is not an annotation class, or j1 finds
     * nothing.
     */
    fun deserializeAnnotation(
        token: im0.h_2,
        jsonObject: km0.f_2
    ): ll0.c_2 {

        val protoBase = ze0.b_2.q(jsonObject, token.c)

        val classDescriptor = kl0.v_2.e(
            primary as y_2,
            protoBase,
            secondary as fo.c_2)

        val annotationArguments: Map<*, *>

        if (token.d.size == 0 || fn0.l_2.f(classDescriptor)) {
            annotationArguments = fk0.y_2.a
        } else {
            if (!qm0.e_2.l(classDescriptor, kl0.e_2.ANNOTATION_CLASS)) {
                annotationArguments = fk0.y_2.a
            }
            else {
                val collectionList = fk0.q_2.j1(classDescriptor.a() as Iterable<*>) as nl0.i_2?

                if(collectionList == null ) {
                    annotationArguments = fk0.y_2.a
                }
                else {
                    val parameters = collectionList.g0()
                    val capacity = fk0.f0_2.R(r_2.k(parameters, 10))
                    // Parameter lookup by name, with at least 16 slots.
                    val t = LinkedHashMap<Any?, Any?>(if (capacity < 16) 16 else capacity)
                    for (parameter in parameters) {
                        t.put((parameter as o0_2).getName(), parameter)
                    }

                    val list = ArrayList<Any?>()
                    for (argument in token.d as Iterable<im0.f_2>) {
                        val valueParameter = t.get(nm0.e_2.d(jsonObject.getString(argument.c))) as o0_2?
                        var entry: Any? = null
                        if (valueParameter != null) {
                            val name = nm0.e_2.d(jsonObject.getString(argument.c))
                            val type = valueParameter.getType()
                            val argumentValue = argument.d
                            val constant = toConstantValue(type, argumentValue, jsonObject)
                            var resolved: Any? = null
                            // A converted constant is kept only when matchesType accepts it for
                            // the parameter type.
                            if (matchesType(constant, type, argumentValue)) {
                                resolved = constant
                            }
                            if (resolved == null) {
                                resolved = sm0.j_2(
                                    "Unexpected argument value: actual type " + argumentValue.c + " != expected type " + type)
                            }
                            entry = ek0.j_2(name, resolved)
                        }
                        if (entry != null) {
                            list.add(entry)
                        }
                    }
                    annotationArguments = e0_2.b0(list)
                }
            }
        }

        return ll0.c_2(classDescriptor.E0(), annotationArguments, k0_2.A)
    }

    /**
     * Checks a converted constant against the expected type. Kind 10 passes for non-class types
     * and otherwise asks hl0.i_2.b about the class; kind 13 needs an sm0.b_2 of the same length
     * and checks each element recursively against the element type from module.i().g; all other
     * kinds compare the constant's own type with the expected one.
     */
    fun matchesType(expectedArgumentValue: g_2, expectedType: z_2, expectedArgument: im0.e_2): Boolean {
        val module = primary as y_2
        val c = expectedArgument.c
        val kind = if (c == null) -1 else zm0.b_2.`$SwitchMap$im0$d_2`[c.ordinal]

        if (kind != 10) {
            if (kind != 13) {
                return expectedArgumentValue.a(module) == expectedType
            }
            if (expectedArgumentValue is sm0.b_2) {
                val collectionElements = expectedArgumentValue.a as List<*>
                if (collectionElements.size == expectedArgument.F0.size) {
                    val type = module.i().g(expectedType) ?: return false
                    val indexRange = r_2.C(collectionElements as Collection<*>)
                    // An empty array matches without element checks.
                    if (indexRange is Collection<*> && indexRange.isEmpty()) {
                        return true
                    }
                    val iterator = indexRange.iterator()
                    // Walks indexes 0 until size through the iterator's c flag and nextInt.
                    while ((iterator as al0.h_2).c) {
                        val nextInt = (iterator as fk0.d0_2).nextInt()
                        val elementFromValue = collectionElements[nextInt] as g_2
                        val elementFromArgument = expectedArgument.F0[nextInt] as im0.e_2
                        if (!matchesType(elementFromValue, type, elementFromArgument)) {
                            return false
                        }
                    }
                    return true
                }
            }
            // A non-array value or a length mismatch is passed to kg0.i_2.i with a message and
            // yields false.
            kg0.i_2.i(expectedArgumentValue, "Deserialized ArrayValue should have the same number of elements as the original array value: ")
            return false
        }

        // For kind 10 a type without a y_2 class passes at once.
        val descriptor = expectedType.n().k()
        val classDescriptor = if (descriptor is nl0.y_2) descriptor else null
        if (classDescriptor == null) {
            return true
        }
        return hl0.i_2.b(classDescriptor, hl0.o_2.Q)
    }

    /**
     * Walks child indexes from start toward end, excluding end, one step in whichever direction
     * end lies, and tests each child's span against the parent's through the l1_2 in secondary.
     * The first child passing the preferred flags is returned at once; otherwise the last child
     * passing the acceptable flags, or null. With start 5 and end 2 it visits 5, 4 and 3; start
     * equal to end visits nothing.
     */
    fun findViewWithinBounds(
        start: Int,
        end: Int,
        preferred: Int,
        acceptable: Int
    ): View? {

        val boundFlags = secondary as l1_2
        val layout: m1_2 = primary as m1_2
        val parentStart = layout.h()
        val parentEnd = layout.y()
        val direction: Int = if (end > start) 1 else -1

        var acceptableOption: View? = null

        var i = start
        while (i != end) {
            val child = layout.C(i)
            val childStart = layout.f(child)
            val childEnd = layout.D(child)
            boundFlags.b = parentStart
            boundFlags.c = parentEnd
            boundFlags.d = childStart
            boundFlags.e = childEnd
            // A zero flag word skips that test; a non-zero one is written to a before a()
            // evaluates the stored spans.
            if (preferred != 0) {
                boundFlags.a = preferred
                if (boundFlags.a()) {
                    return child
                }
            }
            if (acceptable != 0) {
                boundFlags.a = acceptable
                if (boundFlags.a()) {
                    acceptableOption = child
                }
            }
            i += direction
        }

        return acceptableOption
    }

    fun isViewWithinBounds(view: View): Boolean {
        val boundFlags = secondary as l1_2
        val layout = primary as m1_2
        val parentStart = layout.h()
        val parentEnd = layout.y()
        val childStart = layout.f(view)
        val childEnd = layout.D(view)
        boundFlags.b = parentStart
        boundFlags.c = parentEnd
        boundFlags.d = childStart
        boundFlags.e = childEnd
        // Same check for a single view, with the fixed flag word 24579 written into the shared
        // l1_2.
        boundFlags.a = 24579
        return boundFlags.a()
    }

    /**
     * Fetches the service once from the Context in primary and caches it in secondary; a null
     * lookup goes to illegalState instead of being cached.
     */
    fun getAutofillManager() : AutofillManager?
    {
        if (secondary == null) {
            secondary = x2.r_2.d((primary as Context).getSystemService(x2.r_2.j()))
            if (secondary == null) {
                util.ThrowHelpers.illegalState("Could not locate AutofillManager from context")
                return null
            }
        }
        return secondary as AutofillManager?
    }

    /**
     * AutofillManager.notifyViewVisibilityChanged with a virtual id exists from API 27, so older
     * versions skip the call.
     */
    fun notifyViewVisibilityChanged(virtualId: Int, view: View, isVisible: Boolean) {
        if (Build.VERSION.SDK_INT >= 27) {
            getAutofillManager()!!.notifyViewVisibilityChanged(view, virtualId, isVisible)
        }
    }

    /**
     * Closes any open tags and the document, then returns all text written since construction;
     * call it once, after every attribute and element.
     */
    fun finishDocument(): String {
        (secondary as XmlSerializer).endDocument()
        return (primary as StringWriter).toString()
    }


    /**
     * Collects x_2 elements whose H() is false into the map in primary, keyed by the name from
     * u(); when m30.c_2.C rejects the access in secondary, the name is first replaced by its c()
     * form and passed to access.c. Only the first element per name is kept.
     */
    override fun h(j_: yp0.j_2)
    {
        val points = primary as HashMap<Any?, Any?>
        if (j_ is yp0.x_2 && !j_.H()) {
            val xi = j_
            val access = (secondary as qf0.f_2).b as yp0.a0_2

            var qualifiedName = xi.u()
            if (!m30.c_2.C(access)) {
                qualifiedName = qualifiedName.c()
                access.c(qualifiedName)
            }

            if (!points.containsKey(qualifiedName)) {
                points.put(qualifiedName, xi)
            }
        }
    }

    /**
     * Sets the request's api names, adding "getUserProfile" only for getLiveTrackingToken when
     * there is no current profile, then tries to complete the request at once; otherwise it runs a
     * RequestTask chosen by style: 2 on a background thread, 3 inside a dialog, anything else
     * inline. A style-1 request made on the UI thread is switched to 2, so it doesn't run inline
     * there.
     */
    fun onSuccess(o: Any?) {

        val executor = secondary as RequestExecutor

        val triggeredFrom = primary as ServerRequest
        val apis = ArrayList<String>()
        val apiName = triggeredFrom.apiName as String
        val needsProfile: Boolean
        if (apiName != "getLiveTrackingToken") {
            apis.add(apiName)
            needsProfile = false
        } else {
            apis.add(apiName)
            if (UserProfiles.current() == null) {
                apis.add("getUserProfile")
                needsProfile = true
            } else {
                needsProfile = false
            }
        }
        triggeredFrom.apiNames = apis.toTypedArray()

        // The immediate completion is skipped whenever a profile fetch was added.
        if (!needsProfile && RequestExecutor.tryComplete(triggeredFrom, null)) {
            return
        }

        // check the activity
        val activity = ActivityTracker.current()
        // A dialog needs a live activity, so style 3 without one falls back to 2.
        if (triggeredFrom.style == 3 && (activity == null || activity.isFinishing)) {
            triggeredFrom.style = 2
        }

        val localFinishTask = RequestTask(executor, triggeredFrom)

        if (triggeredFrom.style == 1 && ThreadUtils.isUiThread()) {
            com.dradenia.android.library.logger.Logger.e("executeRequestStep3(), change style to ASYNC because of UI thread")
            // change style of request
            triggeredFrom.style = 2
        }

        val style = triggeredFrom.style
        if (style == 2) {
            BackgroundTask(localFinishTask, null).start()
            return
        }
        if (style == 3) {
            val msgDialog = TaskDialog()
            msgDialog.setTask(localFinishTask)
            // activity is non-null here, because style 3 with a missing or finishing activity was
            // already switched to 2.
            DialogUtils.show(activity!!, msgDialog, "DIALOG_TAG_GET_DATA_FROM_SERVER")
            return
        }
        // Any other style runs the task inline on the calling thread.
        localFinishTask.prepare(null)
        localFinishTask.execute()
    }

    /**
     * Fetches the settings JSON by blocking on a task submitted to an executor; when it is
     * non-null, parses it, writes it with an expires_at field to the cache file, saves the
     * instance identifier in shared preferences, and publishes the parsed settings to the
     * AtomicReference and the pending TaskCompletionSource, where trySetResult does not throw if
     * that task is already complete. Returns a completed null task whether or not JSON came back.
     */
    override fun then(result: Void?): Task<Void?> {
        val settingsController = secondary as ry_2
        // get() blocks the calling thread until the submitted ec.y_2 finishes.
        val settingsJson = (primary as qg0.d_2).c.a.submit(ec.y_2(this, 6)).get() as JSONObject?
        var writer: FileWriter? = null
        if (settingsJson != null) {
            val settings = (settingsController.c as t0.f1_2).O(settingsJson)
            val cachedSettings = settingsController.d as ts.g_2
            val expiresAt = settings.c
            Log.isLoggable("FirebaseCrashlytics", 2)
            // Cache the fetched settings together with their expiry time.
            try {
                // The expiry goes into the JSON itself, so the cached copy carries it.
                settingsJson.put("expires_at", expiresAt)
                writer = FileWriter(cachedSettings.b as File)
                writer.write(settingsJson.toString())
                writer.flush()
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Failed to cache settings", e)
            } finally {
                // The writer is closed in finally even when writing failed; pg0.f_2.b receives
                // null when the FileWriter constructor threw.
                pg0.f_2.b(writer, "Failed to close settings writer.")
            }
            settingsJson.toString()
            Log.isLoggable("FirebaseCrashlytics", 3)
            val instanceIdentifier = (settingsController.b as xg0.c_2).f
            val editor = (settingsController.a as Context)
                .getSharedPreferences("com.google.firebase.crashlytics", 0).edit()
            editor.putString("existing_instance_identifier", instanceIdentifier)
            editor.apply()
            (settingsController.X as AtomicReference<Any?>).set(settings)
            ((settingsController.Y as AtomicReference<*>).get() as TaskCompletionSource<Any?>).trySetResult(settings)
        }
        return Tasks.forResult(null)
    }

    /**
     * Builds a ze0.k_2 from the Context reached through primary and the result of calling zza on
     * the object in secondary.
     */
    override fun zza(): Any? {
        val context: Context = ((primary as z1.u_2).a as b8.n_2).a
        val connResult = (secondary as af0.c_2).zza()

        return ze0.k_2(context, connResult as ze0.l_2)
    }

    /**
     * Turns each entry of the rollout assignment array into one record holding the rollout id,
     * variant id, first affected parameter key, current value and fetch time; any JSONException
     * becomes sh0.c_2.
     */
    fun toRolloutsState(input: th0.d_2): wh0.d_2 {
        val rolloutAssignmentList = input.g
        val fetchTime = input.f

        val rolloutsState = HashSet<Any?>()

        try {
            for (index in 0 until rolloutAssignmentList.length()) {
                val assignment = rolloutAssignmentList.getJSONObject(index)

                val rolloutId = assignment.getString("rolloutId")
                val affectedParameterKeys = assignment.getJSONArray("affectedParameterKeys")

                if (affectedParameterKeys.length() > 1) {
                    Log.w(
                        "FirebaseRemoteConfig",
                        String.format(
                            "Rollout has multiple affected parameter keys."
                                    + "Only the first key will be included in RolloutsState. rolloutId:"
                                    + " %s, affectedParameterKeys: %s",
                            rolloutId, affectedParameterKeys))
                }

                // optString gives an empty key when the array is empty, so such a rollout is still
                // recorded.
                val parameterKey = affectedParameterKeys.optString(0, "")

                // Prefer the active value, then the default one, then an empty string.
                val activeConfigs = (primary as th0.c_2).c()
                var value: String? = if (activeConfigs != null) {
                    try {
                        activeConfigs.b.getString(parameterKey)
                    } catch (e: JSONException) {
                        null
                    }
                } else {
                    null
                }

                // A JSONException during lookup counts as missing: a key absent from the active
                // configs but present in the defaults takes the default, and a key absent from
                // both gets "".
                if (value == null) {
                    var defaultValue: String? = null
                    val defaultConfigs = (secondary as th0.c_2).c()
                    if (defaultConfigs != null) {
                        try {
                            defaultValue = defaultConfigs.b.getString(parameterKey)
                        } catch (e: JSONException) {
                        }
                    }
                    value = defaultValue ?: ""
                }

                val varnt = wh0.b_2()

                if (rolloutId == null) {
                    throw NullPointerException("Null rolloutId")
                }
                varnt.a = rolloutId
                val variantId = assignment.getString("variantId")
                if (variantId == null) {
                    throw NullPointerException("Null variantId")
                }

                varnt.b = variantId
                if (parameterKey == null) {
                    throw NullPointerException("Null parameterKey")
                }

                varnt.c = parameterKey
                varnt.d = value
                varnt.e = fetchTime
                // ORs 1 into the builder's f byte after the value fields are set and before a()
                // builds the record.
                varnt.f = (varnt.f.toInt() or 1).toByte()

                // Records go into a HashSet, so equal records appear once.
                rolloutsState.add(varnt.a())
            }
            return wh0.d_2(rolloutsState)
        } catch (e: JSONException) {
            throw sh0.c_2(
                "Exception parsing rollouts metadata to create RolloutsState.", e)
        }

    }

    /**
     * On API 29 and higher, builds an AutofillId for virtual child l under the view in secondary,
     * within the content capture session taken from primary; older versions get null.
     */
    fun newAutofillId(l: Long) : AutofillId?
    {
        if (Build.VERSION.SDK_INT >= 29) {
            val session: ContentCaptureSession = w6.b_2.e(primary)
            val id = hp0.f_2.u(secondary as View)
            // Fails with NullPointerException right away when the view yields no id.
            Objects.requireNonNull(id)
            return b7.j_2.h(session, xh0.p_2.a(id.a), l)
        }
        return null
    }

    fun insertOrUpdate(statement: ea.a_2, entity: Any?) {
        try {
            (primary as m4_2).z(statement, entity)
        } catch (e: SQLException) {
            // Only failures that rethrowUnlessConstraintViolation lets through fall back to D on
            // secondary with the same statement and entity.
            rethrowUnlessConstraintViolation(e)
            (secondary as d30.s_2).D(statement, entity)
        }
    }

    fun insertOrUpdateReturningId(statement: ea.a_2, entity: Any?): Long {
        try {
            return (primary as m4_2).A(statement, entity)
        } catch (e: SQLException) {
            rethrowUnlessConstraintViolation(e)
            (secondary as d30.s_2).D(statement, entity)
            // -1 marks that the fallback ran instead of the insert.
            return -1L
        }
    }

    /**
     * Adds an attribute without a namespace; the XmlPull serializer accepts it only right after a
     * start tag, before any text.
     */
    fun addAttribute(key: String, value: String) {
        (secondary as XmlSerializer).attribute(null, key, value)
    }

    /**
     * Builds a d6 array of the anchor's a, its side name, the factor and 0.0, and registers it on
     * the f_2 in primary under the name held in secondary.
     */
    fun linkVerticalAnchor(anchor : y5.f_2, factor: Float = 0.0f) {
        var verticalAnchorName = "start"
        // Any index other than -2, -1, 0 or 1 logs and keeps "start".
        when (anchor.b) {
            -2 -> verticalAnchorName = "start"
            -1 -> verticalAnchorName = "end"
            0 -> verticalAnchorName = "left"
            1 -> verticalAnchorName = "right"
            else -> Log.e("CCL", "verticalAnchorIndexToAnchorName: Unknown vertical index")
        }

        // The array starts empty and the four values are added in this fixed order.
        val t : d6.b_2 = d6.a_2(CharArray(0))

        t.q(d6.h_2.q(anchor.a.toString()))
        t.q(d6.h_2.q(verticalAnchorName))
        t.q(e_2(factor))
        t.q(e_2(0.0F))

        (primary as f_2).J(secondary as String, t)
    }

    companion object {

        /**
         * Writes tag, text and end tag to the helper's serializer, which escapes the text; the
         * document must still be open.
         */
        @JvmStatic
        fun writeTextElement(helper: MultiRoleHelper, tag: String, value: String) {
            val xmlSerializer = helper.secondary as XmlSerializer

            xmlSerializer.startTag(null, tag)

            xmlSerializer.text(value)

            xmlSerializer.endTag(null, tag)
        }

        // Swallows only unique-constraint failures; anything else is rethrown.
        @JvmStatic
        fun rethrowUnlessConstraintViolation(e: SQLException) {
            // A SQLException without a message is always rethrown.
            val message = e.message ?: throw e
            val ignore = o_2.L0(message, "unique", true) //ignoreCase = true

            // Otherwise the exception is swallowed when its message contains "unique" in any case
            // or the exact text "2067" or "1555": "UNIQUE constraint failed" returns quietly,
            // while "NOT NULL constraint failed" is rethrown.
            if (!(ignore || (o_2.L0(message,"2067",false)) || (o_2.L0(message,"1555",false)))) {
                throw e
            }
        }
    }
}
