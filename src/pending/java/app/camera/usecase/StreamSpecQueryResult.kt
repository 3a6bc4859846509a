package app.camera.usecase

/**
 * Specs are keyed per camera stream; one maximum frame rate covers them all.
 */
data class StreamSpecQueryResult(
    val streamSpecs: Map<CameraStream, StreamSpec>,
    val maxSupportedFrameRate: Int
)
