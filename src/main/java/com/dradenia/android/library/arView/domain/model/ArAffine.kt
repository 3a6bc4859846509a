package com.dradenia.android.library.arView.domain.model

/**
 * 2-D affine transform from camera-buffer pixel coordinates to the
 * view coordinate space.
 *
 * `[x_view]   [a  b  tx] [x_buf]`
 * `[y_view] = [c  d  ty] [y_buf]`
 */
data class ArAffine(
    val a: Float,
    val b: Float,
    val tx: Float,
    val c: Float,
    val d: Float,
    val ty: Float,
) {
    /** Map a buffer point to its view x-coordinate. */
    fun mapX(x: Float, y: Float): Float = a * x + b * y + tx

    /** Map a buffer point to its view y-coordinate. */
    fun mapY(x: Float, y: Float): Float = c * x + d * y + ty
}
