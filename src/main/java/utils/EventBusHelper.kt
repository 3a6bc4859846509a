package utils

import org.greenrobot.eventbus.EventBus

/**
 * The default event bus for a subscriber that may be registered already: BaseDrawerActivity
 * registers every screen in onCreate (and unregisters it in onDestroy), and MainActivityPiP
 * registers again on its first resume.
 */
object EventBusHelper {

    /** Registers [subscriber] on the default event bus unless it is registered already. */
    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }
}
