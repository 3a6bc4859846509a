/*
 * Bundles five unrelated suspend bodies into one function object, picked by an integer variant
 * fixed at construction, with the untyped fields cast back to concrete types inside invoke.
 * Variant 0 builds a rotation sensor session for an AR view model and drives per-frame updates
 * until cancelled. Variant 1 writes a repeating schedule of requests to a Bluetooth sensor once
 * per second. Variant 2 emits whether a CoordinatorLayout holds a child with a given id, and
 * variant 3 forwards one flow of an array into a shared indexed channel. Any other variant scrolls
 * a lazy list to a calendar month, and the invoke argument is used only by variants 1 and 2, as
 * their scope.
 */
package app.ar.compass

import android.bluetooth.BluetoothGatt
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Handler
import android.os.HandlerThread
import android.view.View
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.IntState
import androidx.compose.runtime.withFrameNanos
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import app.ar.ArMarkerViewModel
import app.ar.sensors.ArHeadingState
import app.ar.sensors.ArOrientationData
import app.ar.sensors.ArRotationListener
import app.ar.sensors.ArSensorSession
import app.ar.settings.ComposerUtils
import app.ble.SpecializedSensor
import app.calendar.CalendarMonth
import com.dradenia.android.library.arView.domain.model.ArMagAccuracy
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.isActive
import kotlin.time.Duration.Companion.milliseconds

/**
 * The same five fields mean different things per variant, so a variant paired with the wrong
 * argument types fails with ClassCastException inside invoke.
 */
