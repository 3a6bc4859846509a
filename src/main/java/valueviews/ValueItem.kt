package valueviews

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import app.bottombar.DistanceHidden
import app.bottombar.DistanceMeters
import app.bottombar.DistanceUnknown
import app.bottombar.MaxSpeedInfo
import app.bottombar.WarningInfo
import app.dashboard3.VariableDef
import iconspecs.IconSpec
import theme.LocalAppColors
import weltatra.android.locus.R

/**
 * One value of the navigation panel: the icon ([icon]'s resource, else the variable's own; an
 * upcoming warning shows its own bitmap) and, beside it, the value that [value] gives, formatted
 * in the units of [variable]:
 * - a turn distance ([DistanceMeters]; [DistanceUnknown] shows the placeholder, [DistanceHidden]
 *   nothing),
 * - a speed limit ([MaxSpeedInfo], in the error colour while it is exceeded),
 * - a route warning ([WarningInfo]: the distance to it over its text),
 * - a plain number, or any other value as its text.
 * The value text is [IconSpec.size] sp high, the icon as many dp.
 */
@Composable
fun ValueItem(
    variable: VariableDef,
    icon: IconSpec,
    modifier: Modifier = Modifier,
    value: () -> Any?,
) {
    val current = value()
    if (current === DistanceHidden) return
    val colors = LocalAppColors.current
    val units = variable.category
    val placeholder = units?.placeholder ?: "--"

    fun format(number: Double?): String {
        if (number == null || number.isNaN()) return placeholder
        return units?.formatWithUnit(number, true) ?: number.toString()
    }

    var valueColor: Color = colors.onPanel
    var caption: String? = null
    val text = when (current) {
        is DistanceMeters -> format(current.meters)
        DistanceUnknown -> placeholder
        is MaxSpeedInfo -> {
            if (current.exceeded) {
                valueColor = colorResource(R.color.color_error)
            }
            format(current.speed)
        }
        is WarningInfo -> {
            caption = current.warning.localization.takeIf { it.isNotBlank() }
            format(current.distance)
        }
        is Number -> format(current.toDouble())
        null -> placeholder
        else -> current.toString()
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val bitmap = (current as? WarningInfo)?.icon
        val iconRes = if (icon.iconRes != 0) icon.iconRes else variable.handler?.resId ?: 0
        if (bitmap != null) {
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.size(icon.size.dp),
                contentScale = ContentScale.Fit
            )
        } else if (iconRes != 0) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(icon.size.dp),
                colorFilter = ColorFilter.tint(colors.onPanel)
            )
        }
        Column {
            Text(
                text,
                color = valueColor,
                fontSize = icon.size.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            if (caption != null) {
                Text(
                    caption,
                    color = colors.onPanel,
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}
