/*
 * Packs many unrelated suspend actions into one callable object: the private constructor stores an
 * integer label and up to three captured values. invoke switches on that label, casts the receiver
 * and the captured values to the types its branch expects, and runs that branch. The public
 * constructors fix which argument lands in first, second and third, and two of them hard-wire
 * labels 18 and 21. Most branches return Unit, labels 21 and 22 return a computed value, and the
 * else branch returns early once its state reports Settled. A captured value of the wrong type for
 * its label fails with a ClassCastException at its cast.
 */
package app.startup.tasks

import runtime.ComposerUtils
import android.content.Context
import com.dradenia.android.library.androidCore.features.startScreen.StartScreen
import com.dradenia.android.library.store.domain.model.product.ProductDetail
import com.dradenia.android.library.store.domain.model.product.VoucherDetail
import com.dradenia.android.library.store.billing.domain.model.purchase.PrePurchaseParams
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.billing.PurchaseSources
import app.logging.LogCategories
import app.premium.PremiumViewModel
import androidx.compose.runtime.MutableState
import g3.i2_2
import g3.j2_2
import androidx.compose.runtime.State
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.withContext
import app.coroutines7.b3_2
import app.coroutines7.h3_2
import app.coroutines7.j3_2
import app.coroutines7.n2_2
import app.coroutines7.r2_2
import app.ui8.c4_2
import app.ui8.t8_2
import app.ui8.u8_2

/**
 * Set of suspend blocks; [label] selects the block to run and the other fields
 * hold the values it captured.
 */