class ArSuspendTaskUnbuiltCases private constructor(
    private val variant: Int,
    private val data: Any?,
    private val index: Int,
    private val secondary: Any?,
    private val target: Any?,
) : suspend (Any?) -> Unit {

    /**
     * Variant 2 keeps the view id in index and the layout in target.
     */
    constructor(layout: CoordinatorLayout, viewId: Int) : this(2, null, viewId, null, layout)

    /**
     * Takes the variant last, unlike the primary constructor; this is the only way to build
     * variant 3 or the scroll branch.
     */
    constructor(data: Any?, index: Int, secondary: Any?, target: Any?, variant: Int) :
        this(variant, data, index, secondary, target)

    /**
     * Variant 1 keeps the sensor in secondary and the connection in target.
     */
    constructor(sensor: SpecializedSensor, gatt: BluetoothGatt) : this(1, null, 0, sensor, gatt)

    constructor(viewModel: ArMarkerViewModel, settings: ComposerUtils, rotation: IntState) :
        this(0, viewModel, 0, settings, rotation)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(p1: Any?) {
        when (variant) {
            0 -> {
                val viewModel = data as ArMarkerViewModel
                val rotation = (target as IntState).intValue
                val settings = secondary as ComposerUtils
                // The game rotation vector is used only when the device supports it and the
                // setting is on; otherwise the standard rotation vector is used.
                val sensorType = if (settings.isGameRotationSupported && settings.gameRotationEnabled.value) {
                    Sensor.TYPE_GAME_ROTATION_VECTOR
                } else {
                    Sensor.TYPE_ROTATION_VECTOR
                }
                // Any earlier session is released before new listeners are registered, so two
                // sessions never run at once from this path.
                viewModel.releaseSensor()
                val source = viewModel.sensorSource
                val rotationSensor = source.sensorManager.getDefaultSensor(sensorType)
                val session: ArSensorSession? = if (rotationSensor == null) {
                    null
                } else {
                    val orientation = ArOrientationData()
                    val headingState = ArHeadingState()
                    headingState.magAccuracy = ArMagAccuracy.UNRELIABLE
                    val rotationMatrix = FloatArray(9)
                    val remappedMatrix = FloatArray(9)
                    // Remap the device axes to match the current display rotation.
                    val (axisX, axisY) = when (rotation.mod(360)) {
                        // rotation.mod(360) keeps negative angles in range, so -90 becomes 270 and
                        // picks AXIS_MINUS_Y and AXIS_X; angles other than the three listed fall
                        // back to the unremapped axes.
                        90 -> SensorManager.AXIS_Y to SensorManager.AXIS_MINUS_X
                        180 -> SensorManager.AXIS_MINUS_X to SensorManager.AXIS_MINUS_Y
                        270 -> SensorManager.AXIS_MINUS_Y to SensorManager.AXIS_X
                        else -> SensorManager.AXIS_X to SensorManager.AXIS_Y
                    }
                    val listener = ArRotationListener(
                        headingState, source, rotationMatrix, axisX, axisY, remappedMatrix, orientation
                    )
                    // Sensor callbacks run on this dedicated looper thread instead of the main
                    // thread, so every path that gives up the session must quit it.
                    val thread = HandlerThread("ar-sensor")
                    thread.start()
                    val handler = Handler(thread.looper)
                    if (!source.sensorManager.registerListener(
                            listener, rotationSensor, SensorManager.SENSOR_DELAY_GAME, handler
                        )
                    ) {
                        // A refused registration quits the thread at once, because no session
                        // exists to quit it later.
                        thread.quitSafely()
                        null
                    } else {
                        val magnetometer = source.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
                        // The magnetometer is optional: a missing one is skipped without logging,
                        // and a refused registration only logs a warning while the session is
                        // still created.
                        if (magnetometer != null &&
                            !source.sensorManager.registerListener(
                                listener, magnetometer, SensorManager.SENSOR_DELAY_NORMAL, handler
                            )
                        ) {
                            val category = LogCategory.AR
                            if (category.config.minLevel <= 5) {
                                (Logger.instance ?: LoggerDefault.instance).w(
                                    Logger.createTag(category, null),
                                    "AR magnetometer registration refused - no heading-trust check",
                                    null
                                )
                            }
                        }
                        // The closure is the session's cleanup; unregistering the listener with no
                        // sensor argument removes it from both sensors before the thread is quit.
                        ArSensorSession(orientation, headingState) {
                            source.sensorManager.unregisterListener(listener)
                            thread.quitSafely()
                        }
                    }
                }
                if (session == null) {
                    val category = LogCategory.AR
                    if (category.config.minLevel <= 5) {
                        (Logger.instance ?: LoggerDefault.instance).w(
                            Logger.createTag(category, null),
                            "AR has no rotation sensor of type $sensorType - markers cannot be placed",
                            null
                        )
                    }
                }
                viewModel.sensorSession = session
                // Each run claims a new generation. If run A sets 1 and run B then sets 2, A's
                // finally sees 1 != 2 and leaves B's session alone.
                val generation = viewModel.sensorGeneration + 1
                viewModel.sensorGeneration = generation
                try {
                    while (true) {
                        // The loop ends only through cancellation, which withFrameNanos raises as
                        // an exception that reaches the finally block.
                        withFrameNanos { viewModel.onFrame(it) }
                    }
                } finally {
                    // Only release when no newer sensor session has been started meanwhile.
                    if (generation == viewModel.sensorGeneration) {
                        viewModel.releaseSensor()
                    }
                }
            }
            1 -> {
                val scope = p1 as CoroutineScope
                val sensor = secondary as SpecializedSensor
                val gatt = target as BluetoothGatt
                var tick = 0
                // Runs about once per second until the scope is cancelled. Tick 0 sends the three
                // per-tick requests, the two every-15-tick requests and 12. Tick 15 sends the
                // three, the two and 2, so each of the last four requests repeats every 60 ticks.
                while (scope.isActive) {
                    sensor.writeRequest(gatt, 261)
                    sensor.writeRequest(gatt, 256)
                    sensor.writeRequest(gatt, 268)
                    if (tick % 15 == 0) {
                        sensor.writeRequest(gatt, 260)
                        sensor.writeRequest(gatt, 263)
                    }
                    // All four cases are multiples of 15, so they always fall on the same ticks as
                    // the pair above.
                    when (tick % 60) {
                        0 -> sensor.writeRequest(gatt, 12)
                        15 -> sensor.writeRequest(gatt, 2)
                        30 -> sensor.writeRequest(gatt, 3)
                        45 -> sensor.writeRequest(gatt, 4)
                    }
                    tick++
                    delay(1000.milliseconds)
                }
            }
            2 -> {
                val scope = p1 as ProducerScope<Boolean>
                val layout = target as CoordinatorLayout
                val viewId = index
                // trySend is used because the layout callback cannot suspend; a value is dropped
                // if the channel cannot take it.
                val listener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                    scope.trySend(layout.children.any { it.id == viewId })
                }
                layout.addOnLayoutChangeListener(listener)
                // The current state is sent first, so collectors need not wait for a layout pass
                // to get a value.
                scope.send(layout.children.any { it.id == viewId })
                // Suspends until the channel closes or the collector cancels, then detaches the
                // listener.
                scope.awaitClose { layout.removeOnLayoutChangeListener(listener) }
            }
            3 -> {
                // The counter is shared by all collectors of the array, and each one decrements it
                // exactly once when it stops.
                val counter = secondary as AtomicInteger
                val resultChannel = target as SendChannel<IndexedValue<Any?>>
                try {
                    val flows = data as Array<Flow<Any?>>
                    flows[index].collect { value -> resultChannel.send(IndexedValue(index, value)) }
                } finally {
                    // The finally block runs on completion, failure or cancellation, so with three
                    // flows the counter goes 3, 2, 1, 0 and only the last collector closes the
                    // channel.
                    if (counter.decrementAndGet() == 0) {
                        resultChannel.close(null)
                    }
                }
            }
            else -> {
                val listState = data as LazyListState
                val years = secondary as IntRange
                val calendarMonth = target as CalendarMonth
                // With years.first 10, index 12 and monthNumber 3, the item is (12 - 10) * 12 + 3
                // - 1 = 26; the minus one maps month 1 to offset 0.
                listState.scrollToItem((index - years.first) * 12 + calendarMonth.monthNumber - 1, 0)
            }
        }
    }
}
