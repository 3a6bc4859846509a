/*
 * Describes the temperature sensor as a SensorType, and its no-argument constructor fills in fixed
 * defaults.
 */
package app.sensor4

import androidx.compose.ui.graphics.Color
import weltatra.android.locus.R
import app.ui6.AnnotatedText

data class Temperature(
    override val name: String,
    override val title: AnnotatedText,
    override val image: Int,
    override val colorLight: Long,
    override val colorDark: Long,
) : SensorType() {
    /**
     * Every instance built with this constructor has the same property values, so data-class
     * equality treats them all as equal.
     */
    constructor() : this(
        name = "TEMPERATURE",
        title = AnnotatedText(R.string.temperature),
        image = R.drawable.ic_symbol_temperature,
        colorLight = Color(0xFFFFA500).value.toLong(),
        colorDark = Color(0xFFFFC266).value.toLong(),
    )
}
