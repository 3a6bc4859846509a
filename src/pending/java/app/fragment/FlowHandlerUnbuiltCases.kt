package app.fragment

import android.os.Build
import android.util.Log
import androidx.paging.LoadType
import androidx.work.ListenableWorker
import sylelin.SyleLinLoader
import arscreen.ArViewModel
import checks.AvailabilityChecker
import com.dradenia.android.library.arView.domain.model.ArMarker
import com.dradenia.android.library.arView.domain.model.ArUiState
import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMedia
import com.dradenia.android.library.drariNoV2.data.network.model.UserIdentity
import com.dradenia.android.library.drariNoV2.domain.model.BravaLioPhotoWorkInfoAttachment
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import com.dradenia.locus.feature.lorlevik.view.ActionGetSegments
import com.dradenia.locus.feature.lorlevik.view.UpdateSegmentsWorker
import errors.TaskError
import filtering.FilterableItem
import filters.FilterInfo
import filters.FilterTag
import geo.GeoMath
import geodata.PointLinks
import java.util.Objects
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import listing.ListLoader
import locus.api.objects.extra.Location
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import drarino.PhotoAttachmentsLoader
import mapscreen.MapScreenController
import mapscreen.MapScreenModel
import media.NearbyMediaLoader
import weltatra.android.locus.R
import modes.ModeUtils
import pointtask.PointTaskRunner
import points.PointUtils
import prefs.ListPreferenceSource
import results.ActionResult
import selection.SelectedItem
import selection.SelectionState
import selection.SelectionStatus
import selection.SelectionViewModel
import tasks.TaskFailure
import tasks.TaskProgress
import tasks.TaskStarted
import tasks.TaskState
import tasks.TaskSuccess
import ui.ToastHelper

