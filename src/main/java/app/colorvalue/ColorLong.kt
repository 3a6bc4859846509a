package app.colorvalue

import androidx.compose.ui.graphics.Color
import androidx.glance.unit.FixedColorProvider

/**
 * Glance colour providers from packed colour values. Glance's [FixedColorProvider] takes a Compose
 * [Color] (a value class over a packed `Long`), so Java callers can't construct it; they pass the
 * packed `long` here instead. The app-widget renderer only applies background colours given as
 * [FixedColorProvider] (or resource/day-night providers), so the result is that class itself.
 */
object ColorLong {

    /** The fixed provider of the colour packed in [color] (as `Color.value.toLong()`). */
    @JvmStatic
    fun fixed(color: Long): FixedColorProvider = FixedColorProvider(Color(color.toULong()))
}
