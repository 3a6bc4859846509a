/*
 * Event value carrying a service id and an action string. Two events are equal only when both
 * strings match, and the hash combines the same two strings.
 */
package app.event

class OnServiceStarted(
    val serviceId: String,
    val action: String
) {

    // <editor-fold desc="BASIC METHODS">

    override fun equals(other: Any?): Boolean = when {
        this === other -> {
            true
        }

        other !is OnServiceStarted -> {
            false
        }

        this.serviceId != other.serviceId -> {
            false
        }

        this.action != other.action -> {
            false
        }

        else -> {
            true
        }
    }

    override fun hashCode(): Int {
        var result: Int = serviceId.hashCode()
        // Standard 31-multiplier combination, so swapping serviceId and action usually gives a
        // different hash.
        result = 31 * result + action.hashCode()
        return result
    }

    override fun toString(): String {
        return "OnServiceStarted(serviceId=$serviceId, action=$action)"
    }

    // </editor-fold>
}
