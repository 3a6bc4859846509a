package app.geo

import android.os.Build
import app.system.AndroidVersion

/**
 * Whether this Android hands speech-recognizer results to the app in its intents
 * (RecognizerResultsIntent's voice-search results came with Android 2.2, API 8).
 */
internal val AndroidVersion.isSpeechSupported: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO
