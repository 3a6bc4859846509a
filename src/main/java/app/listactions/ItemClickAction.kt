package app.listactions

import app.rateus.RateUsManager
import org.greenrobot.eventbus.EventBus

/**
 * Lazy initializers of the app's event handlers, picked by kind.
 *
 * Kind 15 is AppEventSubscriber's lazily created handler: the rate-us manager, whose @Subscribe
 * handlers (a finished track recording, guidance started and stopped) ask for a rating after
 * them. Nothing else registers it on the event bus, and AppActionTask unregisters the lazy value
 * together with the subscriber when the app is torn down, so the handler is registered here, the
 * one time it is created.
 */
class ItemClickAction(val kind: Int) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            15 -> RateUsManager.INSTANCE.also { EventBus.getDefault().register(it) }
            else -> throw IllegalArgumentException("ItemClickAction, unknown kind: $kind")
        }
    }
}
