package support

import app.remoteconfig.RemoteConfigKeys
import app.remoteconfig.RemoteConfigValue

/**
 * Where the app sends a user's message to its makers; each channel reads its address from the
 * remote configuration (with the resource default).
 */
enum class SupportChannel(private val uri: RemoteConfigValue) {

    /** Crash reports that the user sends by e-mail (CrashReportScreen). */
    CRASH_REPORTS(RemoteConfigKeys.supportEmailUri);

    /**
     * The e-mail address of this channel, without the "mailto:" of the configured uri.
     */
    fun getAddress(): String = uri.getString().removePrefix("mailto:")
}
