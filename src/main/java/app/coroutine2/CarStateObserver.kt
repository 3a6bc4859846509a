package app.coroutine2

import androidx.car.app.ScreenManager
import androidx.car.app.navigation.NavigationManager
import app.auto.CarSession
import app.events3.DataWrapper
import app.events3.WrappedItem
import app.guide.GuideSettings
import app.location.guidance.NavigationTracker
import globalservice.worker.WorkerRegistry
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Follows the guide for a car session: registered on the event bus while the session lives
 * (CarSessionObserver onCreate/onDestroy), it shows a navigation started on the phone on the car
 * screen and ends it there when it stops.
 */
class CarStateObserver(private val session: CarSession) {

    /** A guide started (GuidanceManager.startGuidance); only a navigation goes to the car. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WrappedItem) {
        val tracker = event.item
        if (tracker is NavigationTracker) {
            session.startTrackGuide(tracker)
        }
    }

    /** The guide stopped (GuidanceManager.stopGuidance): the car ends its navigation too. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DataWrapper) {
        val carContext = session.carContext
        carContext.getCarService(NavigationManager::class.java).navigationEnded()
        carContext.getCarService(ScreenManager::class.java).popToRoot()
        // The guide's notification is no longer extended for the car screen.
        if (GuideSettings.dispatcher != null) {
            GuideSettings.dispatcher = null
            GuideSettings.worker.cancelled = true
            WorkerRegistry.serviceThrottle.submit(Unit)
        }
    }
}
