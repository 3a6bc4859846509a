package ticker

import java.util.Date
import java.util.concurrent.atomic.AtomicLong

/**
 * Time stamps for forced refreshes: each [current] is the wall-clock moment of the call, or one millisecond
 * past the previous stamp if that is later, so a value emitted with it differs from the previous one.
 */
object UpdateTicker {

    private val last = AtomicLong()

    @JvmStatic
    fun current(): Date = Date(last.updateAndGet { prev -> maxOf(System.currentTimeMillis(), prev + 1) })
}
