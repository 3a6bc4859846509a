package app.radar

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.bluetooth3.RadarThreats

/**
 * Distance in metres that the full height of the radar strip stands for.
 */
private const val RADAR_RANGE = 140.0f

/**
 * Draws the radar threats as arcs placed by their distance: the top of the strip is the rider, a
 * threat at [RADAR_RANGE] metres sits at the bottom. Each threat is the upper half of an oval as
 * wide as the strip (2 dp margin on each side), filled and then outlined, so the border lies on
 * top of the fill.
 */
fun DrawScope.drawRadarThreats(threats: RadarThreats) {
    val distanceFactor = size.height / RADAR_RANGE
    val margin = 2.dp.toPx()
    val arcSize = Size(size.width - 4.dp.toPx(), size.width * 2.0f)
    val stroke = Stroke(width = 2.dp.toPx())
    for (threat in threats.threats) {
        val topLeft = Offset(margin, threat.distance * distanceFactor)
        // draw fill
        drawArc(Color.White, 0.0f, -180.0f, true, topLeft, arcSize)
        // draw border
        drawArc(Color.Black, 0.0f, -180.0f, true, topLeft, arcSize, style = stroke)
    }
}
