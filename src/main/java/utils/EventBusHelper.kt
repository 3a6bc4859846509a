package utils

import app.features.registerFeatureEvents

/**
 * The default event bus for a subscriber that may be registered already: BaseDrawerActivity
 * registers every screen in onCreate (and unregisters it in onDestroy), and MainActivityPiP
 * registers again on its first resume.
 */
object EventBusHelper {

    /** Registers [subscriber] on the default event bus unless it is registered already. */
    fun register(subscriber: Any) = registerFeatureEvents(subscriber)
}
