package app.event

/**
 * EventBus event asking the open activities to rebuild themselves (e.g. after a theme or
 * language change) when [isRecreate] is true.
 */
class RecreateEvent(@JvmField val isRecreate: Boolean) {

    override fun toString(): String {
        return "RecreateEvent(isRecreate=$isRecreate)"
    }
}
