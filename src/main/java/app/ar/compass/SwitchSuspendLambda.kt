/*
 * Runs one of several coroutine bodies, chosen by an integer case. Case 5 connects a Bluetooth LE
 * GATT session, using a compare-and-set on the pending request to guard the connect. Case 12
 * derives map content padding from layout bounds and system insets. Case 13 applies that padding
 * to a panel's margins and to the map's bottom inset. A call to invoke first builds a fresh
 * instance through create, which carries over the captured values and, for some cases, takes the
 * invoke argument as receiver. It then runs invokeSuspend on that copy once with a successful Unit
 * result; none of the written bodies suspend, so each finishes in that call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.ar.compass

import app.geocaching.DispatchLambda
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.unit.LayoutDirection
import androidx.constraintlayout.widget.ConstraintLayout
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import com.dradenia.locus.settings.AppSettings
import app.bluetooth3.ConnectionState
import app.coordinate.SwitchProvider
import ble.gatt.GattCallbackHandler
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import app.layout.compose.MapContentPadding
import androidx.compose.foundation.layout.PaddingValues
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.math.roundToInt
import kotlin.throwOnFailure
import app.logging.LogCategories
import app.map.action.MapContent
import mapui.PanelMode
import app.bluetooth2.GattSessionBase
import app.bluetooth2.PendingGattRequest
import app.bluetooth2.BleScanner
import app.context.AppContextHolder
import weltatra.android.locus.core.utils.DisplayUtils
import app.locus.intents.IntentApiHelper


/**
 * Suspend lambda shared by several call sites; [caseIndex] selects which body runs.
 */
