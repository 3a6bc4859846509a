package intents

import android.content.Intent
import com.dradenia.kmp.logger.logD

/**
 * Logs an intent that a screen received (its action, data, flags and extras) at debug level in
 * the CORE category, before the screen handles it; a null intent is logged as such.
 */
fun Intent?.debug() {
    val intent = this
    logD {
        if (intent == null) {
            "intent: null"
        } else {
            val extras = intent.extras
            val extrasText = extras?.keySet()?.joinToString(", ", "{", "}") { key ->
                @Suppress("DEPRECATION")
                "$key=${extras.get(key)}"
            } ?: "{}"
            "intent: action=${intent.action}, data=${intent.dataString}, " +
                    "flags=0x${Integer.toHexString(intent.flags)}, extras=$extrasText"
        }
    }
}
