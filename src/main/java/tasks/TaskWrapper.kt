package tasks

import app.sound.SoundPlayer
import app.sound.TtsInitCallback
import app.sound.TtsPlayer
import app.sound.TtsState

/**
 * Init callbacks of speech engines that wrap an action run once the engine is ready. Built with
 * a case number; the program builds only case 10.
 *
 * - 10: the engine that the start-up hands to SoundPlayer (StartupViewModel): when it is ready,
 *   [action] runs on it and the engine stays SoundPlayer's player, ready for the first text. When
 *   it fails, it is dropped from SoundPlayer and released, so the next text creates an engine again.
 */
class TaskWrapper(private val action: (TtsPlayer) -> Unit, private val kind: Int) : TtsInitCallback {

    override fun onReady(ttsPlayer: TtsPlayer) {
        when (kind) {
            10 -> action(ttsPlayer)
            else -> throw IllegalArgumentException("TaskWrapper case $kind not written")
        }
    }

    override fun onError2(statusCode: Int) {
        when (kind) {
            10 -> {
                val player = SoundPlayer.player
                if (player != null && player.state == TtsState.FAILED) {
                    SoundPlayer.player = null
                    player.destroy()
                }
            }
            else -> throw IllegalArgumentException("TaskWrapper case $kind not written")
        }
    }
}
