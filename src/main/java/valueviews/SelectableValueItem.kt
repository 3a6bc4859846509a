package valueviews

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.container.UpdateBuilder
import app.dashboard3.VariableDef
import app.dashboard5.RefreshRegistry
import app.dashboard5.TrackInfo
import app.dashboard5.DashboardBinder
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.dradenia.locus.features.dashboard.items.DashboardItemBasic
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView
import display.ValueStyle
import iconspecs.IconSpec
import kotlinx.coroutines.delay
import theme.LocalAppColors

/** How often a [SelectableValueItem] reads its value again (ms). */
private const val VALUE_REFRESH_MS = 1000L

/**
 * A slot of the navigation panel's value row that shows the live value of [variable]: its
 * [icon] and the dashboard's value view of the variable (its value with units and, while
 * [ValueStyle.showLabel], its label; sizes and colours from [style], no frame). The view is filled by the variable's dashboard refresher from the app's current
 * state (UpdateBuilder.freshContainer()) once a second. The caller makes it clickable to pick
 * another variable.
 */
@Composable
fun SelectableValueItem(
    variable: VariableDef,
    icon: IconSpec,
    style: ValueStyle,
    modifier: Modifier = Modifier,
) {
    var tick by remember(variable.id) { mutableIntStateOf(0) }
    LaunchedEffect(variable.id) {
        while (true) {
            delay(VALUE_REFRESH_MS)
            tick++
        }
    }
    val colors = LocalAppColors.current
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (icon.iconRes != 0) {
            Image(
                painter = painterResource(icon.iconRes),
                contentDescription = null,
                modifier = Modifier.size(icon.size.dp),
                colorFilter = ColorFilter.tint(colors.onPanel)
            )
        }
        AndroidView(
            factory = { context ->
                DashboardItemBasicView(context).also { view ->
                    DashboardBinder.createItem(view, variable.id) { item ->
                        (item as DashboardItemBasic).applyStyle(style)
                        Unit
                    }
                }
            },
            modifier = Modifier.weight(1.0F).fillMaxHeight(),
            update = { view ->
                // reading tick makes this block run again at each refresh
                if (tick >= 0) {
                    val info = TrackInfo(UpdateBuilder.freshContainer(), null, null, false, 6)
                    RefreshRegistry.getRefresher(variable.id)?.invoke(view, info)
                }
            }
        )
    }
}

/** Sets the sizes and colours of [style] on this dashboard item (unspecified colours stay). */
private fun DashboardItemBasic.applyStyle(style: ValueStyle) {
    textSize = style.valueSize.value
    textSize2 = style.labelSize.value
    showTitle = style.showLabel
    showFrame = false
    if (style.valueColor != Color.Unspecified) {
        textColor = style.valueColor.toArgb()
    }
    if (style.labelColor != Color.Unspecified) {
        labelColor = style.labelColor.toArgb()
    }
}
