package app.sound

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import app.context.AppContextHolder

/**
 * One sound picked by the user (a ringtone or notification sound given by its [uri]), played
 * once on the stream chosen in the settings. A clip is released with [release] before the next
 * one is made.
 */
class SoundClip(val uri: Uri) {

    private var player: MediaPlayer? = null

    /** Plays the sound from the start; a clip already playing starts over. */
    @Synchronized
    fun play() {
        stop()
        try {
            val mp = MediaPlayer()
            mp.setAudioAttributes(
                AudioAttributes.Builder().setLegacyStreamType(SoundPlayer.getStreamType()).build()
            )
            mp.setDataSource(AppContextHolder.app, uri)
            mp.setOnCompletionListener { done -> releasePlayer(done) }
            mp.setOnErrorListener { failed, what, extra ->
                Log.w(TAG, "play($uri), error $what/$extra")
                releasePlayer(failed)
                true
            }
            mp.prepare()
            player = mp
            mp.start()
        } catch (e: Exception) {
            Log.e(TAG, "play($uri)", e)
            stop()
        }
    }

    /** Stops the sound and frees its player. */
    @Synchronized
    fun stop() {
        val mp = player ?: return
        player = null
        try {
            if (mp.isPlaying) {
                mp.stop()
            }
        } catch (e: IllegalStateException) {
            // not prepared yet, nothing to stop
        }
        mp.release()
    }

    @Synchronized
    private fun releasePlayer(mp: MediaPlayer) {
        if (player === mp) {
            player = null
        }
        mp.release()
    }

    companion object {

        private const val TAG = "SoundClip"

        /** Stops and frees [clip]; a null clip (nothing played yet) is ignored. */
        @JvmStatic
        fun release(clip: SoundClip?) {
            clip?.stop()
        }
    }
}