// Kinds of FlowHandler moved out, lines unchanged; kept out of the build. No built site constructs
// them: the built SuspendInvoker cases (0 from ItemViewModel, 9 from ElneViaViewModel) build only
// FlowHandler kinds 0 and 16; the other SuspendInvoker cases, which build these kinds, have no site.
internal class FlowHandlerUnbuiltCases(val kind: Int, val owner: Any?, val extra: Any?) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            1 -> {
                val downstream = owner as FlowCollector<Any?>
                val list = value as List<*>
                val loader = extra as ListLoader
                downstream.emit(loader.loadItems(list))
            }
            2 -> {
                val id = (value as f0.o_2).a
                if (id == owner as String?) {
                    f0.o_2.b(id)
                    for (waiter in (extra as g0.z_2).b) {
                        (waiter as CompletableDeferred<Unit>).complete(Unit)
                    }
                }
            }
            3 -> {
                val data = value as g0.i1_2
                if (data is g0.l1_2) {
                    val session = (owner as Ref.ObjectRef<*>).element as g0.a2_2
                    val config = data.a
                    // The session state is read and changed under session.k, so a session that is
                    // CLOSING or CLOSED never takes the new config or launches work.
                    synchronized(session.k) {
                        val state = session.u
                        if (state != g0.x1_2.CLOSING && state != g0.x1_2.CLOSED) {
                            session.q = config
                            session.i.launch(block = g0.y1_2(session, null, 0))
                        }
                    }
                } else if (data is g0.k1_2) {
                    ((owner as Ref.ObjectRef<*>).element as g0.a2_2).n()
                } else if (data is g0.j1_2) {
                    ((owner as Ref.ObjectRef<*>).element as g0.a2_2).n()
                    val client = extra as g0.f0_2
                    synchronized(client.q) {
                        // Nothing below runs once client.c() is true. A null error records
                        // f0.g_2.f.
                        if (!client.c()) {
                            val error = data.i
                            if (error != null) {
                                client.u = error
                                val code = error.a
                                // Codes 6, 1 and 2 record f0.g_2.c without calling f0.i_2.a. Every
                                // other code records f0.g_2.d and passes the code on.
                                if (code == 6 || code == 1 || code == 2) {
                                    client.s = f0.g_2.c
                                    client.toString()
                                } else {
                                    client.s = f0.g_2.d
                                    client.toString()
                                    f0.i_2.a(error.a)
                                }
                            } else {
                                client.s = f0.g_2.f
                            }
                            client.f.p()
                            client.g()
                        }
                    }
                }
            }
            4 -> {
                val downstream = owner as FlowCollector<Any?>
                val pair = value as Pair<*, *>
                val info = pair.first as FilterInfo
                val filtered = (pair.second as List<*>).filter {
                    (it as FilterableItem).tags.contains(extra as FilterTag)
                }
                downstream.emit(Pair(info, filtered))
            }
            5 -> {
                val downstream = owner as FlowCollector<Any?>
                val filtered = (value as List<*>).filter {
                    val media = it as GeotaggedMedia
                    val loader = extra as NearbyMediaLoader
                    val location = Location(loader.latitude, loader.longitude)
                    val latitude = media.latitude!!
                    val longitude = media.longitude!!
                    // Keeps media whose GeoMath.distance from the loader's position is at most
                    // 10000.0. A null latitude or longitude throws NullPointerException and ends
                    // the collection.
                    geometry.LocationUtils.getDistance(location, latitude, longitude) <= 10000.0
                }
                downstream.emit(filtered)
            }
            6 -> {
                val event = value as j9.q_2
                (owner as j9.a1_2).d(extra as LoadType, event)
            }
            7 -> {
                value as Unit
                retryFailedLoads()
            }
            8 -> {
                val event = value as j9.c0_2
                if (Build.ID != null && Log.isLoggable("Paging", 2)) {
                    Objects.toString(event)
                }
                val collector = owner as k9.b_2
                withContext(collector.a, j9.d_2(event, collector, extra as j9.g1_2, null, 4))
            }
            9 -> {
                val event = value as jb.c_2
                (owner as jb.g_2).d(extra as nb.p_2, event)
            }
            10 -> {
                val downstream = owner as FlowCollector<Any?>
                val pair = value as Pair<*, *>
                val identity = pair.first as UserIdentity
                // When includeRunning is false, every item is dropped and an empty list is still
                // emitted.
                val running = (pair.second as List<*>).filter {
                    val info = it as WorkInfo
                    (extra as PhotoAttachmentsLoader).includeRunning && !info.state.isFinished
                }
                downstream.emit(
                    fk0.q_2.g1(running).map { BravaLioPhotoWorkInfoAttachment(it as WorkInfo, identity) }
                )
            }
            11 -> {
                val pair = value as Pair<*, *>
                val first = pair.first as m1.a_2
                val info = pair.second as n0.j_2
                val state = owner as g3.i1_2
                val target = extra as n0.d1_2
                val rect = info.a
                state.value = m0.f_2(
                    target,
                    first,
                    m1.b_2(
                        rect.left.toFloat(),
                        rect.top.toFloat(),
                        rect.right.toFloat(),
                        rect.bottom.toFloat(),
                        info.b,
                        info.f,
                    )
                )
            }
            12 -> {
                val event = value as b2.j_2
                val stats = extra as m2.v0_2
                val activeInteractions = owner as androidx.collection.MutableObjectList<Any?>
                if (event is b2.h_2 || event is b2.f_2 || event is b2.m) {
                    activeInteractions.add(event)
                } else if (event is b2.i_2) {
                    activeInteractions.remove(event.a)
                } else if (event is b2.g_2) {
                    activeInteractions.remove(event.a)
                } else if (event is b2.n_2) {
                    activeInteractions.remove(event.a)
                } else if (event is b2.l_2) {
                    activeInteractions.remove(event.a)
                }
                // Folds the active interactions into flags: 2 for b2.h_2, 1 for b2.f_2, 4 for
                // b2.m. For example, b2.h_2 plus b2.m active gives 6, and an empty list gives 0.
                var bits = 0
                for (i in 0 until activeInteractions.size) {
                    val item = activeInteractions[i] as b2.j_2
                    if (item is b2.h_2) {
                        bits = bits or 2
                    } else if (item is b2.f_2) {
                        bits = bits or 1
                    } else if (item is b2.m) {
                        bits = bits or 4
                    }
                }
                stats.b.k(bits)
            }
            13 -> {
                val downstream = owner as FlowCollector<Any?>
                val text = value as String
                if ((extra as androidx.compose.runtime.MutableState<Any?>).value as Float? != null) {
                    downstream.emit(text)
                }
            }
            14 -> {
                val downstream = owner as FlowCollector<Any?>
                val resId = (value as Number).toInt()
                val resolver = extra as ((Int) -> String?)?
                val text = resolver?.invoke(resId)
                // A null resolver or a null string skips the emit, so only resolved text reaches
                // downstream.
                if (text != null) {
                    downstream.emit(text)
                }
            }
            15 -> {
                val downstream = owner as FlowCollector<Any?>
                var available = false
                // A failing check is logged as a warning (priority 5 threshold) and reported
                // downstream as false, so the flow keeps going.
                try {
                    available = (extra as AvailabilityChecker).check()
                } catch (e: Exception) {
                    val category = LogCategory.CORE
                    if (category.minPriority.value <= 5) {
                        (Logger.instance ?: LoggerDefault)
                            .warn(Logger.buildTag(category, null), "checkFlow, check failed", e)
                    }
                }
                downstream.emit(available)
            }
            17 -> {
                val state = value as TaskState
                val resultRef = extra as Ref.ObjectRef<Any?>
                when (state) {
                    is TaskStarted -> {}
                    is TaskProgress -> {
                        (owner as ActionGetSegments).onProgressChanged(state.progress, state.message)
                    }
                    is TaskSuccess -> {
                        ToastHelper.show(ToastHelper.shared, R.string.process_successful)
                        resultRef.element = ActionResult(TaskError.none())
                    }
                    is TaskFailure -> {
                        resultRef.element = ActionResult(state.error)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            18 -> {
                val state = value as TaskState
                val resultRef = owner as Ref.ObjectRef<Any?>
                // Started and progress states leave the result unchanged. Success returns early,
                // so the failure assignment below only runs for TaskFailure.
                if (state !is TaskStarted && state !is TaskProgress) {
                    if (state is TaskSuccess) {
                        ToastHelper.show(ToastHelper.shared, R.string.process_successful)
                        resultRef.element = ListenableWorker.Result.success()
                        (extra as UpdateSegmentsWorker).finishUpdate()
                        return
                    }
                    if (state !is TaskFailure) {
                        throw NoWhenBranchMatchedException()
                    }
                    resultRef.element = ListenableWorker.Result.failure()
                }
            }
            19 -> {
                val zoom = (value as Number).toFloat()
                val colorFlow = (owner as MapScreenModel).highlightColor
                val color = extra as d4.t_2?
                val next = if (color != null && zoom == 0.0f) {
                    d4.ColorFormat.toArgb(color.a)
                } else {
                    null
                }
                // The highlight color is set only at zoom exactly 0.0f with a non-null color. Any
                // other zoom clears it to null.
                colorFlow.value = next
            }
            20 -> {
                val state = value as TaskState
                val runner = owner as PointTaskRunner
                val callback = runner.callback
                when (state) {
                    is TaskStarted -> {}
                    is TaskProgress -> {
                        val point = state.item as? Point
                        if (point != null) {
                            runner.callback.onProgress(point = point)
                        }
                    }
                    is TaskSuccess -> {
                        val point = state.result as Point
                        // Prepares the point before handing it to the callback. Progress items
                        // that are not a Point are ignored above.
                        PointUtils.prepare(point)
                        callback.onSuccess(point)
                    }
                    is TaskFailure -> {
                        callback.onFailure(TaskFailure(state.error, extra as Point?))
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            21 -> {
                val downstream = owner as FlowCollector<Any?>
                val points = value as List<*>
                val loader = extra as SyleLinLoader
                // pointsById is replaced before the markers are emitted, so lookups by an emitted
                // marker id resolve. With duplicate ids, the last point wins.
                loader.pointsById = points.associateBy { (it as Point).id }
                downstream.emit(
                    points.map {
                        val point = it as Point
                        ArMarker(
                            point.id,
                            point.name,
                            point.location,
                            locus.api.objects.extra.GeoDataStyles.getIconBitmap(point.f)
                        )
                    }
                )
            }
            22 -> {
                val downstream = owner as FlowCollector<Any?>
                val pair = value as Pair<*, *>
                val state = pair.first as SelectionState
                val geoData = pair.second as GeoData?
                val point = geoData as? Point
                val pointId = if (point != null && PointLinks.hasLinkedId(point)) {
                    PointLinks.linkedId(point)
                } else {
                    point?.id
                }
                val selectedId = (state as? SelectedItem)?.item?.itemId()
                // Forwards only when the selected id differs from the point id, and the state is
                // either not a SelectionStatus or has code 3 to 6. Two null ids count as equal, so
                // no selection and no point is not forwarded.
                var forward = false
                if (selectedId != pointId) {
                    val isStatus = state is SelectionStatus
                    val code = (state as? SelectionStatus)?.code
                    if (listOf(3, 4, 5, 6).contains(code) || !isStatus) {
                        forward = true
                    }
                }
                // Emits a clear event exactly when the pair is not forwarded downstream.
                if (!forward) {
                    (extra as SelectionViewModel).clearEvents.emit(null)
                }
                if (forward) {
                    downstream.emit(value)
                }
            }
            23 -> {
                val offset = value as c4.b_2
                val packed = offset.a
                val animatable = owner as v1.b_2
                // 0x7FC000007FC00000 marks an unspecified (NaN-packed) value
                if ((animatable.e() as c4.b_2).a and 0x7fffffff7fffffffL != 0x7FC000007FC00000L &&
                    packed and 0x7fffffff7fffffffL != 0x7FC000007FC00000L &&
                    Float.fromBits(((animatable.e() as c4.b_2).a and 0xffffffffL).toInt()) !=
                    Float.fromBits((packed and 0xffffffffL).toInt())
                ) {
                    (extra as CoroutineScope).launch(block = ed.i_2(animatable, packed, null, 10))
                } else {
                    animatable.f(offset)
                }
            }
            24 -> {
                val routes = value as List<*>
                val viewModel = owner as ArViewModel
                viewModel.updateRoutes(routes, extra as Location)
                viewModel.uiState.update { (it as ArUiState).copy(isLoading = false) }
            }
            25 -> {
                // Stores the downstream failure in the ref before rethrowing, so the caller can
                // tell a downstream exception apart from an upstream one.
                try {
                    (owner as FlowCollector<Any?>).emit(value)
                } catch (e: Throwable) {
                    (extra as Ref.ObjectRef<Any?>).element = e
                    throw e
                }
            }
            26 -> {
                val predicate = owner as suspend (Any?) -> Boolean
                if (predicate(value)) {
                    (extra as Ref.ObjectRef<Any?>).element = value
                    // Throws with this collector attached to stop upstream collection at the first
                    // value that matches. The value is left in the ref.
                    throw yn0.a_2(this)
                }
            }
            27 -> handleInteraction(value)
            28 -> {
                val downstream = owner as FlowCollector<Any?>
                value as Unit
                // Reports false when the registry or the MapScreenController is absent.
                var active = false
                val registry = (extra as MainActivityMap).featureManager
                if (registry != null) {
                    val controller = registry.getFeature(MapScreenController::class.java) as MapScreenController?
                    if (controller != null) {
                        active = ModeUtils.isActive(controller.mode())
                    }
                }
                downstream.emit(active)
            }
            else -> {
                val event = value as b2.j_2
                val focused = owner as ArrayList<Any?>
                if (event is b2.f_2) {
                    focused.add(event)
                } else if (event is b2.g_2) {
                    // An end event removes the start event it refers to.
                    focused.remove(event.a)
                }
                val nonEmpty = focused.isNotEmpty()
                val controller = extra as z2.o4_2
                // The controller is updated and W0 called only when emptiness changes, not on
                // every event.
                if (nonEmpty != controller.Q0) {
                    controller.Q0 = nonEmpty
                    controller.W0()
                }
            }
        }
    }

    // Retries every load type whose source load state is an error.
    private suspend fun retryFailedLoads() {
        val snapshot = owner as j9.a1_2
        val stateHolder = snapshot.i
        // Load states are captured once under the lock. Later checks use this snapshot even if
        // states change during the retries.
        val loadStates = stateHolder.a.withLock {
            val state = stateHolder.b
            val states = state.k.T()
            state.a((snapshot.f.b as fo.c_2).d as j9.e2_2)
            states
        }
        val scope = extra as CoroutineScope

        // Order is REFRESH, then PREPEND, then APPEND. Each type is handled only if its captured
        // state is j9.t_2.
        if (loadStates.a is j9.t_2) {
            val loadType = LoadType.REFRESH
            val holder = snapshot.i
            holder.a.withLock { snapshot.l(holder.b, loadType) }
            // REFRESH passes a null hint. Other types read their hint from j[loadType] under the
            // lock.
            val hint = when (loadType) {
                LoadType.REFRESH -> null
                else -> {
                    val hintHolder = snapshot.i
                    hintHolder.a.withLock { hintHolder.b.j[loadType] as j9.g2_2? }
                }
            }
            snapshot.j(loadType, hint)
            // m(scope) runs only after a REFRESH whose state is no longer j9.t_2 once j has run.
            if (loadType == LoadType.REFRESH) {
                val refreshHolder = snapshot.i
                val refreshState = refreshHolder.a.withLock { refreshHolder.b.k.u(LoadType.REFRESH) }
                if (refreshState !is j9.t_2) {
                    snapshot.m(scope)
                }
            }
        }

        if (loadStates.b is j9.t_2) {
            val loadType = LoadType.PREPEND
            val holder = snapshot.i
            holder.a.withLock { snapshot.l(holder.b, loadType) }
            val hint = when (loadType) {
                LoadType.REFRESH -> null
                else -> {
                    val hintHolder = snapshot.i
                    hintHolder.a.withLock { hintHolder.b.j[loadType] as j9.g2_2? }
                }
            }
            snapshot.j(loadType, hint)
            if (loadType == LoadType.REFRESH) {
                val refreshHolder = snapshot.i
                val refreshState = refreshHolder.a.withLock { refreshHolder.b.k.u(LoadType.REFRESH) }
                if (refreshState !is j9.t_2) {
                    snapshot.m(scope)
                }
            }
        }

        if (loadStates.c !is j9.t_2) {
            return
        }
        val loadType = LoadType.APPEND
        val holder = snapshot.i
        holder.a.withLock { snapshot.l(holder.b, loadType) }
        val hint = when (loadType) {
            LoadType.REFRESH -> null
            else -> {
                val hintHolder = snapshot.i
                hintHolder.a.withLock { hintHolder.b.j[loadType] as j9.g2_2? }
            }
        }
        snapshot.j(loadType, hint)
        if (loadType != LoadType.REFRESH) {
            return
        }
        val refreshHolder = snapshot.i
        val refreshState = refreshHolder.a.withLock { refreshHolder.b.k.u(LoadType.REFRESH) }
        if (refreshState !is j9.t_2) {
            snapshot.m(scope)
        }
    }

    // Press interactions go to the ripple directly, others drive the state layer animation.
    private fun handleInteraction(value: Any?) {
        val interaction = value as b2.j_2
        val isPress = interaction is b2.o_2
        val node = owner as y2.a_2
        // Press interactions go to T0 when R0 is set, or are queued on S0 otherwise. They never
        // touch the state layer.
        if (isPress) {
            if (node.R0) {
                node.T0(interaction as b2.o_2)
            } else {
                node.S0.a(interaction)
            }
            return
        }
        val scope = extra as CoroutineScope
        var stateLayer = node.O0
        var opacity = 0.0f
        // The state layer is created on the first non-press interaction with zero opacity and an
        // empty list. It reuses the node's K0 and N0.
        if (stateLayer == null) {
            val bounded = node.K0
            val rippleAlpha = node.N0
            stateLayer = c50.c_2()
            stateLayer.a = bounded
            stateLayer.b = rippleAlpha
            stateLayer.c = v1.c_2.a(0.0f)
            stateLayer.d = ArrayList<Any?>()
            v4.c_2.j(node)
            node.O0 = stateLayer
        }
        val interactions = stateLayer.d as ArrayList<b2.j_2>
        // Start events append and end events remove their start. b2.a_2 only removes. Unknown
        // types return before any animation change.
        when (interaction) {
            is b2.h_2 -> interactions.add(interaction)
            is b2.i_2 -> interactions.remove(interaction.a)
            is b2.f_2 -> interactions.add(interaction)
            is b2.g_2 -> interactions.remove(interaction.a)
            is b2.b_2 -> interactions.add(interaction)
            is b2.c_2 -> interactions.remove(interaction.a)
            is b2.a_2 -> interactions.remove(interaction.a)
            else -> return
        }
        // The newest active interaction decides the layer. Nothing is animated when it equals the
        // one already shown.
        val newest = interactions.lastOrNull()
        if (stateLayer.e as b2.j_2? != newest) {
            if (newest != null) {
                (stateLayer.b as z2.f3_2).invoke()
                val isHover = newest is b2.h_2
                if (isHover) {
                    // Target opacity is 0.08 for b2.h_2, 0.1 for b2.f_2 and 0.16 for b2.b_2.
                    opacity = 0.08f
                } else if (newest is b2.f_2) {
                    opacity = 0.1f
                } else if (newest is b2.b_2) {
                    opacity = 0.16f
                }
                var spec: v1.r1_2 = y2.c_2.a
                if (!isHover) {
                    if (newest is b2.f_2) {
                        // b2.f_2 and b2.b_2 use a 45 spec. Hover keeps the default spec.
                        spec = v1.r1_2(45, v1.x_2.b, 2)
                    } else if (newest is b2.b_2) {
                        spec = v1.r1_2(45, v1.x_2.b, 2)
                    }
                }
                scope.launch(block = gp0.m(stateLayer, opacity, spec, null, 4))
            } else {
                val previous = stateLayer.e as b2.j_2?
                var spec: v1.r1_2 = y2.c_2.a
                // The 150 exit spec applies only when the interaction being cleared was b2.b_2.
                // Others use the default.
                if (previous !is b2.h_2 && previous !is b2.f_2 && previous is b2.b_2) {
                    spec = v1.r1_2(150, v1.x_2.b, 2)
                }
                scope.launch(block = xh0.n_2(stateLayer, spec, null, 9))
            }
            // Records the shown interaction so the next event can compare against it and choose
            // the exit spec.
            stateLayer.e = newest
        }
    }
}
