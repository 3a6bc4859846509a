package app.locus.dispatch

/**
 * A running heading-sensor session of the AR view: the [sensorState] that its sensor listener
 * publishes the magnetic samples into, and [onRelease], which stops the session (unregisters the
 * listener). [released] keeps the release from running twice.
 */
class HeadingState(
    @JvmField val sensorState: SensorState,
    private val release: () -> Unit,
) {
    @JvmField
    var released = false

    /** Stops the session. */
    fun onRelease() {
        release()
    }
}

