/*
 * Maps stream use case values to the capture types that may use them on API 33 and later. Writes a
 * chosen stream use case into camera options and checks whether a type or a sharing combination
 * fits a value. Below API 33 both maps stay empty and every support check returns false.
 */
package app.camera2

import android.os.Build
import app.camera.OptionsUpdate
import app.camera7.CameraOptions
import app.camera7.CaptureOptionKeys
import app.camera7.MetadataKey
import app.camera7.MutableOptions
import app.camera7.StreamKeys
import androidx.camera.core.impl.UseCaseConfigFactory.CaptureType as UseCaseType

object StreamUseCases {
    val streamUseCaseKey = MetadataKey("camera2.streamSpec.streamUseCase", Long::class.java, null)
    val useCaseCombos: Map<Long, Set<UseCaseType>>
    val sharingUseCaseCombos: Map<Long, Set<UseCaseType>>

    init {
        // Keyed by stream use case value
        useCaseCombos = buildMap {
            if (Build.VERSION.SDK_INT >= 33) {
                val preview = UseCaseType.PREVIEW
                val imageCapture = UseCaseType.IMAGE_CAPTURE
                val videoCapture = UseCaseType.VIDEO_CAPTURE
                val meteringRepeating = UseCaseType.METERING_REPEATING
                val imageAnalysis = UseCaseType.IMAGE_ANALYSIS
                put(
                    4L,
                    arrayOf(preview, meteringRepeating, imageAnalysis).toSet()
                )
                put(
                    1L,
                    arrayOf(preview, meteringRepeating, imageAnalysis).toSet()
                )
                put(
                    2L,
                    setOf(imageCapture)
                )
                put(3L, setOf(videoCapture))
            }
        }
        // For STREAM_SHARING, the shared types must match the value's whole set.
        sharingUseCaseCombos = buildMap {
            if (Build.VERSION.SDK_INT >= 33) {
                put(
                    4L,
                    arrayOf(UseCaseType.PREVIEW, UseCaseType.IMAGE_CAPTURE, UseCaseType.VIDEO_CAPTURE).toSet()
                )
                put(
                    3L,
                    arrayOf(UseCaseType.PREVIEW, UseCaseType.VIDEO_CAPTURE).toSet()
                )
            }
        }
    }

    /**
     * Returns an update only when the key is absent or holds another value, including when useCase
     * is null; null means the options already match.
     */
    fun withStreamUseCase(options: CameraOptions, useCase: Long?): OptionsUpdate? =
        if (!options.containsOption(streamUseCaseKey) || options.retrieveOption(streamUseCaseKey) != useCase) {
            MutableOptions.from(options)
                .apply { insertOption(streamUseCaseKey, useCase) }
                .let { OptionsUpdate(it, 21) }
        } else {
            null
        }

    fun isUseCaseComboSupported(typeForOptions: UseCaseType, useCase: Long, useCases: List<UseCaseType>): Boolean =
        if (Build.VERSION.SDK_INT >= 33) {
            if (typeForOptions == UseCaseType.STREAM_SHARING) {
                // Example for value 3: [PREVIEW] fails the size check, while [PREVIEW,
                // VIDEO_CAPTURE] passes.
                sharingUseCaseCombos[useCase]?.let { useCases.size == it.size && useCases.all(it::contains) } ?: false
            } else {
                useCaseCombos[useCase]?.contains(typeForOptions) ?: false
            }
        } else {
            false
        }

    /**
     * True only when the stabilization flag is false or absent, a stabilization mode of 2 is set,
     * and the use case's ordinal is 0.
     */
    fun isPreviewOverridden(options: CameraOptions, useCase: UseCaseType): Boolean {
        val shouldPreviewBeStabilized: Boolean =
            options.retrieveOptionOrDefault(CaptureOptionKeys.STABILIZATION_FLAG, false)
        return !shouldPreviewBeStabilized &&
            options.containsOption(StreamKeys.STABILIZATION_MODE) &&
            options.retrieveOption(StreamKeys.STABILIZATION_MODE).toInt().let {
                useCase.ordinal == 0 && it == 2
            }
    }
}
