/*
 * Pairs the stream spec picked for each use case with one maximum supported frame rate.
 */
package app.camera.usecase

import androidx.camera.core.UseCase
import androidx.camera.core.impl.StreamSpec

data class StreamSpecQueryResult(
    val streamSpecs: Map<UseCase, StreamSpec>,
    val maxSupportedFrameRate: Int
)
