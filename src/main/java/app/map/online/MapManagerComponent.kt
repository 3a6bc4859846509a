/*
 * Base for MapManagerActivity components: register() subscribes the instance to the default
 * EventBus and then sets enabled from the activity model's hasPickTypes().
 */
package app.map.online

import app.event.ComponentEvent
import com.dradenia.locus.features.mapManager.MapManagerActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Base for components of MapManagerActivity that listen to events.
 */
abstract class MapManagerComponent(@JvmField val activity: MapManagerActivity) {

    /**
     * Stays false until register() is called.
     */
    @JvmField
    var enabled = false

    fun register() {
        EventBus.getDefault().register(this)

        val vm = activity.model
        enabled = vm.hasPickTypes()
    }

    @Subscribe
    fun onEvent(event: ComponentEvent) {
        throw NullPointerException()
    }

}
