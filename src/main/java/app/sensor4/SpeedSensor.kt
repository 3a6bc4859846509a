/*
 * Describes the bicycle speed sensor as a SensorType, and its no-argument constructor supplies the
 * fixed name, title, icon and colors.
 */
package app.sensor4

import androidx.compose.ui.graphics.Color
import weltatra.android.locus.R
import app.ui6.AnnotatedText
import app.ui6.RichTextComponents

data class SpeedSensor(
    override val name: String,
    override val title: AnnotatedText,
    override val image: Int,
    override val colorLight: Long,
    override val colorDark: Long,
) : SensorType() {
    constructor() : this(
        name = "SPEED_SENSOR",
        title = AnnotatedText(R.string.bicycle_speed),
        image = R.drawable.ic_symbol_speed,
        colorLight = Color(0xFFFF0096).value.toLong(),
        colorDark = Color(0xFFFF66B2).value.toLong()
    )
}
