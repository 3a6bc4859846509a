package app.smoothing

/**
 * Thrown by [KalmanFilter.getValue] when the filter does not hold enough recent samples for a
 * value.
 */
class FilterException(message: String) : Exception(message)
