package app.sound

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.Log
import androidx.annotation.RawRes
import app.context.AppContextHolder
import com.dradenia.android.library.androidCore.settings.values.PrefString

/**
 * The app's audio output: short sounds (beeps, alerts) and speech. Both go to the audio stream
 * chosen in the settings (music or notification).
 */
object SoundPlayer {

    private const val TAG = "SoundPlayer"

    /** Audio stream for sounds and speech: "0" music, "1" notification. */
    private val audioStreamSetting = PrefString("KEY_S_MAIN_AUDIO_STREAM", "0")

    private val lock = Any()

    /**
     * Speech engine. The app's start-up sets it early so it is ready when needed; otherwise it is
     * created on first use. Null after [reset].
     */
    @JvmStatic
    var player: TtsPlayer?
        get() = synchronized(lock) { tts }
        set(value) {
            synchronized(lock) {
                tts = value
                awaitingInit = false
            }
        }

    private var tts: TtsPlayer? = null

    /** True while an engine created here has not reported it is ready; texts wait meanwhile. */
    private var awaitingInit = false

    /** Texts to speak once the engine is ready: text, utterance id, keepOld. */
    private val pendingSpeech = ArrayList<Triple<String, String, Boolean>>()

    /** Player of the sound being played. */
    private var mediaPlayer: MediaPlayer? = null

    /** The audio stream chosen in the settings, as an AudioManager.STREAM_* value. */
    @JvmStatic
    fun getStreamType(): Int =
        if (audioStreamSetting.currentValue == "1") AudioManager.STREAM_NOTIFICATION else AudioManager.STREAM_MUSIC

    @JvmStatic
    fun getAudioManager(): AudioManager =
        AppContextHolder.app.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Stops any sound and speech and drops the speech engine, so the next text starts a new one
     * with the current settings (engine, language, stream).
     */
    @JvmStatic
    fun reset() {
        val old: TtsPlayer?
        synchronized(lock) {
            old = tts
            tts = null
            awaitingInit = false
            pendingSpeech.clear()
        }
        old?.destroy()
        stopSound()
    }

    /** Releases the sound player and the speech engine when a screen that used them closes ([reset]). */
    @JvmStatic
    fun release() = reset()

    /** Plays the raw sound resource [resId] [count] times in a row. */
    @JvmStatic
    fun play(@RawRes resId: Int, count: Int) {
        if (count <= 0) {
            return
        }
        val context = AppContextHolder.app
        var player: MediaPlayer? = null
        try {
            val afd = context.resources.openRawResourceFd(resId) ?: return
            player = MediaPlayer()
            afd.use { player.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
            start(player, count)
        } catch (e: Exception) {
            Log.e(TAG, "play($resId, $count)", e)
            discard(player)
        }
    }

    /**
     * Plays the sound file at [path] once. [flag] is accepted as the callers pass it; what it
     * selected is not known, and it changes nothing here.
     */
    @JvmStatic
    fun playSoundFile(path: String, @Suppress("UNUSED_PARAMETER") flag: Boolean) {
        var player: MediaPlayer? = null
        try {
            player = MediaPlayer()
            player.setDataSource(path)
            start(player, 1)
        } catch (e: Exception) {
            Log.e(TAG, "playSoundFile($path)", e)
            discard(player)
        }
    }

    /** Releases a player that ended or failed, and forgets it if it is the stored one. */
    private fun discard(player: MediaPlayer?) {
        synchronized(lock) {
            if (mediaPlayer === player) {
                mediaPlayer = null
            }
        }
        player?.release()
    }

    private fun start(player: MediaPlayer, count: Int) {
        stopSound()
        player.setAudioAttributes(AudioAttributes.Builder().setLegacyStreamType(getStreamType()).build())
        var left = count
        player.setOnCompletionListener { mp ->
            left--
            if (left > 0) {
                mp.seekTo(0)
                mp.start()
            } else {
                discard(mp)
            }
        }
        player.setOnErrorListener { mp, what, extra ->
            Log.w(TAG, "sound error $what/$extra")
            discard(mp)
            true
        }
        player.prepare()
        synchronized(lock) {
            mediaPlayer = player
        }
        player.start()
    }

    private fun stopSound() {
        val player = synchronized(lock) {
            mediaPlayer.also { mediaPlayer = null }
        } ?: return
        try {
            player.stop()
        } catch (e: IllegalStateException) {
            // not started yet
        }
        player.release()
    }

    /** Joins texts to speak into one utterance. */
    @JvmStatic
    fun joinTexts(texts: List<String?>): String =
        texts.filter { !it.isNullOrBlank() }.joinToString(", ")

    /** Speaks [text], after anything already queued. */
    @JvmStatic
    fun speakText(text: String) {
        speak(text, false, null)
    }

    /**
     * Speaks [text]; with [keepOld] the speech already queued is dropped first (the engine's
     * flush mode). [id] names the utterance (a time stamp when null or blank). [flag] is the
     * fourth argument callers pass (the countdown passes true for its first announcement only);
     * what it selected is not known, and it changes nothing here.
     */
    @JvmStatic
    fun speak(text: String, keepOld: Boolean, id: String? = null, @Suppress("UNUSED_PARAMETER") flag: Boolean = false) {
        if (text.isBlank()) {
            return
        }
        val utteranceId = id ?: ""
        var engine: TtsPlayer? = null
        var create = false
        synchronized(lock) {
            if (tts != null && !awaitingInit) {
                engine = tts
            } else {
                pendingSpeech.add(Triple(text, utteranceId, keepOld))
                if (tts == null) {
                    create = true
                    awaitingInit = true
                }
            }
        }
        engine?.play(text, utteranceId, keepOld)
        if (create) {
            createEngine()
        }
    }

    /**
     * [speak] in the form Kotlin uses for default arguments: bit 2 of [mask] set means [id] was
     * left out. [flag] (bit 3) is what callers pass as false; its meaning is not known and it is
     * not used.
     */
    @JvmStatic
    fun speak(soundPlayer: SoundPlayer, text: String, keepOld: Boolean, id: String?, flag: Boolean, mask: Int) {
        soundPlayer.speak(text, keepOld, if (mask and 4 != 0) null else id, if (mask and 8 != 0) false else flag)
    }

    private fun createEngine() {
        val engine = TtsPlayer(object : TtsInitCallback {
            override fun onReady(ttsPlayer: TtsPlayer) {
                val queued: List<Triple<String, String, Boolean>>
                synchronized(lock) {
                    if (tts !== ttsPlayer) {
                        return
                    }
                    awaitingInit = false
                    queued = ArrayList(pendingSpeech)
                    pendingSpeech.clear()
                }
                for ((text, id, keepOld) in queued) {
                    ttsPlayer.play(text, id, keepOld)
                }
            }

            override fun onError2(statusCode: Int) {
                Log.w(TAG, "speech engine failed, status $statusCode")
                synchronized(lock) {
                    tts = null
                    awaitingInit = false
                    pendingSpeech.clear()
                }
            }
        })
        synchronized(lock) {
            tts = engine
        }
    }
}
