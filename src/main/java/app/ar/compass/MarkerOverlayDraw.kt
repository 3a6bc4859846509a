package app.ar.compass

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.dradenia.android.library.arView.domain.model.ArUiState

/**
 * The draw callback of the AR marker overlay ([MarkerDrawing.LocationButton]): every marker on the
 * screen ([MarkerDrawing.drawMarker]), the location cross ([painter]) at the centre of the area,
 * and the name and distance ([MarkerDrawing.drawMarkerLabel]) of the accented markers (the
 * featured one and the one under the cross, the markers drawMarker gives an accent) over it.
 *
 * A marker icon is turned by the state's roll: the view model's tilt, the angle (clockwise, in
 * degrees) at which the world's up stands on the screen, so the icons stay upright with the world.
 */
class MarkerOverlayDraw(
    val uiState: ArUiState,
    val textMeasurer: TextMeasurer,
    val density: Density,
    val painter: Painter,
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        val markers = uiState.markers
        // The view model orders the markers for drawing, so later ones paint over earlier ones.
        for (marker in markers) {
            MarkerDrawing.drawMarker(scope, marker, uiState.roll)
        }
        // The cross keeps its own size; a painter without one is drawn 48 dp wide and high.
        val crossSize = painter.intrinsicSize.takeIf { it.isSpecified }
            ?: with(density) { Size(48.dp.toPx(), 48.dp.toPx()) }
        with(scope) {
            translate(center.x - crossSize.width / 2f, center.y - crossSize.height / 2f) {
                with(painter) { draw(crossSize) }
            }
        }
        for (marker in markers) {
            if (marker.isFeatured || marker.isHighlighted) {
                MarkerDrawing.drawMarkerLabel(scope, marker, textMeasurer, density)
            }
        }
    }
}
