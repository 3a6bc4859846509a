/*
 * Receives utterance progress from the player's TextToSpeech engine and moves the chunk sequence
 * forward. onStart cancels the utterance's pause timer under the player's timerLock and zeroes
 * activeCount. onDone plays the next pending chunk or, when none remain, releases audio focus. The
 * two-argument onError also shows a warning toast and releases focus, while the one-argument form
 * only logs.
 */
package app.sound

import android.speech.tts.UtteranceProgressListener
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

/**
 * Listener for progress of TTS utterances.
 */
internal class TtsProgressListener(
    /** Parent TTS. */
    private val player: TtsPlayer
) : UtteranceProgressListener() {

    override fun onStart(utteranceId: String) {
        // TTS started, so stop the timer loop
        synchronized(player.timerLock) {
            // remove returns null when the timer has already fired and been removed, or when it
            // was never set, so the cancel is skipped.
            player.timers.remove(utteranceId)?.cancel()
        }

        // restart the counter
        player.activeCount.set(0)
    }

    override fun onError(utteranceId: String?) {
        val category = LogCategory.CORE
        if (category.minPriority.priority <= 6) {
            (Logger.logger ?: LoggerDefault).e(
                Logger.getTag(category, null),
                "onError($utteranceId)",
                null
            )
        }
    }

    override fun onError(utteranceId: String, errorCode: Int) {
        val category = LogCategory.CORE
        if (category.minPriority.priority <= 6) {
            (Logger.logger ?: LoggerDefault).e(
                Logger.getTag(category, null),
                "onError($utteranceId, $errorCode)",
                null
            )
        }
        ToastBuilder(MessageType.WARNING, ToastDuration.SHORT).apply {
            text = "T:TTS Service error, code: $errorCode"
        }.show(0L)
        // Releasing focus here lets the next playInner request it anew. Pending chunks are left in
        // place.
        player.focusRequest?.abandonFocus()
        player.focusRequest = null
    }

    override fun onDone(utteranceId: String) {
        // handle incorrect utterance id
        if (player.currentUtteranceId.isEmpty() || utteranceId.isEmpty()) {
            return
        }

        // check if there is a chunk ID
        if (player.currentUtteranceId == utteranceId) {

            // check if there is another chunk to play
            val pendingChunks = player.pendingChunks
            // Each finished chunk starts the next one under the same id, and returning keeps focus
            // held between chunks.
            if (!pendingChunks.isNullOrEmpty()) {
                player.playInner(
                    text = player.pendingChunks?.removeAt(0) ?: "",
                    utteranceId = player.currentUtteranceId,
                    keepOld = false
                )
                return
            }
            // check of audio focus
        }
        // Focus is released only when the finished utterance is the current one, so a done event
        // for any other id leaves focus held.
        if (player.currentUtteranceId == utteranceId) {
            player.focusRequest?.abandonFocus()
            player.focusRequest = null
        }
    }
}
