package events

import bus.ServiceEvent
import eventdata.EventData

/**
 * Listener of the app's events. Its implementers listen to different kinds: a bare signal, a
 * service event, or a named event with its data. Each overrides the kinds it handles; a kind that
 * an implementer does not handle is ignored.
 */
interface EventListener {

    /** A signal without data. */
    fun onEvent() {
    }

    /** An event of the account service. */
    fun onEvent(event: ServiceEvent) {
    }

    /** A named event with its data. */
    fun onEvent(event: EventData, name: String) {
    }
}
