package com.dradenia.android.library.arView.domain.model

import kotlin.math.atan
import kotlin.math.hypot

/**
 * Camera projection parameters: focal distances and principal point in buffer
 * pixels, camera buffer dimensions and the buffer→view transform.
 *
 * @param focalXPx         Horizontal focal distance in buffer pixels.
 * @param focalYPx         Vertical focal distance in buffer pixels.
 * @param principalXPx     Horizontal principal point in buffer pixels.
 * @param principalYPx     Vertical principal point in buffer pixels.
 * @param bufferWidth      Camera image buffer width in pixels.
 * @param bufferHeight     Camera image buffer height in pixels.
 * @param bufferToView     Full buffer→view transform.
 * @param isFallback       True when the projection was built from fallback values.
 */
data class ArCameraProjection(
    val focalXPx: Float,
    val focalYPx: Float,
    val principalXPx: Float,
    val principalYPx: Float,
    val bufferWidth: Int,
    val bufferHeight: Int,
    val bufferToView: ArAffine? = null,
    val isFallback: Boolean = false,
) {
    /** True only when all fields required for computing scaled focal distances are valid. */
    val isUsable: Boolean
        get() = focalXPx > 0f && focalYPx > 0f
            && bufferWidth > 0 && bufferHeight > 0
            && bufferToView != null

    /**
     * Returns the horizontal angle of view in degrees derived from the affine
     * [bufferToView] and the given [screenWidth].
     * Returns 0f when [isUsable] is false, [screenWidth] is non-positive or the
     * transform is not invertible.
     */
    fun horizontalFovDeg(screenWidth: Int): Float {
        // Returns 0 when the projection is unusable, the screen width is non-positive or the
        // transform has no inverse.
        if (!isUsable || screenWidth <= 0) return 0f
        val t = bufferToView ?: return 0f
        // Map half of the screen width back to buffer coordinates through the inverse transform.
        val scaleX = t.a
        val scaleY = t.d
        val skewX = t.b
        val skewY = t.c
        // A zero determinant means the transform cannot be inverted.
        val det = scaleX * scaleY - skewX * skewY
        if (det == 0f) return 0f
        val halfW = screenWidth / 2f
        // The first column of the inverse is applied to (halfW, 0). Example: a=d=2, b=c=0,
        // screenWidth=1000 gives halfW=500, det=4, bufX=250, bufY=0.
        val bufX = (scaleY * halfW) / det
        val bufY = (-skewY * halfW) / det
        // With focalXPx=500, the example gives 0.5 and 0; atan(0.5)≈26.57°, so the result is
        // ≈53.13°.
        val scaledFX = bufX / focalXPx
        val scaledFY = bufY / focalYPx
        // hypot takes both axes, so a rotated transform (b, c non-zero, a=d=0) still gives a
        // width.
        val scaledHalfFov = atan(hypot(scaledFX.toDouble(), scaledFY.toDouble()).toFloat().toDouble())
        return Math.toDegrees(2.0 * scaledHalfFov).toFloat()
    }
}
