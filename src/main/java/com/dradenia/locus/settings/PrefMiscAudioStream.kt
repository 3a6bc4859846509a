/*
 * A list preference that chooses between a music and a notification audio stream. onShow resets
 * SoundPlayer.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.ui6.AnnotatedText
import weltatra.android.locus.R
import app.sound.SoundPlayer
import java.util.HashMap

/**
 * Preference for the audio stream used by the app.
 */
class PrefMiscAudioStream(
    titleId: Int,
    imageResId: Int,
    key: String,
    defValue: String,
    params: HashMap<String, Any>? = null
) : PrefList(
    titleId,
    imageResId,
    key,
    defValue,
    extras = params
) {

    override fun getItems(): Array<AnnotatedText> {
        return arrayOf(
            AnnotatedText(R.string.pref_misc_audio_stream_music),
            AnnotatedText(R.string.pref_misc_audio_stream_notify)
        )
    }

    override fun getValues(): Array<String> {
        // "0" pairs with the music label and "1" with the notification label, so the order must
        // match getItems.
        return arrayOf(
            "0",
            "1"
        )
    }

    override fun onShow() {
        SoundPlayer.reset()
    }
}
