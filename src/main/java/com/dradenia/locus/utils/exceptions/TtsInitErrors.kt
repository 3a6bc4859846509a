package com.dradenia.locus.utils.exceptions

import android.speech.tts.TextToSpeech

/**
 * Message for a failed text-to-speech initialisation status code: the name of the
 * TextToSpeech error constant and the code itself, e.g. "TTS initialization failed:
 * ERROR_NOT_INSTALLED_YET (-9)". Unknown codes are shown as a number only.
 */
internal val Int.textTtsInitError: String
    get() {
        val name = when (this) {
            TextToSpeech.ERROR -> "ERROR"
            TextToSpeech.ERROR_SYNTHESIS -> "ERROR_SYNTHESIS"
            TextToSpeech.ERROR_SERVICE -> "ERROR_SERVICE"
            TextToSpeech.ERROR_OUTPUT -> "ERROR_OUTPUT"
            TextToSpeech.ERROR_NETWORK -> "ERROR_NETWORK"
            TextToSpeech.ERROR_NETWORK_TIMEOUT -> "ERROR_NETWORK_TIMEOUT"
            TextToSpeech.ERROR_INVALID_REQUEST -> "ERROR_INVALID_REQUEST"
            TextToSpeech.ERROR_NOT_INSTALLED_YET -> "ERROR_NOT_INSTALLED_YET"
            else -> null
        }
        return if (name != null) {
            "TTS initialization failed: $name ($this)"
        } else {
            "TTS initialization failed, code $this"
        }
    }
