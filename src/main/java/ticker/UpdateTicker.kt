package ticker

import java.util.Date

/**
 * Time stamps for forced refreshes: each [current] is the wall-clock moment of the call, so a value emitted
 * with it differs from the previous one.
 */
object UpdateTicker {

    @JvmStatic
    fun current(): Date = Date()
}