class SwitchSuspendLambda(
    var receiver: Any?,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    completion: Continuation<Any?>?,
    val caseIndex: Int
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Leaves receiver null; the cases built this way (3, 4, 6 and 13) take it from the value
     * passed to create.
     */
    constructor(first: Any?, second: Any?, third: Any?, completion: Continuation<Any?>?, caseIndex: Int) :
        this(null, first, second, third, completion, caseIndex)

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The completion is widened to Continuation<Any?> so it fits the constructor; the result
        // is cast back to Continuation<Unit> for the override.
        val next = completion as Continuation<Any?>
        // Every case yields a new instance with the same captured values. Cases 3, 4, 6 and 13
        // replace receiver with the value handed to invoke, while the rest keep this instance's
        // receiver. Any index outside 0 to 13 becomes 14.
        return when (caseIndex) {
            0 -> SwitchSuspendLambda(receiver, first, second, third, next, 0)
            1 -> SwitchSuspendLambda(receiver, first, second, third, next, 1)
            2 -> SwitchSuspendLambda(receiver, first, second, third, next, 2)
            3 -> SwitchSuspendLambda(first, second, third, next, 3).also { it.receiver = value }
            4 -> SwitchSuspendLambda(first, second, third, next, 4).also { it.receiver = value }
            5 -> SwitchSuspendLambda(receiver, first, second, third, next, 5)
            6 -> SwitchSuspendLambda(first, second, third, next, 6).also { it.receiver = value }
            7 -> SwitchSuspendLambda(receiver, first, second, third, next, 7)
            8 -> SwitchSuspendLambda(receiver, first, second, third, next, 8)
            9 -> SwitchSuspendLambda(receiver, first, second, third, next, 9)
            10 -> SwitchSuspendLambda(receiver, first, second, third, next, 10)
            11 -> SwitchSuspendLambda(receiver, first, second, third, next, 11)
            12 -> SwitchSuspendLambda(receiver, first, second, third, next, 12)
            13 -> SwitchSuspendLambda(first, second, third, next, 13).also { it.receiver = value }
            else -> SwitchSuspendLambda(receiver, first, second, third, next, 14)
        } as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p2 is the caller's continuation; the body then runs on the copy paired with it, and this
        // instance stays unchanged.
        val lambda = create(p1, p2 as Continuation<*>) as SwitchSuspendLambda
        return when (caseIndex) {
            // only this body hands its result back to the caller
            10 -> lambda.invokeSuspend(Result.success(Unit))
            else -> {
                // Whatever the body returns is dropped, and Unit is returned in its place.
                lambda.invokeSuspend(Result.success(Unit))
                Unit
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Every path through the written cases ends in return Unit.
        when (caseIndex) {
            5 -> {
                // Rethrows a failure passed in on resumption; a run started by invoke always
                // passes success.
                result.throwOnFailure()
                val connection = receiver as GattSessionBase
                val key = (first as PendingGattRequest).payload
                // The request stays wanted only while the session's current request holds the very
                // same payload object, compared by reference. Any other value, including null,
                // skips the connect.
                val current = connection.gattSession.get() as PendingGattRequest?
                if (current?.payload === key) {
                    // A request that already carries a gatt counts as connected, so only a request
                    // without one goes on to connect.
                    if ((first as PendingGattRequest).gatt == null) {
                        val category = LogCategories.sensors
                        val logTag = third as String
                        if (category.level.priority <= 3) {
                            (Logger.delegate ?: LoggerDefault)
                                .debug(Logger.tagFor(category, null), logTag + ", connectGatt", null)
                        }
                        val base: BleScanner = receiver as GattSessionBase
                        val device = second as BluetoothDevice
                        val tag = third as String
                        base.logEvent("connect", DispatchLambda(20, device, tag, base))
                        // The callback is tied to this session and this payload, so later GATT
                        // events can be matched to this request.
                        val callback = GattCallbackHandler(receiver as GattSessionBase, (first as PendingGattRequest).payload)
                        // autoConnect is true and transport 2 is BluetoothDevice.TRANSPORT_LE;
                        // connectGatt can return null, and that null is still stored below.
                        val gatt: BluetoothGatt? =
                            (second as BluetoothDevice).connectGatt(AppContextHolder.context, true, callback, 2)
                        val sessionRef = (receiver as GattSessionBase).gattSession
                        val expected = first as PendingGattRequest
                        // The replacement keeps the payload and adds the gatt and callback, even
                        // when gatt is null.
                        val connected = PendingGattRequest(expected.payload, gatt, callback)
                        // The swap is retried only while the reference still holds the expected
                        // request. Once another request replaces it, the loop ends without storing
                        // the new gatt.
                        do {
                            if (sessionRef.compareAndSet(expected, connected)) {
                                if (gatt == null) {
                                    (receiver as GattSessionBase).logEvent("connect", SwitchProvider(8))
                                }
                                // Listening starts only with a non-null gatt and only when
                                // autoListen returns true.
                                if ((receiver as GattSessionBase).autoListen() && gatt != null) {
                                    (receiver as GattSessionBase).logEvent("connect", SwitchProvider(9))
                                    (receiver as GattSessionBase).setState(ConnectionState.LISTEN)
                                }
                                return Unit
                            }
                        } while (sessionRef.get() === expected)
                        val swappedCategory = LogCategories.sensors
                        val swappedTag = third as String
                        if (swappedCategory.level.priority <= 3) {
                            (Logger.delegate ?: LoggerDefault).debug(
                                Logger.tagFor(swappedCategory, null),
                                swappedTag + ", session swapped during connect, gatt released if any",
                                null
                            )
                        }
                        // A gatt opened for a request that was replaced during the connect is
                        // handed to releaseGatt2 so it does not stay open; gatt may be null here.
                        GattSessionBase.releaseGatt2(gatt)
                        return Unit
                    }
                    val category = LogCategories.sensors
                    val logTag = third as String
                    // This warning passes at a level priority of 5 or lower, whereas the debug
                    // messages in this case need 3 or lower.
                    if (category.level.priority <= 5) {
                        (Logger.delegate ?: LoggerDefault).warn(
                            Logger.tagFor(category, null),
                            logTag + ", session already connected, connect skipped",
                            null
                        )
                    }
                } else {
                    val category = LogCategories.sensors
                    val logTag = third as String
                    if (category.level.priority <= 3) {
                        (Logger.delegate ?: LoggerDefault).debug(
                            Logger.tagFor(category, null),
                            logTag + ", session no longer active, connect skipped",
                            null
                        )
                    }
                }
                return Unit
            }
            12 -> {
                val systemPadding = third as PaddingValues
                result.throwOnFailure()
                // The derived padding is written to this view model's padding holder at the end of
                // the case.
                val paddingFlow = (receiver as MainActivityMap).getViewModel().padding
                val bounds = first as BoxWithConstraintsScope
                // wide layout keeps the side inset, otherwise the bottom one
                val padding = if (bounds.maxWidth > bounds.maxHeight) {
                    val direction = second as LayoutDirection
                    if (direction == LayoutDirection.Ltr) {
                        // For example, maxWidth 800 dp, maxHeight 400 dp, Ltr and a right system
                        // inset of 48 dp give an end padding of 48 with zero start and bottom.
                        // Under Rtl, the left inset goes to start instead.
                        MapContentPadding(0.0f, systemPadding.calculateRightPadding(direction).value, 0.0f, 11)
                    } else {
                        MapContentPadding(systemPadding.calculateLeftPadding(direction).value, 0.0f, 0.0f, 14)
                    }
                } else {
                    // A square or tall box, such as 400 dp by 800 dp, keeps only the bottom system
                    // inset.
                    MapContentPadding(0.0f, 0.0f, systemPadding.calculateBottomPadding().value, 7)
                }
                // Replaces the previous value in the holder with the new padding.
                paddingFlow.value = padding
                return Unit
            }
            13 -> {
                val activity = third as MainActivityMap
                val padding = receiver as MapContentPadding
                result.throwOnFailure()
                val panel: View = first as ConstraintLayout
                // The dp values from the padding are converted by dpToPx and rounded to whole
                // pixels before being used as margins.
                IntentApiHelper.setLeftMargin(DisplayUtils.dpToPx(padding.start).roundToInt(), panel)
                val rightMargin = DisplayUtils.dpToPx(padding.end).roundToInt()
                val layoutParams = panel.layoutParams
                val params = if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams else null
                // The layout params are reassigned only when the right margin actually changes.
                // Params that are not margin params are compared as a margin of 0.
                if (rightMargin != (params?.rightMargin ?: 0)) {
                    val params1 = panel.layoutParams as ViewGroup.MarginLayoutParams
                    params1.rightMargin = rightMargin
                    panel.layoutParams = params1
                }
                // The bottom padding goes to the map only when the floating panel setting is off
                // or the panel mode is DISABLED; otherwise the map's bottom inset is set to 0.
                val bottomInset = if (!(AppSettings.floatingPanel.get() as Boolean)
                    || activity.mapSource.panelState.mode == PanelMode.DISABLED
                ) {
                    DisplayUtils.dpToPx(padding.bottom).roundToInt()
                } else {
                    0
                }
                MapContent.setBottomInset(activity.mapSource, bottomInset)
                // Asks for window insets to be dispatched again, after the margins and the map
                // inset have changed.
                panel.requestApplyInsets()
                return Unit
            }
            // Cases 0-4, 6-11 and 14: no site of the program builds SwitchSuspendLambda with them.
            // Their bodies stand unchanged in SwitchSuspendLambda.kt (SwitchSuspendLambdaUnbuiltCases),
            // which stays out of the build.
            else -> throw IllegalStateException("case $caseIndex not written")
        }
    }
}
