package exitlog

import app.exitlog.ExitLogPrefs
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

/**
 * Exit-log settings under the name the start screen's actions use.
 */
object ExitLogSettings {

    /**
     * The out-of-memory flag of the last crash, the same preference as
     * [ExitLogPrefs.lastCrashOomLazy]: the start screen's out-of-memory page clears it on
     * "Continue".
     */
    @JvmField
    val enabledPref: Lazy<PrefBoolean> = ExitLogPrefs.lastCrashOomLazy
}