@OptIn(InternalCoroutinesApi::class)
class SuspendTaskUnbuiltCases private constructor(
    // identification of an action to execute
    private val label: Int,
    // context for action
    private val first: Any?,
    private val second: Any?,
    private val third: Any?
) : suspend (Any?) -> Any? {

    /**
     * Leaves first null, so it fits only labels whose branch reads just second, third and the
     * receiver.
     */
    constructor(second: Any?, third: Any?, label: Int) : this(label, null, second, third)

    constructor(first: Any?, second: Any?, third: Any?, label: Int) : this(label, first, second, third)

    /**
     * Fixes label 18, putting spec in first, onEnd in second and animatable in third to match that
     * branch's casts.
     */
    constructor(animatable: v1.b_2, spec: v1.a1_2, onEnd: () -> Unit) : this(18, spec, onEnd, animatable)

    /**
     * Fixes label 21, where defaultValue is returned if no value can be read for key.
     */
    constructor(store: zg0.b_2, key: x7.e_2, defaultValue: Any?) : this(21, defaultValue, store, key)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?): Any? {
        when (label) {
            0 -> {
                val scope = receiver as CoroutineScope
                val state = second as State<Any?>
                // collect suspends until this flow completes, and each value goes to a collector
                // built from third and the receiver scope.
                ComposerUtils.snapshotFlow(e3.m1_2(6, state))
                    .collect(bl.n_2(23, third as v1.b_2, scope))
            }
            1 -> {
                val ref = second as Ref.ObjectRef<Any?>
                // Stores the result of a() in the shared reference, so whoever holds ref can read
                // it after this call.
                ref.element = (third as x9.r_2).a()
            }
            2 -> {
                val scope = receiver as CoroutineScope
                val deferred = second as CompletableDeferred<Any?>
                val block = third as suspend (CoroutineScope) -> Any?
                runCatching { block(scope) }.fold(
                    { deferred.complete(it) },
                    { deferred.completeExceptionally(it) }
                )
            }
            3 -> {
                val t = this.third as PrePurchaseParams
                val tvm = this.second as PremiumViewModel

                val billing = tvm.billingClientWrapper
                val selectedDetails = this.first as Pair<*, *>
                val selectedDetailsFirst = selectedDetails.first
                val source = PurchaseSources.DEFAULT
                // The voucher path runs only when the captured pair still matches both the
                // selected product and these params. Otherwise the generic purchase flow starts
                // with the same source.
                if (selectedDetailsFirst == tvm.selectedProduct
                    && selectedDetails.second == t
                ) {
                    val pReal = (selectedDetailsFirst as ProductDetail).obj as VoucherDetail
                    val voucherCode = pReal.voucherCode
                    // The !! throws a NullPointerException if the voucher has no premium item.
                    val premiumItem = pReal.premiumItem!!
                    val payload = t.payload
                    coroutineScope(bc.t_2(billing, source, voucherCode, premiumItem, payload, null, 6))
                } else {
                    billing.startPurchaseFlow(source, t)
                }
            }
            4 -> {
                val scope = receiver as q4.a0_2
                val state = l7.g_2(24)
                val onStart = y5.n_2(second as y5.b0_2, 0)
                val onEnd = g4.a_2(state, 16)
                val channel = third as ReceiveChannel<*>
                val first = y5.o_2(channel, state, 0)
                val second = y5.o_2(channel, state, 1)
                val onChange = y5.p_2(0, state, channel)
                z1.c_2.i(scope, y5.m(onStart, onEnd, onChange, second, first, null))
            }
            5 -> {
                val scope = receiver as CoroutineScope
                val screen = second as StartScreen
                // With no active page the screen is forwarded home at once. Otherwise the branch
                // keeps collecting page changes.
                if (screen.viewModel.activePage.value == null) {
                    val category = LogCategories.initialization
                    // 3 is the debug level
                    if (category.level.value <= 3) {
                        (Logger.logger ?: LoggerDefault).debug(
                            Logger.tag(category, null),
                            "handleSplashScreen(), no 'activePage', forwarding home", null
                        )
                    }
                    screen.forwardHome()
                } else {
                    val activePage = screen.viewModel.activePage
                    // distinctUntilChangedBy drops each emission whose selector key equals the
                    // previous one, so the collector sees only changes of that key.
                    a3.c_2(activePage, 16)
                        .distinctUntilChangedBy(xy.t_2(7))
                        .collect(b3.d1_2(8, screen, scope, third as a0.j_2))
                }
            }
            6 -> {
                val pagerState = first as i2.z_2
                val items = second as Array<yl.f_2>
                // indexOf returns -1 when the item is absent, and that -1 is passed to g
                // unchanged.
                val index = items.indexOf(third as yl.f_2)
                pagerState.g(index)
            }
            7 -> {
                val scope = receiver as CoroutineScope
                val collector = second as FlowCollector<Any?>
                // produceImpl starts producing in the receiver scope, and emitAll drains the
                // channel until it closes, cancelling it if emitting fails.
                val channel = (third as ChannelFlow<Any?>).produceImpl(scope)
                collector.emitAll(channel)
            }
            8 -> {
                val scope = receiver as CoroutineScope
                val block = second as suspend (CoroutineScope, FlowCollector<Any?>) -> Any?
                block(scope, third as FlowCollector<Any?>)
            }
            9 -> {
                val anchors = receiver as z1.c0_2
                val block = second as suspend (z1.s_2, z1.c0_2) -> Any?
                block((third as z1.t_2).n, anchors)
            }
            10 -> {
                // Unlike label 9, the receiver is a pair, and its second element is passed to the
                // block as an extra argument.
                val pair = receiver as Pair<*, *>
                val anchors = pair.first as z1.c0_2
                val target = pair.second
                val block = second as suspend (z1.s_2, z1.c0_2, Any?) -> Any?
                block((third as z1.t_2).n, anchors, target)
            }
            11 -> {
                val isScrolling = (second as z1.f0_2).d
                val scrollScope = receiver as r2_2
                (isScrolling as MutableState<Any?>).value = true
                // The finally clause resets the flag even when the block throws or is cancelled,
                // so the flag never stays true after the block ends.
                try {
                    (third as suspend (r2_2) -> Any?).invoke(scrollScope)
                } finally {
                    (isScrolling as MutableState<Any?>).value = false
                }
            }
            12 -> {
                val state = first as z1.f0_2
                val mutex = state.c
                val scrollScope = state.b
                val priority = second as x1.g1_2
                // Wraps the same state and block as a label-11 task, so the flag in state brackets
                // the block. The wrapped task is passed to x1.j1_2 together with the priority,
                // state.c and state.b.
                val inner = SuspendTask(state, third, 11)
                coroutineScope(x1.j1_2(priority, mutex, inner, scrollScope, null))
            }
            13 -> {
                val nestedScope = receiver as h3_2
                val node = second as z1.g1_2
                val logic = third as j3_2
                node.invoke(b3_2(0, nestedScope, logic))
            }
            14 -> {
                val scrollScope = receiver as r2_2
                val logic = second as j3_2
                // Assigned before the block runs, so logic already holds this receiver while the
                // block executes.
                logic.k = scrollScope
                (third as suspend (h3_2) -> Any?).invoke(logic.l)
            }
            15 -> {
                // The receiver is ignored, and the block gets second plus the c field of third.
                val block = first as suspend (n2_2, Long) -> Any?
                block(second as n2_2, (third as q4.w_2).c)
            }
            16 -> {
                val scope = receiver as CoroutineScope
                (second as Job).join()
                (third as suspend (CoroutineScope) -> Any?).invoke(scope)
            }
            17 -> {
                val scope = receiver as CoroutineScope
                // A new empty list is made on each invocation and shared with the collector.
                val list = ArrayList<Any?>()
                val flow = (second as b2.k_2).a
                flow.collect(b3.d1_2(10, list, scope, third as c4_2))
            }
            18 -> {
                (third as v1.b_2).b(1.0f, first as v1.a1_2)
                (second as () -> Any?).invoke()
            }
            19 -> {
                val state = third as g3.i1_2
                val flow = second as Flow<Any?>
                val context = first as CoroutineContext
                // An empty context collects the flow in the caller's context. Any other context
                // first switches with withContext.
                if (context == EmptyCoroutineContext) {
                    flow.collect(i2_2(state, 3))
                } else {
                    withContext(context, j2_2(flow, state, null, 1))
                }
            }
            20 -> {
                val tracker = second as za.b_2
                val producer = receiver as ProducerScope<Any?>
                val listener = d1.o_2(producer, 4)
                (tracker.c as ab.a_2).b(third as Context, m0.c_2(0), listener)
                // awaitClose suspends until the producer channel is closed or cancelled, and then
                // runs the callback built from the tracker and the listener.
                producer.awaitClose(xu.x_2(9, tracker, listener))
            }
            21 -> {
                val data = (second as zg0.b_2).c.data
                // firstOrNull takes one value and stops collecting. It yields null if the flow
                // completes without emitting, and then first is returned.
                val preferences = data.firstOrNull() as x7.b_2?
                return preferences?.c(third as x7.e_2) ?: first
            }
            22 -> {
                val dataStore = (first as zg0.b_2).c
                val transform = mk.d_2(second as x7.e_2, third as Long?, null, 20)
                // Returns whatever dataStore.a yields for the transform built from the key and the
                // Long in third, which may be null.
                return dataStore.a(androidx.lifecycle.r0_2(transform, null, 5))
            }
            else -> {
                val state = first as t8_2
                // Returns at once when the state already reports Settled, so the callback and the
                // delay run only for a state not yet settled.
                if (state.c() == u8_2.Settled) {
                    return Unit
                }
                (second as (wm.c_2) -> Any?).invoke((third as androidx.compose.runtime.MutableState<Any?>).value as wm.c_2)
                // Waits 400 ms between the callback and setting the state to Settled with
                // x1.g1_2.Default.
                delay(400.milliseconds)
                state.a.a(u8_2.Settled, x1.g1_2.Default, ck.d_2(4, 4, null))
            }
        }
        // Every branch except 21, 22 and the early else return ends here, so any value those
        // branches compute, such as label 2's complete result, is discarded.
        return Unit
    }
}
