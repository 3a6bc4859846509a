@file:JvmName("ColorGroups")

package theme

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

/**
 * Closes the group a Java composable lambda opened to read a theme color, and hands back the color
 * boxed as a Compose [Color] (Java holds colors as their packed long value and cannot box them).
 * [isNode] closes a node instead of a replace group.
 */
fun endGroupWithColor(composer: Composer, isNode: Boolean, color: Long): Any {
    if (isNode) {
        composer.endNode()
    } else {
        composer.endReplaceGroup()
    }
    return Color(color.toULong())
}
