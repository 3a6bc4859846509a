package app.config

import o.AppVersion

/**
 * Facts about the running build, in the form its Kotlin callers use
 * (`AppConfig.getInstance().isDebug()`); they are read from [AppVersion].
 */
object AppConfig {

    @JvmStatic
    fun getInstance(): AppConfig = this

    /** Whether the running app is a debuggable build. */
    fun isDebug(): Boolean = AppVersion.isDebug()
}
