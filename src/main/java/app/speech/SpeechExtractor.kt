package app.speech

import android.content.Intent
import android.speech.RecognizerIntent
import android.speech.RecognizerResultsIntent

/**
 * The text a speech recognizer put into an intent that starts the app (a voice search or a spoken
 * query handed on by the system): its best match.
 */
object SpeechExtractor {

    /**
     * The first (best) of the recognizer's results in [intent]: RecognizerIntent's results, else
     * the voice-search result strings; null when the intent carries neither.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun extractText(intent: Intent): CharSequence? {
        val results = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            ?: intent.getStringArrayListExtra(RecognizerResultsIntent.EXTRA_VOICE_SEARCH_RESULT_STRINGS)
        return results?.firstOrNull { it.isNotBlank() }
    }
}
