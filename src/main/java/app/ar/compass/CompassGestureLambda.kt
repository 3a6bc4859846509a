package app.ar.compass

import androidx.compose.ui.geometry.Offset
import com.dradenia.android.library.arView.domain.model.ArUiState
import com.dradenia.android.library.arView.domain.model.ScreenMarker
import kotlin.math.sqrt

/**
 * The tap callback of the AR marker overlay's pointer handler ([CompassPointerHandler]), by
 * [kind]. Kind 0: a tap hands [callback] the marker on the screen nearest to it, when its screen
 * point lies within the hit area around the tap ([hitSizePx] wide, 48 dp); a tap that hits no
 * marker does nothing.
 */
class CompassGestureLambda(
    val uiState: ArUiState,
    val hitSizePx: Float,
    val callback: (ScreenMarker) -> Any?,
    val kind: Int,
) : (Offset) -> Unit {

    override fun invoke(offset: Offset) {
        when (kind) {
            0 -> {
                val radius = hitSizePx / 2f
                var nearest: ScreenMarker? = null
                var nearestDistance = Float.MAX_VALUE
                for (marker in uiState.markers) {
                    val dx = marker.screenX - offset.x
                    val dy = marker.screenY - offset.y
                    val distance = sqrt(dx * dx + dy * dy)
                    if (distance <= radius && distance < nearestDistance) {
                        nearest = marker
                        nearestDistance = distance
                    }
                }
                nearest?.let { callback(it) }
            }
            else -> throw IllegalStateException("CompassGestureLambda: no case $kind")
        }
    }
}
