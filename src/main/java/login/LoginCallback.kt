package login

import android.content.Intent
import app.context.AppContextHolder
import app.error.ErrorInfo
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import geocaching.auth.OAuthHolder
import oauth.AuthCallback

/**
 * Callback of the Geocaching login that AuthInterceptor starts when a request has no access
 * token: it records the result in [OAuthHolder] and wakes the request thread waiting on
 * [OAuthHolder.LOCK] (the same steps as the geotagged-media module's login callback).
 */
class LoginCallback() : AuthCallback {

    /**
     * The form the geotagged-media module builds, with its callback kind: kind 21 is this login
     * callback (the module's own onAuthSuccess / onAuthFailed steps).
     */
    constructor(kind: Int) : this() {
        check(kind == 21) { "case $kind not written" }
    }

    override fun onAuthSuccess() {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 3) {
            (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(category, null), "authSuccess()", null)
        }

        // The login ran in the browser: bring the last activity back to front (CLEAR_TOP brings
        // the existing instance forward and closes the activities started above it).
        val lastActivity = AppContextHolder.lastActivity
        if (lastActivity != null && !lastActivity.isFinishing) {
            val intent = Intent(lastActivity, lastActivity.javaClass)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            lastActivity.startActivity(intent)
        }

        finishLogin(ErrorInfo.ok())
    }

    override fun onAuthFailed(error: ErrorInfo?) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 3) {
            (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(category, null), "authFailed($error)", null)
        }
        finishLogin(error)
    }

    /**
     * The result is stored before the notify, so the waiting thread reads it after waking.
     */
    private fun finishLogin(result: ErrorInfo?) {
        OAuthHolder.loginInProgress = false
        OAuthHolder.lastResult = result
        synchronized(OAuthHolder.LOCK) {
            (OAuthHolder.LOCK as java.lang.Object).notifyAll()
        }
    }
}
