package analytics

import com.dradenia.locus.basic.features.parking.ParkingService

/**
 * Runnable bound to [target]; [kind] picks what it does with it. Kind 2 is the parking service's
 * update, held with its alarm consumer: it shows the service's current parking state (name, end
 * time, distance) in its notification again.
 */
class TaskRunnable(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            2 -> (target as ParkingService).refreshNotification()
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
