@file:JvmName("DpShapes")

package ui.shape2

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * Compose's rounded corner shape with the corner sizes given in dp, for Java callers (which
 * can't pass Compose's Dp values): top start, top end, bottom end, bottom start.
 */
fun roundedCornerShapeDp(topStart: Float, topEnd: Float, bottomEnd: Float, bottomStart: Float): RoundedCornerShape =
    RoundedCornerShape(topStart.dp, topEnd.dp, bottomEnd.dp, bottomStart.dp)
