@file:JvmName("WidgetLayout")

package app.tracking

import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.background
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.unit.ColorProvider

/**
 * The width in dp of a widget size packed the way app.browse.GlanceSizes.packedSize packs
 * Glance's LocalSize (the width's float bits in the high half), as WidgetSizes packs its sizes.
 */
fun packedWidth(size: Long): Float = Float.fromBits((size ushr 32).toInt())

/**
 * The line between the two halves of the recording widget: 1 dp high, 4 dp in from the start
 * and the end, drawn in [color].
 */
fun dividerLine(modifier: GlanceModifier, color: ColorProvider): GlanceModifier =
    modifier.height(1.dp).padding(start = 4.dp, top = 0.dp, end = 4.dp, bottom = 0.dp).background(color)
