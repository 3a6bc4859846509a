package app.bluetooth.device

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Sends one fixed command batch chosen by taskIndex; any index other than 0, 1 or 2, including a
 * negative one, runs the setup batch.
 */
class CommandSequence(private val owner: GnssTracker, private val taskIndex: Int) : suspend (CoroutineScope) -> Unit {

		/**
		 * The form the Java sites build it in, as the coroutine body they hand to the tracker's
		 * launchJob (the continuation slot is unused).
		 */
		constructor(owner: GnssTracker, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?, taskIndex: Int) :
			this(owner, taskIndex)

		/** Runs the batch as a launched coroutine body. */
		override suspend fun invoke(scope: CoroutineScope) = run()

		suspend fun run() {
			when (taskIndex) {
				0 -> {
					BluetoothSensor.writeLine(owner, "UNLOG,INS.NAVI")
				}
				1 -> {
					BluetoothSensor.writeLine(owner, "LOG,INS.NAVI,ONTIME,1")
				}
				2 -> {
					BluetoothSensor.writeLine(owner, "SET,HEART,60")
					BluetoothSensor.writeLine(owner,"GET,POWER.BATTERYLEVEL")
					// This branch never returns; only cancelling the calling coroutine ends it, at
					// the delay.
					while (true) {
						// Every 30 seconds, resend the heartbeat setting and the battery level request.
						delay(30000L.toDuration(DurationUnit.MILLISECONDS))
						BluetoothSensor.writeLine(owner, "SET,HEART,60")
						BluetoothSensor.writeLine(owner, "GET,POWER.BATTERYLEVEL")
					}
				}
				else -> {
					// request the expiry date:
					BluetoothSensor.writeLine(owner, "GET,EXPIREDATE")

					// Set the NMEA messages to be logged by the receiver, saving the configuration after each:
					BluetoothSensor.writeLine(owner, "LOG,GSA,ONTIME,1")
					BluetoothSensor.writeLine(owner, "SAVECONFIG")

					BluetoothSensor.writeLine(owner, "LOG,GGA,ONTIME,1")
					BluetoothSensor.writeLine(owner, "SAVECONFIG")

					BluetoothSensor.writeLine(owner, "LOG,GST,ONTIME,1")
					BluetoothSensor.writeLine(owner, "SAVECONFIG")

					BluetoothSensor.writeLine(owner, "LOG,GSV,ONTIME,1")
					BluetoothSensor.writeLine(owner, "SAVECONFIG")
				}
			}
		}
	}
