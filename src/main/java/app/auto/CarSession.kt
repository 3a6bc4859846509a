/*
 * Runs one Android for Cars session. Construction checks that the application is an
 * ApplicationCar, and onCreateScreen builds the map renderer and premium screen, then chooses the
 * first screen by premium state. premiumFlow gates whether startTrackGuide pushes guidance, tells
 * the host navigation started and optionally simulates GNSS. carMapRenderer and screenPremium are
 * lateinit and assigned only in onCreateScreen, so startTrackGuide and onCarConfigurationChanged
 * must run after it.
 */
package app.auto

import altitude.GnssSourceManager
import altitude.LocationListener2
import altitude.UpdateMode
import android.content.Intent
import android.content.res.Configuration
import androidx.car.app.CarToast
import androidx.car.app.notification.CarNotificationManager
import androidx.car.app.Screen
import androidx.car.app.ScreenManager
import androidx.car.app.Session
import androidx.car.app.navigation.NavigationManager
import androidx.lifecycle.coroutineScope
import app.auto.screens.NavigationScreen
import app.auto.screens.NavigationScreen2
import app.auto.screens.PremiumScreen2
import app.carapp.ApplicationCar
import app.carmap.CarMapRenderer
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.coroutine2.CarStateObserver
import app.coroutines2.CoroutineTaskRunner
import app.form.CoroutineLaunchers
import app.guide.GuideSettings
import app.auto.CarIntentHandler
import app.locus.util2.LocusUtils
import app.location.guidance.NavigationTracker
import app.sync.work.TaskDispatcher
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.app.ApplicationMap
import globalservice.worker.WorkerRegistry
import java.io.InvalidClassException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import locus.api.objects.extra.Location
import location.source.SimulationRequest
import weltatra.android.locus.R

class CarSession : Session(), LocationListener2 {
    companion object {
        @JvmField
        var maxAttempts: Int = 6
    }

    /**
     * When true, startTrackGuide starts a simulation even if the simulateNavigation preference is
     * off.
     */
    var simulationPending: Boolean = false

    @JvmField
    var lastTimestamp: Long = 0
    lateinit var carMapRenderer: CarMapRenderer
    lateinit var screenPremium: PremiumScreen2
    @JvmField
    val carStateObserver: CarStateObserver = CarStateObserver(this)
    val intentHandler: CarIntentHandler<CarSession> = CarIntentHandler(this)
    val premiumFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * The manager is created on first access rather than at construction, so carContext is read
     * only when it is first needed.
     */
    val notificationManager = lazy { CarNotificationManager.from(carContext) }

    @JvmField
    val application: ApplicationCar

    override val updateMode: UpdateMode
        get() = UpdateMode.BACKGROUND

    /**
     * Left empty: the session is a LocationListener2 in background mode but does nothing for each
     * fix.
     */
    override fun onLocation(point: Location) {
    }

    /**
     * Construction fails with InvalidClassException unless the application implements
     * ApplicationCar, and the lifecycle observer is added only after that check passes.
     */
    init {
        val app = AppContextHolder.app
        if (app !is ApplicationCar) {
            throw InvalidClassException("Application have to implement [ApplicationCar] interface");
        }
        this.application = app

        lifecycle.addObserver(CarSessionObserver(this))
    }

    /**
     * Only logs when premiumFlow is false. Otherwise it pushes NavigationScreen2 only if that
     * screen is not already on top, so repeated starts do not stack duplicates, and then reports
     * navigationStarted to the host.
     */
    fun startTrackGuide(navigationTracker: NavigationTracker) {
        val category = LogCategory.CORE
        // 3 is the debug level
        if (category.config.minLevel <= 3) {
            val logger = Logger.logger ?: LoggerDefault
            val tag = Logger.getTag(category, null)
            logger.logD(tag, "onTrackGuideStarted($navigationTracker), premium: ${premiumFlow.value}", null)
        }
        if (!premiumFlow.value) {
            return
        }

        val screenManager: ScreenManager = carContext.getCarService(ScreenManager::class.java)
        if (screenManager.top !is NavigationScreen2) {
            screenManager.push(NavigationScreen2(host = this, renderer = carMapRenderer, navGuide = navigationTracker))
        }
        val navigationManager = carContext.getCarService(NavigationManager::class.java)
        navigationManager.navigationStarted()

        if (AutoPrefs.simulateNavigation.value == true || this.simulationPending) {
            startSimulation()
        }

        // Installs a new TaskDispatcher in GuideSettings, flags the current worker as cancelled,
        // and then submits to serviceThrottle.
        val provider = GuideSettings.worker
        val dispatcher = TaskDispatcher(15)
        val currentSystem = GuideSettings.dispatcher
        if (currentSystem !== dispatcher) {
            GuideSettings.dispatcher = dispatcher
            provider.cancelled = true
        }
        WorkerRegistry.serviceThrottle.submit(Unit)
    }

