package app.reporting

import app.report.CrashReporter
import settings.SettingsEditor

/**
 * The crash report in the form that puts a handled failure's details into an editor: the caller
 * hands a lambda that puts its values (LambdaDispatcher case 28 puts the offline POI databases'
 * paths when reading the required icons fails), and the report carries them as its message.
 */
class ErrorReporter private constructor() {

    /**
     * Reports [e], a failure the caller has handled, with the details that [details] puts into a
     * new [SettingsEditor]. The caller carries on; nothing is thrown.
     */
    fun report(e: Throwable, details: (SettingsEditor) -> Any?) {
        CrashReporter.get().report(e) {
            val editor = SettingsEditor()
            details(editor)
            editor.toString()
        }
    }

    companion object {

        private val instance = ErrorReporter()

        /** The shared reporter. */
        @JvmStatic
        fun getInstance(): ErrorReporter = instance
    }
}
