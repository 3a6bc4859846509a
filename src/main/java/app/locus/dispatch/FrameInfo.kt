package app.locus.dispatch

/**
 * One camera frame as the AR view traces it: the frame's number and its capture time
 * (SystemClock.elapsedRealtimeNanos time base).
 */
class FrameInfo(
    @JvmField val frameNumber: Long,
    @JvmField val timestampNanos: Long,
)
