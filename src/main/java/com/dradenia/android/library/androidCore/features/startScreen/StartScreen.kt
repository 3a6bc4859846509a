/*
 * Launcher activity that checks the startup state and then either hands control to the main
 * activity or shows the splash screen and the Compose start pages. In onCreate it first logs the
 * startup state, then picks one of two paths. If the app counts as started but no live main
 * activity exists, it resets startup and restarts initialization. If a main activity is alive and
 * no page is pending, it moves on to the main activity after a delay.
 * StartupState.startScreenPassed links the two methods: startMainActivity sets it, and onCreate
 * reads it and may clear it.
 */
package com.dradenia.android.library.androidCore.features.startScreen

import android.os.Build
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.viewModelScope

import app.ui4.AnalyticsParams
import app.context.AppContextHolder
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import config.FeatureFlags
import app.map.util.GeoHelper
import device.AndroidVersion
import app.dialog2.MainCloseDialog
import app.dialog.BaseDrawerActivity
import app.dialog.NavigationSource
import features.AppFeatures
import version.AppVersion as AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import launcher.MainActivityStarter
import log.LogWriters
import app.notify2.SqliteHelper
import weltatra.android.locus.R
import app.locus.background.PaidStorage
import app.store.items.ItemRegistry as AppSettings
import splash.SplashScreenBase
import splashcompat.SplashScreenCompat
import startup.StartupState
import app.ui.startup.StartupViewModel
import app.base.AppLifecycleState
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration

open class StartScreen : BaseDrawerActivity() {

    val viewModel: StartupViewModel by viewModels()

    /**
     * Emits true only while the view model is visible and has a current page, and updates whenever
     * either flow changes.
     */
    override fun createDisabledFlow(): Flow<Boolean> {
        return combine(
                viewModel.visibleFlow,
                viewModel.currentPage
        ) { visible, page -> visible && page != null }
    }

    override fun handleBackPress2(source: NavigationSource): Boolean {
        AppContextHolder.app.getFeatures() as AppFeatures
        // Back always closes the app (close type 2) and consumes the event.
        MainCloseDialog.closeWithType(this, 2)
        return true
    }

    // analytics parameters of the current page
    override fun getState(): AnalyticsParams {
        val page = viewModel.currentPage.value
        if (page != null) {
            return page.analyticsParams
        }
        return AnalyticsParams("Start screen", "StartScreen")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val log = LogWriters.main
        log.log(log.getTag(), "onCreate()")
        // The main activity counts as valid only if it exists and is not finishing; both branches
        // below depend on this flag.
        val mainActivity = AppContextHolder._fallbackActivity
        val mainActivityValid = mainActivity != null && !mainActivity.isFinishing
        val category = LogCategory.CORE
        if (category.config.minLevel <= 3) {
            val logger = Logger.logger ?: LoggerDefault
            val tag = Logger.createTag(category, null)
            SqliteHelper.logBuilderBoolean(
                    StringBuilder("onStartScreenCreated(").append(savedInstanceState)
                            .append("), startScreenPassed: ").append(StartupState.startScreenPassed)
                            .append(", appLifeCycle: ").append(AppLifecycleState.derivedStateFlow.value)
                            .append(", secondaryInit: ")
                            .append(AppContextHolder.app.getSettings().getInitProcessInstance().state.value)
                            .append(", mainAct: "),
                    mainActivityValid,
                    logger,
                    tag,
                    null)
        }

        // Only on a fresh launch: the start screen was already passed and the lifecycle reached
        // INITIALIZED_TERTIARY, yet no main activity is alive. The flag and the process instance
        // are cleared, and INITIALIZING_PRIMARY is dispatched to start initialization again.
        if (savedInstanceState == null && StartupState.startScreenPassed
                && AppLifecycleState.derivedStateFlow.value == AppLifecycleState.INITIALIZED_TERTIARY
                && !mainActivityValid) {
            if (category.config.minLevel <= 3) {
                (Logger.logger ?: LoggerDefault).logD(Logger.createTag(category, null),
                        "onStartScreenCreated(), invalid state, reset init", null)
            }
            if (AppSettings.getInstance().isDevMode()) {
                val toast = ToastBuilder(MessageType.INFO, ToastDuration.SHORT)
                toast.text = "onStartScreenCreated(), invalid state, reset init"
                toast.show(0L)
            }
            StartupState.startScreenPassed = false
            AppContextHolder.app.getSettings().processInstance = null
            GeoHelper.dispatchAppLifecycle(AppLifecycleState.INITIALIZING_PRIMARY)
        } else if (savedInstanceState == null && mainActivityValid && viewModel.currentPage.value == null) {
            // main activity already exists and no page is shown, continue to it
            if (category.config.minLevel <= 3) {
                (Logger.logger ?: LoggerDefault).logD(Logger.createTag(category, null),
                        "onStartScreenCreated(), valid main screen detected and no pages are needed", null)
            }
            // Runs on the Default dispatcher in the view model's scope, so the delay continues
            // across configuration changes of this activity.
            viewModel.viewModelScope.launch(Dispatchers.Default) {
                viewModel.proceedToMainWithDelay()
            }
        }
        // The splash or base theme is applied before super.onCreate so the window is created with
        // it. The splash view's callback is the path into startMainActivity.
        if (!AndroidVersion.skipSplash && !FeatureFlags.simpleLaunch) {
            val splashScreen = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                SplashScreenCompat(this)
            } else {
                SplashScreenBase(this)
            }
            splashScreen.applySplashTheme()
            splashScreen.setupSplashView { startMainActivity() }
        } else {
            setTheme(R.style.Theme_Dradenia_Base)
            // With the splash screen skipped, the view model starts hidden and busy.
            viewModel.visibleFlow.value = false
            viewModel.busyFlow.value = true
        }
        super.onCreate(savedInstanceState)
        setContent {
            StartScreenContent(this@StartScreen)
        }

        // drop(1) skips the value currentPage already holds, so only later page changes are
        // logged. Collection ends with the activity lifecycle.
        viewModel.currentPage
            .drop(1)
            .onEach { page ->
                val pageLog = LogWriters.main
                pageLog.log(pageLog.getTag(), "current page: $page")
            }
            .launchIn(lifecycle.coroutineScope)
    }

    /**
     * Marks the start screen as passed, so a later onCreate can detect the reset case above. It
     * stores the current version code and subversion, starts the main activity with this
     * activity's intent, and then finishes this activity.
     */
    fun startMainActivity() {
        val log = LogWriters.main
        log.log(log.getTag(), "StartScreen, startMainActivity()")
        log.log(log.getTag(), "StartScreenHelper, onStartScreenFinishedSuccess()")
        StartupState.startScreenPassed = true
        PaidStorage.prim.setInt(AppInfo.getVersionCode(), "KEY_S_APPLICATION_VERSION_LAST")
        PaidStorage.prim.setInt(AppInfo.getSubVersion(), "KEY_S_APPLICATION_SUBVERSION_LAST")
        MainActivityStarter.start(this, intent, 0L, 0L)
        finish()
    }
}
