package bus

/**
 * Event handed to an [events.EventListener] by the account service: [payload] is the object the
 * event is about (for the geotagged-media module, the account panel to update).
 */
class ServiceEvent(@JvmField val payload: Any?)
