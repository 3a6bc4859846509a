/*
 * Puts eight suspending flow-transform bodies in one class: mode picks the body, and captured
 * holds the object that body needs. A caller invokes a template instance through Function3. invoke
 * copies mode and captured into a new instance, along with param for modes 4 and 6, stores the
 * call's arguments and runs invokeSuspend at once. For every mode, invokeSuspend is a two-step
 * state machine. At label 0 it does the work and starts one suspending call with itself as
 * completion; at label 1 it only rethrows a failure. Modes 0 and 7 build flows over the
 * geotagged_media table.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.media

import android.view.Window
import app.dashboard.items.TrackViewModel
import app.datepicker.DateFilter
import app.overlay.MapItem
import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMediaByBoundingBoxRequest
import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMediaByCreatedRequest
import dbflow.QueryFlows
import flowmapping.MappedFlow
import flowstages.FlowStage
import androidx.compose.runtime.MutableState
import app.locus.action.d0_2
import app.locus.action.f1_2
import app.locus.action.l0_2
import app.locus.action.y_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOn
import lambdas.TaskLambda
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Track
import mediadao.BoundingBoxQuery
import media.selection.SelectedMediaFolder
import producers.ProducerLambda
import screen.ScreenHost
import screenstate.ScreenState
import screenstate.StateHolder
import sqlutil.SqlUtils
import windowmode.WindowModeChange
import xn0.a0_2
import app.coroutines7.c0_2
import app.coroutines7.g1_2
import app.coroutines7.p_2
import app.coroutines7.s_2

/**
 * Suspend lambda shared by several flow transforms; [mode] selects which one runs.
 */
class MediaLoadLambda : SuspendLambda, Function3<Any?, Any?, Any?, Any?> {
    /**
     * Step index of the state machine: 0 runs the work and 1 is the resume after the one
     * suspending call. Any other value makes invokeSuspend throw IllegalStateException.
     */
    @JvmField
    var label = 0

    /**
     * Per-call first value: the FlowCollector in modes 0, 1, 2, 3, 5 and 7, the event in mode 4
     * and the scope in mode 6.
     */
    @JvmField
    var receiver: Any? = null

    /**
     * Chooses the branch in both invoke and invokeSuspend. Values 0 to 6 have their own branch,
     * and any other value runs the track branch, which invoke rebuilds with mode 7.
     */
    @JvmField
    val mode: Int

    /**
     * Object the chosen branch casts to its owner type, for example GeotagPointLoader in mode 0 or
     * TrackViewModel in the last branch. A wrong type fails with ClassCastException.
     */
    @JvmField
    val captured: Any?

    @JvmField
    var param: Any? = null

    /**
     * Used by modes whose inputs all arrive through invoke. Arity 3 counts the two values plus the
     * continuation, matching invoke's three arguments.
     */
    constructor(completion: Continuation<Any?>?, captured: Any?, mode: Int) : super(3, completion) {
        this.mode = mode
        this.captured = captured
    }

    /**
     * Used where param is fixed when the template is made, as in modes 4 and 6. invoke then leaves
     * param as given and fills only receiver.
     */
    constructor(param: Any?, captured: Any?, completion: Continuation<Any?>?, mode: Int) : super(3, completion) {
        this.mode = mode
        this.param = param
        this.captured = captured
    }

    /**
     * Always gives mode 5. The holder supplies the state factory used when an error is replaced by
     * a fresh state.
     */
    constructor(holder: StateHolder, completion: Continuation<Any?>?) : super(3, completion) {
        this.mode = 5
        this.captured = holder
    }

