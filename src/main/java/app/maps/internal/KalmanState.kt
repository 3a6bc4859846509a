package app.maps.internal

import math.Matrix

/**
 * Matrices of a linear Kalman filter with [stateSize] state values of which [observationSize] are
 * observed each step, plus the scratch buffers one predict/update step needs. The step itself is
 * run by the owner (LocationTracker.filterLocation).
 */
class KalmanState(stateSize: Int, observationSize: Int) {
    /** F: how the state moves on in one time step. */
    @JvmField val stateTransition = Matrix(stateSize, stateSize)
    /** H: which part of the state is observed. */
    @JvmField val observationModel = Matrix(observationSize, stateSize)
    /** Q: noise of the motion model. */
    @JvmField val processNoiseCovariance = Matrix(stateSize, stateSize)
    /** R: noise of the observations. */
    @JvmField val observationNoiseCovariance = Matrix(observationSize, observationSize)

    /** z: the current observation. */
    @JvmField val observation = Matrix(observationSize, 1)

    @JvmField val predictedState = Matrix(stateSize, 1)
    @JvmField val predictedEstimateCovariance = Matrix(stateSize, stateSize)
    @JvmField val innovation = Matrix(observationSize, 1)
    @JvmField val innovationCovariance = Matrix(observationSize, observationSize)
    @JvmField val innovationCovarianceInverse = Matrix(observationSize, observationSize)
    @JvmField val optimalGain = Matrix(stateSize, observationSize)

    /** x: the filtered state. */
    @JvmField val stateEstimate = Matrix(stateSize, 1)
    /** P: covariance of the filtered state. */
    @JvmField val estimateCovariance = Matrix(stateSize, stateSize)

    @JvmField val verticalScratch = Matrix(stateSize, observationSize)
    @JvmField val bigSquareScratch = Matrix(stateSize, stateSize)
}