    fun launchAction(action: Int, uid: String) {
        // The action runs asynchronously through CoroutineLaunchers.launchIo, so this method
        // returns before it completes.
        CoroutineLaunchers.launchIo(CoroutineTaskRunner(27, action, this, uid) as Function2<Any?, Any?, Any?>)
    }

    override fun onCarConfigurationChanged(configuration: Configuration) {
        super.onCarConfigurationChanged(configuration)
        val renderer = carMapRenderer
        val category = LogCategory.CORE
        if (category.config.minLevel <= 3) {
            val logger = Logger.logger ?: LoggerDefault
            val tag = Logger.getTag(category, null)
            logger.debug(tag, "onCarConfigurationChanged(), darkMode: " + renderer.carContext.carContext.isDarkMode, null)
        }
        // A redraw is requested after every configuration change so the map picks up changes such
        // as dark mode.
        renderer.requestRedraw()
    }

    fun startSimulation() {
        // With no current navigation in the cache, nothing happens: no toast and no source change.
        // Otherwise the toast appears first, and then the GNSS source switches to a
        // SimulationRequest over that navigation's track.
        val mgr = LocusUtils.getCache().currentNavigation
        if (mgr != null) {
            val tr = mgr.track
            CarToast.makeText(this.carContext, ResourceUtils.getStringRes(R.string.aau_starting_simulation), CarToast.LENGTH_LONG).show()
            GnssSourceManager.setSource2(SimulationRequest(tr), true)
        }
    }

    override fun onCreateScreen(intent: Intent): Screen {
        carMapRenderer = CarMapRenderer(this, lifecycle)
        screenPremium = PremiumScreen2(this)

        val application = this.application as ApplicationMap
        // Premium state is read once per screen creation from the first value of checkPremium. The
        // renderer and premium screen are already built, so either branch can use them.
        premiumFlow.value = application.checkPremium().first

        val category = LogCategory.CORE
        if (category.config.minLevel <= 3) {
            val logger = Logger.logger ?: LoggerDefault
            val tag = Logger.getTag(category, null)
            logger.logD(tag, "onCreateScreen($intent), premium: ${premiumFlow.value}", null)
        }
        // For premium users, screenPremium is pushed onto the stack and NavigationScreen is
        // returned as the screen to show. Otherwise screenPremium itself is returned.
        if (premiumFlow.value) {
            val screenManager: ScreenManager = carContext.getCarService(ScreenManager::class.java)
            screenManager.push(screenPremium)
            return NavigationScreen(this, carMapRenderer)
        }
        return screenPremium
    }

    override fun onNewIntent(intent: Intent) {
        val dispatcher = intentHandler
        val category = LogCategory.CORE
        if (category.config.minLevel <= 3) {
            (Logger.logger ?: LoggerDefault).logD(Logger.getTag(category, null), "onNewIntent($intent)", null)
        }
        (dispatcher.first as CarSession).lifecycle.coroutineScope.launch(Dispatchers.Default) {
            // The intent is handled on Dispatchers.Default inside the lifecycle scope, so
            // onNewIntent returns at once and the work is cancelled if the lifecycle is destroyed.
            dispatcher.handleIntent(intent)
        }
    }

    /**
     * Shows [text] as a car toast; [duration] is CarToast.LENGTH_SHORT (0) or LENGTH_LONG (1).
     */
    fun showToast(duration: Int, text: CharSequence) {
        CarToast.makeText(this.carContext, text, duration).show()
    }
}
