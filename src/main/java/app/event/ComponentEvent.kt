package app.event

/**
 * EventBus event addressed to the components of MapManagerActivity (MapManagerComponent
 * subscribes to it while registered). It carries no data.
 */
class ComponentEvent {

    override fun toString(): String {
        return "ComponentEvent()"
    }
}
