@file:JvmName("ArCameraProjectionKt")

package com.dradenia.android.library.arView.domain.model

import kotlin.math.atan
import kotlin.math.tan

/**
 * Builds an [ArCameraProjection] from [fov] (physical parameters), the affine
 * buffer→view transform, and an optional FOV override.
 *
 * When [overrideDeg] is set, the projection is usable, [screenWidth] is
 * positive and the derived horizontal FOV is positive, the focal distances are
 * scaled so that the horizontal FOV matches [overrideDeg].
 * Otherwise the physical focal is passed through unchanged.
 */
fun buildProjection(
    fov: ArFovResult,
    bufferToView: ArAffine?,
    overrideDeg: Float?,
    screenWidth: Int,
): ArCameraProjection {
    // The principal point is always the buffer centre, whatever the source values.
    val physical = ArCameraProjection(
        focalXPx = fov.focalXPx,
        focalYPx = fov.focalYPx,
        principalXPx = fov.bufferWidth / 2f,
        principalYPx = fov.bufferHeight / 2f,
        bufferWidth = fov.bufferWidth,
        bufferHeight = fov.bufferHeight,
        bufferToView = bufferToView,
        isFallback = fov.isFallback,
    )
    // Override: scale existing physical focals by the ratio
    // tan(physicalHalfRad) / tan(overrideHalfRad), which keeps the focal ratio
    // intact even for non-square buffers.
    if (overrideDeg == null || !physical.isUsable || screenWidth <= 0) return physical

    // Returns 0 when the transform has no inverse; in that case the physical focals are kept.
    val physicalScaledFovDeg = physical.horizontalFovDeg(screenWidth)
    if (physicalScaledFovDeg <= 0f) return physical

    // Example: physical 60°, override 90°: tan 30°≈0.577 divided by tan 45°=1 gives ratio≈0.577.
    // The focals shrink and the view widens to 90°.
    val ratio =
        tan(Math.toRadians(physicalScaledFovDeg / 2.0)) /
        tan(Math.toRadians(overrideDeg / 2.0))

    // Both focals use the same ratio, so their ratio is preserved. isFallback and bufferToView are
    // carried over unchanged.
    return physical.copy(
        focalXPx = (physical.focalXPx * ratio).toFloat(),
        focalYPx = (physical.focalYPx * ratio).toFloat(),
        principalXPx = physical.principalXPx,
        principalYPx = physical.principalYPx,
    )
}

/**
 * Computes camera intrinsics (FOV angles, pixel focal lengths).
 *
 * Uses full sensor dimensions as the aperture and crops the FOV of the axis
 * that the buffer aspect ratio cuts off.
 *
 * @param sensorWidthMm Physical sensor width in mm
 * @param sensorHeightMm Physical sensor height in mm
 * @param focalLengthMm Physical focal length in mm
 * @param bufferWidth Buffer pixel width
 * @param bufferHeight Buffer pixel height
 * @return [ArFovResult] with computed intrinsics, or a fallback [ArFovResult] on invalid input
 */
fun computeCameraIntrinsics(
    sensorWidthMm: Float,
    sensorHeightMm: Float,
    focalLengthMm: Float,
    bufferWidth: Int,
    bufferHeight: Int,
    isLensUnresolved: Boolean = false,
): ArFovResult {
    // Guard against invalid input
    if (sensorWidthMm <= 0f || sensorHeightMm <= 0f || focalLengthMm <= 0f ||
        bufferWidth <= 0 || bufferHeight <= 0 || isLensUnresolved
    ) {
        // Every field other than isFallback keeps its default. An unresolved lens is treated like
        // invalid input.
        return ArFovResult(
            isFallback = true,
        )
    }

    // Aspect ratios for crop logic.
    val bufferAspectRatio = bufferWidth.toDouble() / bufferHeight.toDouble()
    // Example: a 6.4×4.8 mm sensor gives 1.333; a 1920×1080 buffer gives 1.778.
    val sensorAspectRatio = sensorWidthMm.toDouble() / sensorHeightMm.toDouble()

    // Raw FOV from full sensor dimensions as the aperture.
    val horizontalFovRaw = 2.0 * atan(sensorWidthMm.toDouble() / (2.0 * focalLengthMm))
    val verticalFovRaw = 2.0 * atan(sensorHeightMm.toDouble() / (2.0 * focalLengthMm))

    // Only the axis cut off by the buffer aspect ratio is cropped; the other keeps its raw FOV.
    val (horizontalFovEffective, verticalFovEffective) = when {
        // With the example values, 1.778 > 1.333, so tan of the half vertical FOV is scaled by
        // 0.75.
        bufferAspectRatio > sensorAspectRatio -> {
            // Buffer is wider than the sensor: vertical FOV is cropped.
            val effectiveVFov =
                2.0 *
                    atan(
                        tan(verticalFovRaw / 2.0) *
                            (sensorAspectRatio / bufferAspectRatio),
                    )
            horizontalFovRaw to effectiveVFov
        }
        else -> {
            // Buffer is not wider than the sensor: horizontal FOV is cropped.
            val effectiveHFov =
                2.0 *
                    atan(
                        tan(horizontalFovRaw / 2.0) *
                            (bufferAspectRatio / sensorAspectRatio),
                    )
            // Equal aspect ratios scale by 1, so both axes keep their raw FOV.
            effectiveHFov to verticalFovRaw
        }
    }

    // focalXPx uses the similar triangles relation: focal_px = (buffer_dimension / 2) / tan(FOV / 2)
    val focalXPx = (bufferWidth.toDouble() / 2.0) / tan(horizontalFovEffective / 2.0)

    // focalYPx uses similar triangles relationship: focal_px = (buffer_dimension / 2) / tan(FOV / 2)
    val focalYPx = (bufferHeight.toDouble() / 2.0) / tan(verticalFovEffective / 2.0)

    // Angles are computed in radians but returned in degrees; focal distances are in buffer
    // pixels.
    return ArFovResult(
        focalXPx = focalXPx.toFloat(),
        focalYPx = focalYPx.toFloat(),
        usedFocalMm = focalLengthMm,
        usedSensorWidthMm = sensorWidthMm,
        usedSensorHeightMm = sensorHeightMm,
        bufferWidth = bufferWidth,
        bufferHeight = bufferHeight,
        hFovFullDeg = Math.toDegrees(horizontalFovRaw).toFloat(),
        vFovFullDeg = Math.toDegrees(verticalFovRaw).toFloat(),
        previewHFovDeg = Math.toDegrees(horizontalFovEffective).toFloat(),
        previewVFovDeg = Math.toDegrees(verticalFovEffective).toFloat(),
        previewAspect = bufferAspectRatio.toFloat(),
        sensorAspect = sensorAspectRatio.toFloat(),
    )
}
