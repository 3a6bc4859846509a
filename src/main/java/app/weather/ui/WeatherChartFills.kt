package app.weather.ui

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.patrykandpatrick.vico.compose.common.fill
import com.patrykandpatrick.vico.compose.common.shader.toShaderProvider

/**
 * Fills of the weather chart ([WeatherFragment.DayChart]) in Vico 2.0's API: Vico 2.0 makes a
 * [com.patrykandpatrick.vico.core.common.Fill] from a Compose colour with `fill(Color)` and from a
 * brush through its shader provider.
 */

/** Solid fill of [color] (a line, a marker's indicator or a label's background). */
fun Fill(color: Color): com.patrykandpatrick.vico.core.common.Fill = fill(color)

/** Fill drawn with [brush] (the gradient under a line). */
fun Fill(brush: Brush): com.patrykandpatrick.vico.core.common.Fill = fill(brush.toShaderProvider())
