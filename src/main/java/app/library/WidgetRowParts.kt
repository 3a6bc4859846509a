@file:JvmName("WidgetRowParts")

package app.library

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

/*
 * The Glance calls of the recording widget's track row (FilterListContent id 1) in the form a Java
 * caller can make: Glance's Image, size and padding take Dp and ContentScale value classes, whose
 * functions Java can't name, and TextStyle's constructor takes boxed TextUnit/TextAlign values.
 */

/** [modifier] sized [size] dp on both sides (the row's 24 dp icons, the 0 dp stand-ins). */
fun sizeDp(modifier: GlanceModifier, size: Float): GlanceModifier = modifier.size(size.dp)

/** [modifier] with [end] dp after it and nothing on the other sides (the gap between an icon and its text). */
fun endPadding(modifier: GlanceModifier, end: Float): GlanceModifier = modifier.padding(end = end.dp)

/**
 * The [packed] TextUnit (as `TextUnitKt.getSp` gives it to Java: the unit type in bits 32-39, 1 sp
 * and 2 em, the Float value's bits in the low 32 bits) boxed for a [TextStyle].
 */
fun boxTextUnit(packed: Long): TextUnit? {
    val value = Float.fromBits((packed and 0xFFFFFFFFL).toInt())
    return when (packed and (0xFFL shl 32)) {
        1L shl 32 -> value.sp
        2L shl 32 -> value.em
        else -> TextUnit.Unspecified
    }
}

/** Centred text alignment, boxed (nullable, so Java gets the TextAlign object) for a [TextStyle]. */
fun centerAlign(): TextAlign? = TextAlign.Center

/**
 * The row's value text style: [color], [fontSize] (a boxed TextUnit) and [textAlign] (a boxed
 * TextAlign), the rest Glance's defaults. The boxed values come in as Any so that Java can call it
 * under this name (value-class parameters would mangle it).
 */
fun textStyle(color: ColorProvider, fontSize: Any?, textAlign: Any?): TextStyle =
    TextStyle(color = color, fontSize = fontSize as TextUnit?, textAlign = textAlign as TextAlign?)

/** [provider] drawn with no content description, scaled to fit [modifier], through [colorFilter]. */
@Composable
fun icon(provider: ImageProvider, modifier: GlanceModifier, colorFilter: ColorFilter?) {
    Image(provider = provider, contentDescription = null, modifier = modifier, colorFilter = colorFilter)
}