    /**
     * Each call builds a new instance instead of running on this one, so every collection keeps
     * its own label, receiver and param. The result is whatever invokeSuspend returns,
     * COROUTINE_SUSPENDED or Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val target = captured
        when (mode) {
            // The arguments (collector, value, continuation) match a suspend extension on
            // FlowCollector that takes one value.
            0 -> {
                val collector = p1 as FlowCollector<Any?>
                val completion = p3 as Continuation<Any?>
                val lambda = MediaLoadLambda(completion, target as GeotagPointLoader, 0)
                lambda.receiver = collector
                lambda.param = p2
                return lambda.invokeSuspend(Result.success(Unit))
            }
            1 -> {
                val collector = p1 as FlowCollector<Any?>
                val completion = p3 as Continuation<Any?>
                val lambda = MediaLoadLambda(completion, target as ScreenHost, 1)
                lambda.receiver = collector
                lambda.param = p2
                return lambda.invokeSuspend(Result.success(Unit))
            }
            2 -> {
                val collector = p1 as FlowCollector<Any?>
                val completion = p3 as Continuation<Any?>
                val lambda = MediaLoadLambda(completion, target as kotlinx.coroutines.CoroutineScope, 2)
                lambda.receiver = collector
                lambda.param = p2
                return lambda.invokeSuspend(Result.success(Unit))
            }
            3 -> {
                val collector = p1 as FlowCollector<Any?>
                val completion = p3 as Continuation<Any?>
                val lambda = MediaLoadLambda(completion, target as l0_2, 3)
                lambda.receiver = collector
                lambda.param = p2
                return lambda.invokeSuspend(Result.success(Unit))
            }
            4 -> {
                // The first argument is only cast, which checks its type; its value is not kept.
                p1 as l1.a_2
                val event = p2 as l1.c_2
                val completion = p3 as Continuation<Any?>
                // The new instance takes param from this template and the event from the second
                // argument.
                val lambda = MediaLoadLambda(param as k1.d_2, target as MutableState<Any?>, completion, 4)
                lambda.receiver = event
                return lambda.invokeSuspend(Result.success(Unit))
            }
            5 -> {
                val collector = p1 as FlowCollector<Any?>
                // Here the second argument is a Throwable, so this branch handles a failed
                // upstream flow.
                val error = p2 as Throwable
                val completion = p3 as Continuation<Any?>
                val lambda = MediaLoadLambda(target as StateHolder, completion)
                lambda.receiver = collector
                lambda.param = error
                return lambda.invokeSuspend(Result.success(Unit))
            }
            6 -> {
                // The scope goes to receiver, and the second argument is only cast as a type
                // check.
                val scope = p1 as s_2
                p2 as c0_2
                val completion = p3 as Continuation<Any?>
                val lambda = MediaLoadLambda(param as g1_2, target as p_2, completion, 6)
                lambda.receiver = scope
                return lambda.invokeSuspend(Result.success(Unit))
            }
            else -> {
                // Every mode outside 0 to 6 lands here, and the new instance gets mode 7.
                val collector = p1 as FlowCollector<Any?>
                val completion = p3 as Continuation<Any?>
                val lambda = MediaLoadLambda(completion, target as TrackViewModel, 7)
                lambda.receiver = collector
                lambda.param = p2
                return lambda.invokeSuspend(Result.success(Unit))
            }
        }
    }

    /**
     * flow starts empty, so modes 0 and 7 emit the empty flow whenever their query is skipped.
     */
    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        var flow: Flow<Any?> = emptyFlow()
        val target = captured
        when (mode) {
            0 -> {
                val loader = target as GeotagPointLoader
                when (label) {
                    0 -> {
                        // Rethrows any failure handed to the first step; invoke always passes
                        // Result.success(Unit).
                        `$result`.getOrThrow()
                        val collector = receiver as FlowCollector<Any?>
                        // param must be a Triple of corner locations, selected folders and an
                        // optional date filter, or the cast fails.
                        val (locations, folderList, createdFilter) =
                            param as Triple<Array<Location>, List<SelectedMediaFolder>, DateFilter?>

                        // Without a filter both bounds are null, and the IS NULL checks in the SQL
                        // then accept every created value.
                        val createdRange = if (createdFilter != null) createdFilter.getDateRange() else Pair<Long?, Long?>(null, null)
                        val from = createdRange.first
                        val to = createdRange.second
                        val pointSource = loader.pointSource
                        // Indexes 0 and 1 are read as the two corners, so an array with fewer than
                        // two entries throws ArrayIndexOutOfBoundsException.
                        val first = locations[0]
                        val second = locations[1]
                        // zoom is the map zoom minus 8. Each folder becomes volume/relativePath,
                        // e.g. volume primary with path DCIM/Camera gives primary/DCIM/Camera, the
                        // same form the SQL builds with volume || '/' || relative_path.
                        val request = GeotaggedMediaByBoundingBoxRequest(
                            first.E0, first.Z, second.E0, second.Z,
                            MapItem.mapView.getZoomLevel() - 8,
                            folderList.map { "${it.volume}/${it.relativePath}" },
                            from, to
                        )
                        // The query runs only when the request zoom is at least 10, i.e. map zoom
                        // 18 or more. At map zoom 17 the request zoom is 9, and flow stays empty.
                        if (request.zoom >= 10) {
                            val dao = pointSource.dataSource.dao
                            val left = request.left
                            val top = request.top
                            val right = request.right
                            val bottom = request.bottom
                            val folders = request.folders
                            val createdFrom = request.createdFrom
                            val createdTo = request.createdTo
                            val builder = StringBuilder()
                            // MIN and MAX over each pair of parameters make the ranges independent
                            // of corner order. Rows whose thumbnail is null are excluded.
                            builder.append("\n        SELECT id, volume, relative_path, name, type, created, modified,\n               latitude, longitude, altitude, azimuth\n        FROM geotagged_media\n        WHERE thumbnail IS NOT NULL\n            AND (latitude BETWEEN MIN(?, ?) AND MAX(?, ?))\n            AND (longitude BETWEEN MIN(?, ?) AND MAX(?, ?))\n            AND volume || '/' || relative_path IN (")
                            val size = folders.size
                            // The IN list gets placeholders for size folders. The same size goes
                            // to BoundingBoxQuery, which must bind exactly that many folder
                            // values.
                            SqlUtils.appendPlaceholders(size, builder)
                            builder.append(")")
                            builder.append("\n")
                            // Each date bound is written as two placeholders, one for the IS NULL
                            // test and one for the comparison, so a null bound switches off its
                            // side. With from 1000 and to null, rows with created of 1000 or more
                            // pass.
                            builder.append("            AND (")
                            builder.append("?")
                            builder.append(" IS NULL OR created >= ")
                            builder.append("?")
                            builder.append(")")
                            builder.append("\n")
                            builder.append("            AND (")
                            builder.append("?")
                            builder.append(" IS NULL OR created <= ")
                            builder.append("?")
                            builder.append(")")
                            builder.append("\n")
                            builder.append("    ")
                            val sql = builder.toString()
                            // The flow is tied to the geotagged_media table. BoundingBoxQuery gets
                            // the SQL, the edges in top, bottom, left, right order, the folders
                            // with their count and the date bounds. Its binding order has to
                            // follow the placeholders above.
                            val query = QueryFlows.createFlow(
                                dao.database, false, arrayOf("geotagged_media"),
                                BoundingBoxQuery(sql, top, bottom, left, right, folders, size, createdFrom, createdTo, dao)
                            )
                            // Only on this path does the mapped query replace the empty default.
                            flow = MappedFlow(query, 11)
                        }
                        // The loaded and the skipped case both pass through the same two FlowStage
                        // wrappers with the fallback lambda. flowOn moves that upstream work to
                        // Dispatchers.IO, while emission stays in the collector's context.
                        val loaded = FlowStage(1, flow, loader)
                        val fallback = MediaFlowLambda(2, 0, null)
                        val stateFlow = FlowStage(13, loaded, fallback).flowOn(Dispatchers.IO)
                        // Clearing receiver and param drops the collector and the input while
                        // suspended; the label 1 step reads neither.
                        receiver = null
                        param = null
                        // label is set before the call starts, so a resume from emitAll enters the
                        // label 1 step.
                        label = 1
                        // If emitAll suspends, COROUTINE_SUSPENDED goes back to the caller and the
                        // later resume re-enters invokeSuspend. Otherwise execution falls through
                        // to return Unit.
                        if (startWithCompletion { collector.emitAll(stateFlow) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    // Resume step: rethrows any failure from emitAll and otherwise ends with Unit.
                    1 -> `$result`.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            1 -> {
                when (label) {
                    0 -> {
                        `$result`.getOrThrow()
                        val collector = receiver as FlowCollector<Any?>
                        // param must be a Boolean here; it becomes the first argument of
                        // WindowModeChange.
                        val booleanValue = param as Boolean
                        val window: Window = (target as ScreenHost).window
                        val change = WindowModeChange(booleanValue, 0)
                        // The flow is built from the host's window and the change, and emitAll
                        // forwards its items unchanged.
                        val windowFlow = xn0.s_2.f(ProducerLambda(window, change, null, 13))
                        receiver = null
                        param = null
                        label = 1
                        if (startWithCompletion { collector.emitAll(windowFlow) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> `$result`.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            2 -> {
                when (label) {
                    0 -> {
                        `$result`.getOrThrow()
                        val collector = receiver as FlowCollector<Any?>
                        val value = param as j9.g1_2
                        // Each incoming value yields exactly one emitted item, built from the
                        // captured scope and that value.
                        val item = y_2(target as kotlinx.coroutines.CoroutineScope, value)
                        label = 1
                        if (startWithCompletion { collector.emit(item) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> `$result`.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            3 -> {
                val fetcher = target as l0_2
                when (label) {
                    0 -> {
                        `$result`.getOrThrow()
                        val collector = receiver as FlowCollector<Any?>
                        // Each incoming event yields exactly one emitted item, built from the
                        // event and the captured fetcher.
                        val event = param as d0_2
                        val source = event.a.k
                        val filter = ai0.d_2(2, 9, null)
                        val filtered = a0_2(source, filter, 3)
                        val item = j9.g1_2(filtered, gr0.b_2(fetcher, fetcher.d), h30.b_2(event.a, 12), f1_2.a)
                        label = 1
                        if (startWithCompletion { collector.emit(item) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> `$result`.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            4 -> {
                when (label) {
                    0 -> {
                        `$result`.getOrThrow()
                        val event = receiver as l1.c_2
                        (target as MutableState<Any?>).value = true
                        // The captured state is set to true before the handler is called, so it is
                        // already true while the handler is suspended.
                        val handler = param as k1.d_2
                        val node: n1.c_2 = when (event.a) {
                            0 -> event.b
                            else -> event.b
                        }
                        label = 1
                        // The handler call, with this lambda as continuation, is this mode's only
                        // suspension point; its resume enters the label 1 step.
                        if (handler.a(node, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> `$result`.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            5 -> {
                when (label) {
                    0 -> {
                        `$result`.getOrThrow()
                        val collector = receiver as FlowCollector<Any?>
                        val error = param as Throwable
                        // The error is replaced by a new ScreenState built from the holder's
                        // factory with a null input and two null arguments. The collector receives
                        // that state instead of the exception.
                        val state = ScreenState((target as StateHolder).stateFactory.create(null), null, null)
                        error.message
                        // Only receiver is cleared here; the label 1 step reads neither field.
                        receiver = null
                        label = 1
                        if (startWithCompletion { collector.emit(state) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> `$result`.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            6 -> {
                when (label) {
                    0 -> {
                        `$result`.getOrThrow()
                        val scope = receiver as s_2
                        val block = param as g1_2
                        // block runs with a TaskLambda over the captured target and the scope,
                        // with this lambda as continuation.
                        val task = TaskLambda(28, target as p_2, scope)
                        label = 1
                        if (block.invoke(task, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> `$result`.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            else -> {
                when (label) {
                    0 -> {
                        `$result`.getOrThrow()
                        val collector = receiver as FlowCollector<Any?>
                        // A null track, or one with no G0 entry whose Y is above zero, leaves flow
                        // empty, so emitAll finishes without items.
                        val track = param as Track?
                        if (track != null && track.G0.any { it.Y > 0L }) {
                            val repository = (target as TrackViewModel).mediaRepository
                            // first and last track points that carry a time
                            val from = track.G0.first { it.Y > 0L }.Y
                            // Y values 0, 100, 0, 250 give from 100 and to 250. first and last
                            // cannot throw here because the guard has already found a positive Y.
                            val to = track.G0.last { it.Y > 0L }.Y
                            val request = GeotaggedMediaByCreatedRequest(from, to)
                            val dao = repository.dataSource.dao
                            val createdFrom = request.createdFrom
                            val createdTo = request.createdTo
                            // The flow is tied to geotagged_media and built with TaskLambda over
                            // the created bounds and the dao.
                            val query = QueryFlows.createFlow(
                                dao.database, false, arrayOf("geotagged_media"),
                                TaskLambda(createdFrom, createdTo, dao)
                            )
                            flow = MappedFlow(query, 8)
                        }
                        // mediaFlow is either the mapped query or the empty default.
                        val mediaFlow = flow
                        receiver = null
                        param = null
                        label = 1
                        // Follows the same suspend and resume path as mode 0.
                        if (startWithCompletion { collector.emitAll(mediaFlow) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> `$result`.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
        }
        // Every mode reaches this once its step finishes without suspending, both on the first run
        // and on the resume.
        return Unit
    }

    /**
     * Runs [block] with this lambda as its completion, so a suspended block resumes this lambda at its next label.
     */
    private fun startWithCompletion(block: suspend () -> Unit): Any? =
        block.startCoroutineUninterceptedOrReturn(this as Continuation<Unit>)
}
