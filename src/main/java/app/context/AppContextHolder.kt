/*
 * Process-wide holder of the application and activity references used as a context. The context
 * property resolves to the current activity if it is not finishing, then to the fallback activity
 * if that is not finishing, and finally to the application. Two separate setters track activities:
 * updateCurrentActivity drives currentActivity, while setCurrentActivity2 drives activeScreen and
 * lastActivity.
 */
package app.context

import android.content.ContextWrapper
import app.base.BaseApplication
import app.base2.MainActivityBase
import app.dialog.BaseDrawerActivity
import app.locus.util2.ScreenTurnOffTimer
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.d
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Keeps custom context wrapper and handle its change.
 */
object AppContextHolder {

    @JvmField
    val flagState = MutableStateFlow(false)

    /**
     * The application must be assigned before context falls through to it, or reading it throws.
     */
    @JvmStatic
    lateinit var app: BaseApplication

    // Currently visible activity.
    @JvmStatic
    var currentActivity: BaseDrawerActivity? = null
        private set
    @JvmStatic
    var _fallbackActivity: MainActivityBase? = null
    @JvmStatic
    val fallbackActivity: MainActivityBase?
        get() {
            // try to use fallback hint if available
            return _fallbackActivity?.takeIf { !it.isFinishing }
        }
    private var activeScreen: BaseDrawerActivity? = null
    /**
     * Only non-null activities are stored here, so it keeps the last one after activeScreen is
     * cleared.
     */
    var lastActivity: BaseDrawerActivity? = null
        set

    @JvmStatic
    val context: ContextWrapper
        get() = currentActivity?.takeIf { !it.isFinishing }
            ?: fallbackActivity
            ?: app

    @JvmStatic
    val currentScreen: BaseDrawerActivity?
        get() {
            // Unlike fallbackActivity, this returns the fallback even when it is finishing.
            return activeScreen ?: _fallbackActivity
        }

    /**
     * Updates the "current" activity.
     */
    internal fun updateCurrentActivity(activity: BaseDrawerActivity?) {
        // The value is reassigned and logged only when it actually changes.
        if (currentActivity != activity) {
            currentActivity = activity.also {
                d(LogCategory.CORE) { "currentActivity set to $it" }
            }
        }
    }

    fun setCurrentActivity2(activity: BaseDrawerActivity?) {
        d(LogCategory.CORE) { "setCurrentActivity($activity)" }
        activity?.let {
            lastActivity = it
        }
        activeScreen = activity
        // The timer is reset only when an activity is set, not when it is cleared.
        activity?.let {
            // reset screen turn off timer
            ScreenTurnOffTimer.getInstance().resetTimer()
        }
    }
}
