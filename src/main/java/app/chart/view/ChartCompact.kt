package app.chart.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration

/** Screen width (dp) below which charts are drawn in their compact form (a compact window). */
private const val COMPACT_WIDTH_DP = 600

/**
 * True when a chart laid out with [modifier] is drawn in the compact form: the screen is narrower
 * than a medium window (600 dp), so charts get fewer axis labels.
 */
@Composable
fun isChartCompact(modifier: Modifier = Modifier): Boolean {
    return LocalConfiguration.current.screenWidthDp < COMPACT_WIDTH_DP
}
