package app.event

/**
 * EventBus event posted after a service was stopped ([serviceId] is the service's name, e.g.
 * "GeotaggedMediaService"); the counterpart of [OnServiceStarted].
 */
class ServiceStopEvent(
    val serviceId: String
) {

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is ServiceStopEvent -> false
        else -> this.serviceId == other.serviceId
    }

    override fun hashCode(): Int {
        return serviceId.hashCode()
    }

    override fun toString(): String {
        return "ServiceStopEvent(serviceId=$serviceId)"
    }
}
