package app.ui6

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * A round button over the map: the icon of [iconResourceImage] drawn in [colorForeground] on a
 * circle of [colorBackground] (colours as the packed values that the theme's [theme.ColorScheme]
 * holds); a tap calls [onClick].
 */
@Composable
fun IconSurface(
    iconResourceImage: ResourceImage,
    colorForeground: Long,
    colorBackground: Long,
    contentDescription: String?,
    onClick: () -> Unit
) {
    Surface(
        onClick = onClick,
        modifier = Modifier.padding(4.dp).size(48.dp),
        shape = CircleShape,
        color = Color(colorBackground.toULong()),
        contentColor = Color(colorForeground.toULong()),
        shadowElevation = 4.dp
    ) {
        Icon(
            painterResource(iconResourceImage.resId),
            contentDescription,
            Modifier.padding(12.dp).size(24.dp),
            tint = Color(colorForeground.toULong())
        )
    }
}
