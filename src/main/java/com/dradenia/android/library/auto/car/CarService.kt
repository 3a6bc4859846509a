/*
 * Car app service whose two onCreateSession overloads both delegate to createSession. That method
 * logs the call, runs the app's initialization check, and returns a new CarSession. The host
 * validator lets any host connect in debuggable builds and only allowlisted hosts otherwise.
 */
package com.dradenia.android.library.auto.car

import android.content.pm.ApplicationInfo
import androidx.car.app.CarAppService
import androidx.car.app.Session
import androidx.car.app.SessionInfo
import androidx.car.app.validation.HostValidator
import app.ads.AppHelpers
import app.auto.CarSession
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

/**
 * Service instance for Auto.
 */
class CarService : CarAppService() {

    override fun onCreateSession(): Session {
        return createSession(null)
    }

    override fun onCreateSession(sessionInfo: SessionInfo): Session {
        return createSession(sessionInfo)
    }

    fun createSession(sessionInfo: SessionInfo?): CarSession {
        val category = LogCategory.DEFAULT
        // The debug message is built only when the category's minimum priority is at most 3.
        if (category.minLevel.priority <= 3) {
            val logger = Logger.instance
            (logger ?: LoggerDefault).debug(Logger.buildTag(category, null), "createSession($sessionInfo)", null)
        }
        // Runs before CarSession is constructed, so the session is created after the
        // initialization check.
        AppHelpers.checkInitialization(baseContext)
        return CarSession()
    }

    override fun createHostValidator(): HostValidator {
        val category = LogCategory.DEFAULT
        if (category.minLevel.priority <= 3) {
            val logger = Logger.instance
            (logger ?: LoggerDefault).debug(Logger.buildTag(category, null), "createHostValidator()", null)
        }
        // Reads the debuggable flag from the installed application info.
        return if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            HostValidator.ALLOW_ALL_HOSTS_VALIDATOR
        } else {
            // Non-debuggable builds accept only hosts listed in the allowlist array resource.
            HostValidator.Builder(applicationContext)
                .addAllowedHosts(androidx.car.app.R.array.hosts_allowlist_sample)
                .build()
        }
    }
}
