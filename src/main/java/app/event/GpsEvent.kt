package app.event

/**
 * EventBus event about the GPS location source, subscribed to by LocationSource. It carries no
 * data. Nothing in the program posts it, so that subscriber is never called.
 */
class GpsEvent {

    override fun toString(): String {
        return "GpsEvent()"
    }
}
