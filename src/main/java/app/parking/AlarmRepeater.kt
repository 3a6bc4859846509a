package app.parking

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Helper class used to delegate alarms.
 */
class AlarmRepeater(
    private val callback : ParkingTimeConsumer,
    private val startTime : Long,
    private val thresholds : LongArray
) {

    // list of all planned alarms
    private var alarmTimes: MutableList<Long> = mutableListOf()

    // next start time for callback
    private var nextTime: Long = 0

    /**
     * Main method to handle repetition.
     */
    suspend fun run(
        scope: CoroutineScope
    ) {
        // initial call in separate coroutine
        scope.launch {
            // The first callback runs in its own coroutine, so waiting for the thresholds starts
            // at once and is not held up by it.
            callback.accept(startTime - System.currentTimeMillis())
        }

        // prepare list of thresholds, the largest (earliest alarm) first
        alarmTimes = thresholds
            .toMutableList()
            .apply { sortDescending() }
        // With no thresholds, the first callback is the only one made.
        if (alarmTimes.isEmpty() || !scope.isActive) {
            return
        }

        // take the first threshold (largest) and wait for it
        nextTime = alarmTimes.removeAt(0)
        // Each alarm is due at startTime minus its threshold, e.g. startTime 3,600,000 and
        // threshold 600,000 give 3,000,000. A time already past is not waited for and fires at
        // once.
        var waitTime = (startTime - nextTime) - System.currentTimeMillis()
        if (waitTime > 0) {
            delay(waitTime.toDuration(DurationUnit.MILLISECONDS))
        }

        // notify callback and wait for the next threshold
        while (scope.isActive) {
            try {
                // A failing callback is logged and not rethrown, so the later thresholds still
                // fire.
                callback.accept(nextTime)
            } catch (e: Exception) {
                val category = LogCategory.f
                if (category.b.a <= 5) {
                    (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null),
                        "start($startTime, ${thresholds.joinToString()}), " +
                                "alarm callback failed (threshold=$nextTime)", e)
                }
            }
            // The loop ends after the smallest threshold has fired, or on cancellation.
            if (alarmTimes.isEmpty() || !scope.isActive) {
                break
            }

            // take another mark and wait for it
            nextTime = alarmTimes.removeAt(0)
            // The thresholds are sorted largest first, so each due time is the same or later.
            // Duplicate thresholds therefore fire back to back.
            waitTime = (startTime - nextTime) - System.currentTimeMillis()
            if (waitTime > 0) {
                delay(waitTime.toDuration(DurationUnit.MILLISECONDS))
            }
        }
    }
}
