package bus

import org.greenrobot.eventbus.EventBus

/** The app's event bus. */
object Bus {
    @JvmStatic
    fun get(): EventBus = EventBus.getDefault()
}
