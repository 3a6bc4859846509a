package app.prefs

import app.exitlog.ExitLogPrefs
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

/**
 * Preferences of the start screen's out-of-memory page.
 */
object OomPrefs {

    /**
     * The page shows while the last crash was an OutOfMemoryError: the same preference as
     * [ExitLogPrefs.lastCrashOomLazy].
     */
    val showPage: PrefBoolean
        get() = ExitLogPrefs.lastCrashOomLazy.value
}
