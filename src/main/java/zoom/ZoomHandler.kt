package zoom

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.animateDecay
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Zoom and pan state of a zoomable image (AvatarKt remembers one for content whose parent is an
 * EnabledAction): the scale runs from 1 to [maxScale] (5), the offset keeps the scaled content
 * inside the layout, and a fling after a drag slows down by [velocityDecay].
 *
 * The content fits into the layout (as the image's ContentScale.Fit draws it); until
 * [setContentSize] gives the content's own size, the layout's size stands for it.
 */
class ZoomHandler @JvmOverloads constructor(
    val velocityDecay: DecayAnimationSpec<Float>,
    val maxScale: Float = 5f,
    val initialScale: Float = 1f,
) {
    /** Current scale (1: not zoomed). */
    var scale by mutableFloatStateOf(initialScale)
        private set

    /** Current horizontal offset of the content in pixels. */
    var offsetX by mutableFloatStateOf(0f)
        private set

    /** Current vertical offset of the content in pixels. */
    var offsetY by mutableFloatStateOf(0f)
        private set

    private var layoutSize = Size.Zero
    private var contentSize = Size.Zero
    private var fitContentSize = Size.Zero

    /** The layout's size, from the zoomable modifier. */
    fun setLayoutSize(size: Size) {
        layoutSize = size
        updateFitContentSize()
    }

    /** The content's own size (a loaded image's intrinsic size); an unspecified or empty one is ignored. */
    fun setContentSize(size: Size) {
        contentSize = if (size != Size.Unspecified && size.width > 0f && size.height > 0f) size else Size.Zero
        updateFitContentSize()
    }

    private fun updateFitContentSize() {
        fitContentSize = when {
            layoutSize.width <= 0f || layoutSize.height <= 0f -> Size.Zero
            contentSize == Size.Zero -> layoutSize
            contentSize.width / contentSize.height > layoutSize.width / layoutSize.height ->
                Size(layoutSize.width, layoutSize.width * contentSize.height / contentSize.width)
            else -> Size(layoutSize.height * contentSize.width / contentSize.height, layoutSize.height)
        }
    }

    /** The largest offset on each axis at [scale]: the scaled content may move until its edge. */
    private fun bounds(scale: Float): Offset = Offset(
        ((fitContentSize.width * scale - layoutSize.width) / 2f).coerceAtLeast(0f),
        ((fitContentSize.height * scale - layoutSize.height) / 2f).coerceAtLeast(0f),
    )

    private fun centreDistance(position: Offset): Offset =
        position - Offset(layoutSize.width / 2f, layoutSize.height / 2f)

    /**
     * One step of a pinch or drag: [zoom] multiplies the scale around [centroid] (the point under
     * the fingers stays under them) and [pan] moves the content; the offset stays within bounds.
     */
    fun applyGesture(pan: Offset, zoom: Float, centroid: Offset) {
        val newScale = (scale * zoom).coerceIn(1f, maxScale)
        val ratio = newScale / scale
        val fromCentre = centreDistance(centroid)
        val limit = bounds(newScale)
        offsetX = ((offsetX - fromCentre.x) * ratio + fromCentre.x + pan.x).coerceIn(-limit.x, limit.x)
        offsetY = ((offsetY - fromCentre.y) * ratio + fromCentre.y + pan.y).coerceIn(-limit.y, limit.y)
        scale = newScale
    }

    /** A fling after a drag of zoomed content: the offset keeps moving with [velocity] and slows down. */
    suspend fun fling(velocity: Offset) = coroutineScope {
        val limit = bounds(scale)
        launch {
            AnimationState(offsetX, velocity.x).animateDecay(velocityDecay) {
                offsetX = value.coerceIn(-limit.x, limit.x)
                if (value != offsetX) cancelAnimation()
            }
        }
        launch {
            AnimationState(offsetY, velocity.y).animateDecay(velocityDecay) {
                offsetY = value.coerceIn(-limit.y, limit.y)
                if (value != offsetY) cancelAnimation()
            }
        }
    }

    /**
     * Double tap: zooms to [targetScale] around [position] when not zoomed, otherwise back to the
     * whole content.
     */
    suspend fun toggleScale(targetScale: Float, position: Offset) {
        val startScale = scale
        val startX = offsetX
        val startY = offsetY
        val endScale = if (startScale > 1f) 1f else targetScale.coerceAtMost(maxScale)
        val limit = bounds(endScale)
        val fromCentre = centreDistance(position)
        val endX = (-fromCentre.x * (endScale - 1f)).coerceIn(-limit.x, limit.x)
        val endY = (-fromCentre.y * (endScale - 1f)).coerceIn(-limit.y, limit.y)
        animate(0f, 1f) { fraction, _ ->
            scale = startScale + (endScale - startScale) * fraction
            offsetX = startX + (endX - startX) * fraction
            offsetY = startY + (endY - startY) * fraction
        }
    }
}
