package app.maps.internal

/**
 * Kalman filter of a GPS position and its velocity. The state is (latitude, longitude, latitude
 * velocity, longitude velocity) with the positions in degrees x 1000 and the velocities in
 * degrees x 1 000 000 per second; only the position is observed. [noise] scales the observation
 * noise: the larger it is, the less a single fix moves the filtered position (the location filter
 * setting uses 1.5 / 2 / 7 / 30).
 *
 * The caller sets the time step (stateTransition [0][2] and [1][3] = seconds x 0.001) and the
 * observation (degrees x 1000) and runs the predict/update step on [filter].
 */
class ComponentHolder(noise: Double) {

    @JvmField
    val filter = KalmanState(4, 2)

    init {
        filter.stateTransition.setIdentity()
        filter.stateTransition.data[0][2] = 0.001
        filter.stateTransition.data[1][3] = 0.001

        // only the position is observed
        filter.observationModel.setValues(
            1.0, 0.0, 0.0, 0.0,
            0.0, 1.0, 0.0, 0.0
        )

        // small position noise, large velocity noise: the motion model trusts the position more
        val pos = 0.000001
        filter.processNoiseCovariance.setValues(
            pos, 0.0, 0.0, 0.0,
            0.0, pos, 0.0, 0.0,
            0.0, 0.0, 1.0, 0.0,
            0.0, 0.0, 0.0, 1.0
        )
        filter.observationNoiseCovariance.setValues(
            pos * noise, 0.0,
            0.0, pos * noise
        )

        // the start position is unknown: a huge variance lets the first fix set it
        filter.stateEstimate.setValues(0.0, 0.0, 0.0, 0.0)
        filter.estimateCovariance.setIdentity()
        filter.estimateCovariance.scale(1.0e12)
    }

    /**
     * Filtered position as {latitude, longitude} in degrees (a new array on every call).
     */
    fun getPosition(): DoubleArray {
        val state = filter.stateEstimate.data
        return doubleArrayOf(state[0][0] / 1000.0, state[1][0] / 1000.0)
    }

    /**
     * Filtered velocity as {latitude, longitude} change in degrees per second (a new array on
     * every call): the position one second ago is [getPosition] minus this offset.
     */
    fun getOffsetScaled(): DoubleArray {
        val state = filter.stateEstimate.data
        return doubleArrayOf(state[2][0] / (1000.0 * 1000.0), state[3][0] / (1000.0 * 1000.0))
    }
}
