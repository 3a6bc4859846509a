package voice

import app.sound.TtsPlayer
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.values.PrefNavigationChooseVoice

/**
 * Voice checks run on a speech engine that has just started. Built with a case number; the
 * program builds only case 4.
 *
 * - 4: the start-up check for a user who has selected no voice yet (StartupViewModel): the
 *   engine reached ready, so it speaks the current language, and text to speech ("TTS", see
 *   PrefNavigationChooseVoice.defaultSummary) becomes the selected voice.
 */
class VoiceCheck(private val kind: Int) : (TtsPlayer) -> Unit {

    override fun invoke(player: TtsPlayer) {
        when (kind) {
            4 -> {
                val pref = Prefs.settingsHolder11.value as PrefNavigationChooseVoice
                // only when still nothing is selected (the user may have chosen one meanwhile)
                if (pref.voiceName.isNullOrBlank()) {
                    pref.selectVoice("TTS")
                }
            }
            else -> throw IllegalArgumentException("VoiceCheck case $kind not written")
        }
    }
}
