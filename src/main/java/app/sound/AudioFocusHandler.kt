package app.sound

import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import androidx.annotation.RequiresApi

/**
 * Audio focus held by [TtsPlayer] while it speaks: other audio ducks until [abandonFocus]. The
 * stream is the one chosen in the settings ([SoundPlayer.getStreamType]).
 */
abstract class AudioFocusHandler {

    /** Asks for transient, duckable focus; true when it is granted. */
    abstract fun requestFocus(): Boolean

    /** Gives the focus back. */
    abstract fun abandonFocus()

    /** Focus changes need no action: speech goes on ducked or is stopped by the player itself. */
    protected val changeListener = AudioManager.OnAudioFocusChangeListener { }
}

/**
 * Focus through [AudioFocusRequest] (Android 8 and newer); the same request is abandoned.
 */
@RequiresApi(26)
class FocusRequestApi26 : AudioFocusHandler() {

    private val request: AudioFocusRequest =
        AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setLegacyStreamType(SoundPlayer.getStreamType())
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            .setOnAudioFocusChangeListener(changeListener)
            .build()

    override fun requestFocus(): Boolean =
        SoundPlayer.getAudioManager().requestAudioFocus(request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED

    override fun abandonFocus() {
        SoundPlayer.getAudioManager().abandonAudioFocusRequest(request)
    }
}

/**
 * Focus through the stream-based calls of Android before 8.
 */
class FocusRequestLegacy : AudioFocusHandler() {

    @Suppress("DEPRECATION")
    override fun requestFocus(): Boolean =
        SoundPlayer.getAudioManager().requestAudioFocus(
            changeListener,
            SoundPlayer.getStreamType(),
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
        ) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED

    @Suppress("DEPRECATION")
    override fun abandonFocus() {
        SoundPlayer.getAudioManager().abandonAudioFocus(changeListener)
    }
}
