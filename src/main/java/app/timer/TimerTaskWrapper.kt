package app.timer

import app.sound.TtsPlayer
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.util.TimerTask

/**
 * Pause timer of one utterance of [parent]: runs when the engine has not reported the start of
 * utterance [utId] in time (its onStart cancels the timer first). The timer is dropped, the
 * player's count of such misses goes up, and the audio focus held for the utterance is given back
 * so other audio is not kept ducked.
 */
class TimerTaskWrapper(
    private val parent: TtsPlayer,
    private val utId: String
) : TimerTask() {

    override fun run() {
        synchronized(parent.timerLock) {
            parent.timers.remove(utId)?.cancel()
        }
        val missed = parent.activeCount.incrementAndGet()
        val category = LogCategory.CORE
        if (category.minPriority.value <= 5) {
            (Logger.instance ?: LoggerDefault).warn(
                Logger.buildTag(category, null),
                "run(), utterance '$utId' did not start in time, missed: $missed",
                null
            )
        }
        if (parent.currentUtteranceId == utId) {
            parent.focusRequest?.abandonFocus()
            parent.focusRequest = null
        }
    }
}
