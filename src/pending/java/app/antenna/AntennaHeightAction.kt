package app.antenna

import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

import androidx.compose.ui.semantics.ScrollAxisRange as ScrollRange
import androidx.compose.ui.semantics.SemanticsActions as SemanticsKeys
import androidx.compose.ui.semantics.SemanticsProperties as SemanticsPropertyKeys

import app.bluetooth.device.BluetoothSensor
import app.bluetooth.device.GnssTracker
import app.bluetooth.device.InitCommandsCoroutine
import app.bluetooth.device.SicDevice
import app.bluetooth.device.StonexDevice

import app.animation.AnimatedValue
import app.context.FormatUtils
import app.frames.ScrollFrameCallback
import app.geometry2.Offset
import app.gestures.ScrollHandle
import app.motion.MotionKit
import app.scroll.ScrollController

/**
 * Suspend action whose behaviour is selected by [kind]; most kinds push the antenna
 * [height] to a device or apply the value to a scroll or animation target.
 */
class AntennaHeightAction(
    var target: Any?,
    var height: Float,
    val kind: Int,
) : suspend (Any?) -> Any {

    /**
     * Each secondary constructor fixes the kind: 5 pushes the height to a GnssTracker, 6 animates
     * a scroll by height, and 0 forwards scroll deltas to a session.
     */
    constructor(height: Float, device: GnssTracker) : this(device, height, 5)

    constructor(height: Float) : this(null, height, 6)

    constructor(session: ScrollSession) : this(session, 0f, 0)

    override suspend fun invoke(arg: Any?): Any {
        when (kind) {
            0 -> {
                val delta = (arg as Number).toFloat()
                val session = target as ScrollSession
                // Throws IllegalStateException when the node has no offset-scroll action.
                val scrollAction = checkNotNull(
                    session.node.config.entries.get(SemanticsKeys.ScrollByOffset)
                            as (suspend (Offset) -> Offset)?
                )
                session.node.config.getValue(SemanticsPropertyKeys.VerticalScrollAxisRange) as ScrollRange
                // pack (x = 0, y = delta) into a single long value
                val packed = (0f.toRawBits().toLong() shl 32) or
                        (delta.toRawBits().toLong() and 0xffffffffL)
                // With delta 5f the packed long is 0x40A00000, and x stays at 0 bits.
                val consumed = scrollAction(Offset(packed))
                // consumed vertical part is stored in the lower 32 bits
                return Float.fromBits((consumed.packed and 0xffffffffL).toInt())
            }
            1 -> {
                (target as ScrollController).scrollBy(height)
            }
            2 -> {
                (target as AnimatedValue).animator.snapTo(height)
            }
            3 -> {
                val category = LogCategory.CORE
                // The debug line is written only when the category priority is 3 or lower.
                if (category.minPriority.value <= 3) {
                    val logger: ILogger = Logger.instance ?: LoggerDefault
                    logger.debug(
                        Logger.buildTag(category, null),
                        "enableImuUnitAndSetAntenna(), post-scope",
                        null
                    )
                }
                val device = target as SicDevice
                BluetoothSensor.writeLine(device, "#SIC,,SET,GNSS.PSIC.SICTCM,1")
                BluetoothSensor.writeLine(device, "#SIC,,SET,ANTENNA.MEASUREMENT.METHOD,16")
                BluetoothSensor.writeLine(
                    device,
                    "#SIC,,SET,ANTENNA.MEASUREMENT.HEIGHT," + (height * 1000f).toInt()
                )
                device.launchJob { InitCommandsCoroutine(3, device).run() }
            }
            4 -> {
                val device = target as StonexDevice
                BluetoothSensor.writeLine(device, "LOG,GEINS,ONTIME,1HZ")
                // Clamped, so a height of 40f sends 30000 and -40f sends -30000.
                BluetoothSensor.writeLine(
                    device,
                    "SET,DEVICE.ANT_HEIGHT," + (height * 1000f).toInt().coerceIn(-30000, 30000)
                )
            }
            5 -> {
                val device = target as GnssTracker
                // Sent as a three-decimal number instead of integer thousandths.
                BluetoothSensor.writeLine(
                    device,
                    "SET,INS.ANTHEIGHT," + FormatUtils.formatDecimal(height, 3)
                )
            }
            else -> {
                // Covers kind 6 and any unmatched kind, and animates from 0 to height.
                val scope = arg as ScrollHandle
                val previous = kotlin.jvm.internal.Ref.FloatRef()
                val state = MotionKit.createState(0f, height)
                val spec = MotionKit.defaultSpec()
                val onFrame = ScrollFrameCallback(12, previous, scope)
                MotionKit.runAnimation(state, spec, false, onFrame)
            }
        }
        // Only kind 0 returns a value; every other kind yields Unit.
        return Unit
    }
}
