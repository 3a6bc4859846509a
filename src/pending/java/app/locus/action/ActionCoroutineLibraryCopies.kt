package app.locus.action

import com.google.android.gms.internal.ads.gf_2
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.view.InputEvent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import com.dradenia.kmp.logger.Logger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * Cases 0 to 8, 11, 15, 20, 25 and 26 of [ActionCoroutine]: copies of library suspend lambdas
 * (androidx.paging, WorkManager network constraints, Compose internals, ads measurement) under
 * shrinker names. No site of the program builds ActionCoroutine with these kinds, the libraries
 * run their own code; the lines stand here unchanged and stay out of the build.
 */
class ActionCoroutineLibraryCopies(
    private val kind: Int,
    private val first: Any? = null,
    private val second: Any? = null,
    private val third: Any? = null,
) : suspend (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override suspend operator fun invoke(x: Any?): Any? {
        return when (kind) {
            0 -> {
                val collector = x as FlowCollector<Any?>
                val owner = third as a9.b_2
                val items = (owner.b as bc0.a_2).u() as List<*>
                (owner.e as Job).start()
                for (item in items) {
                    collector.emit(item)
                }
                Unit
            }

            1 -> {
                val scope = x as j9.x1_2
                (first as Job).invokeOnCompletion(ie.h_2(scope, 11))
                (third as suspend (j9.x1_2) -> Any?).invoke(scope)
                Unit
            }

            2 -> {
                (first as suspend (d3.g_2, Any?) -> Any?).invoke(third as d3.g_2, x)
                Unit
            }

            3 -> {
                xn0.s_2.k(first as wn0.i_2).collect(bl.n_2(7, third as j9.a1_2, x as CoroutineScope))
                Unit
            }

            4 -> {
                val event = first as j9.c0_2
                val presenter = second as k9.b_2
                if (event is j9.a0_2 && event.a == j9.x_2.REFRESH) {
                    presenter.a(event.b, event.c, event.d, true, event.e, event.f, (third as j9.g1_2).c)
                } else if (event is j9.a0_2) {
                    if (presenter.j.value as Boolean) {
                        yield()
                    }
                    presenter.d.f(event)
                    val snapshots = presenter.m
                    (snapshots.c as MutableState<Any?>).value = snapshots.b.b()

                    presenter.e.M(event.e, event.f)
                    val loadStates = (presenter.e.d as kotlinx.coroutines.flow.StateFlow<Any?>).a.value as j9.g_2?
                    val sourceStates = loadStates?.d
                    if (sourceStates == null) {
                        error("PagingDataPresenter.combinedLoadStatesCollection.stateFlow should not hold null CombinedLoadStates after Insert event.")
                    }
                    val prependEnd = sourceStates.b.b
                    val appendEnd = sourceStates.c.b
                    val endReached = event.a == androidx.paging.LoadType.PREPEND && prependEnd ||
                            event.a == androidx.paging.LoadType.APPEND && appendEnd
                    val pagesEmpty = event.b.all { (it as j9.c2_2).b.isEmpty() }
                    if (endReached) {
                        presenter.h = false
                    } else if (presenter.h || pagesEmpty) {
                        if (!pagesEmpty &&
                            presenter.i >= presenter.d.c &&
                            presenter.i <= presenter.d.c + presenter.d.b
                        ) {
                            presenter.h = false
                        } else {
                            presenter.b?.y(presenter.d.a(presenter.i))
                        }
                    }
                } else if (event is j9.z_2) {
                    if (presenter.j.value as Boolean) {
                        yield()
                    }
                    presenter.d.f(event)
                    val snapshots = presenter.m
                    (snapshots.c as MutableState<Any?>).value = snapshots.b.b()
                    throw NullPointerException()
                } else if (event is j9.b0_2) {
                    presenter.e.M(event.a, event.b)
                }
                if (event is j9.a0_2 || event is j9.z_2) {
                    for (listener in presenter.f as Iterable<() -> Any?>) {
                        listener()
                    }
                }
                Unit
            }

            5 -> {
                (third as suspend (j9.x1_2) -> Any?).invoke(j9.x1_2(x as CoroutineScope, first as wn0.i_2))
                Unit
            }

            6 -> {
                val guard = (first as g8.t_2).b as ea0.b_2
                val job = (x as CoroutineScope).coroutineContext[Job]
                    ?: error("Internal error. coroutineScope should've created a job.")
                if (!guard.X(job)) {
                    return Unit
                }
                try {
                    (third as suspend () -> Any?).invoke()
                } finally {
                    guard.J(job)
                }
                Unit
            }

            7 -> {
                val scope = x as kotlinx.coroutines.channels.ProducerScope<*>
                val constraints = first as fb.f_2
                var request: NetworkRequest? = constraints.a()
                if (request == null) {
                    val type = constraints.a
                    if (type == fb.y_2.NOT_REQUIRED) {
                        request = null
                    } else {
                        var builder = NetworkRequest.Builder()
                            .addCapability(12)
                            .addCapability(16)
                            .removeCapability(15)
                            .removeCapability(13)
                        if (Build.VERSION.SDK_INT >= 30 && type == fb.y_2.TEMPORARILY_UNMETERED) {
                            request = builder.addCapability(25).build()
                        } else {
                            when (type.ordinal) {
                                2 -> builder = builder.addCapability(11)
                                3 -> builder = builder.addCapability(18)
                                4 -> builder = builder.addTransportType(0)
                            }
                            request = builder.build()
                        }
                    }
                }
                if (request == null) {
                    scope.close(null)
                    return Unit
                }
                val tracker = third as jb.e_2
                val job = scope.launch(block = g0.x2_2(tracker, scope, null, 22))
                val callback = jb.d_2(0, job, scope)
                val unregister: () -> Unit
                if (Build.VERSION.SDK_INT >= 30) {
                    val shared = jb.h_2.a
                    val connectivityManager: ConnectivityManager = tracker.a
                    synchronized(jb.h_2.b) {
                        val requests = jb.h_2.c as MutableMap<Any?, Any?>
                        val empty = requests.isEmpty()
                        requests[callback] = request
                        if (empty) {
                            androidx.work.Logger.get()
                            connectivityManager.registerDefaultNetworkCallback(shared)
                        } else if (jb.h_2.e && jb.h_2.f != null) {
                            androidx.work.Logger.get()
                            val capabilities: NetworkCapabilities? = jb.h_2.d
                            val blocked: Boolean = jb.h_2.f!!
                            callback.invoke(
                                if (!blocked && request.canBeSatisfiedBy(capabilities)) androidx.work.impl.constraints.ConstraintsState.ConstraintsMet else androidx.work.impl.constraints.ConstraintsState.ConstraintsNotMet(7)
                            )
                        }
                    }
                    unregister = i30.b_2(4, callback, connectivityManager)
                } else {
                    val connectivityManager: ConnectivityManager = tracker.a
                    val networkCallback = gf_2(callback)
                    val registered = Ref.BooleanRef()
                    try {
                        androidx.work.Logger.get()
                        connectivityManager.registerNetworkCallback(request, networkCallback)
                        registered.element = true
                    } catch (e: RuntimeException) {
                        if (!e.javaClass.name.endsWith("TooManyRequestsException", false)) {
                            throw e
                        }
                        androidx.work.Logger.get()
                        callback.invoke(androidx.work.impl.constraints.ConstraintsState.ConstraintsNotMet(7))
                    }
                    unregister = ep.b_2(18, registered, connectivityManager, networkCallback)
                }
                cl0.d_2.c(scope, be.o_2(14, unregister))
                Unit
            }

            8 -> {
                val request = second as nb.p_2
                (first as aq0.d_2).d(request).collect(bl.n_2(9, third as jb.g_2, request))
                Unit
            }
            11 -> {
                (first as suspend (k1.c_2) -> Any?).invoke(k1.c_2(x as CoroutineScope, third as n1.h_2))
                Unit
            }
            15 -> {
                val scope = x as CoroutineScope
                val holder = first as l1.b_2
                val previous = holder.c
                if (previous != null) {
                    previous.n(androidx.lifecycle.v_2("Surface replaced", 1))
                    previous.join()
                }
                if (scope.isActive) {
                    val block = holder.b
                    if (block != null) {
                        block.invoke(third as l1.c_2)
                    }
                }
                Unit
            }
            20 -> {
                val owner = first as n0.d1_2
                val scope = x as g3.i1_2
                owner.j.a(h40.k_2(scope, 8), m0.c_2(0))
                val updates = MutableStateFlow<Any?>(null)
                owner.b(m0.c_2(0), ft.l_2(updates, 21))
                val latest = updates.asStateFlow()
                val holder = Ref.ObjectRef<Any?>()
                val combined = xn0.y0_2(
                    snapshotFlow(jt.l0_2(17, third as MutableState<*>)),
                    a3.c_2(latest, 16),
                    eu.k1_2(3, 6, null)
                )
                xn0.a0_2(combined, bg.d_2(holder, owner, null, 27), 2).collect(bl.n_2(11, scope, owner))
                Unit
            }
            25 -> {
                val target = first as ns0.p_2
                val size = third as State<IntSize>
                val offset = (second as State<Offset>).value + (target.c.invoke() as Offset)
                val center = Offset(
                    size.value.width / 2.0F + offset.x,
                    size.value.height / 2.0F + offset.y
                )
                target.a.h(target.b, center)
                Unit
            }

            26 -> {
                (first as o9.a_2).a.e(second as Uri, third as InputEvent)
                Unit
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
