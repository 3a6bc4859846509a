package menuui

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.ui6.Alignable
import app.ui6.ComponentsKt
import app.ui6.ContentHolder
import app.ui6.ImageContent
import app.ui6.ImageElement
import app.ui6.VerticalPosition

/**
 * The menu button of the bottom bar, in the form its compiled caller uses: arguments, then the
 * caller's composer, its changed flags and a default mask (a set bit: bit 2 [contentDescription]
 * none, bit 3 [enabled] true, bit 5 [modifier] none).
 */
object MenuButtons {

    @JvmStatic
    fun render(
        icon: ContentHolder,
        badge: Alignable?,
        contentDescription: String?,
        enabled: Boolean,
        onClick: () -> Unit,
        modifier: Modifier?,
        onLongClick: (() -> Unit)?,
        composer: Composer,
        changed: Int,
        defaults: Int
    ) {
        val desc = if (defaults and (1 shl 2) != 0) null else contentDescription
        val en = if (defaults and (1 shl 3) != 0) true else enabled
        val mod = if (defaults and (1 shl 5) != 0) Modifier else modifier ?: Modifier
        val content: @Composable () -> Unit = { MenuButton(icon, badge, desc, en, onClick, mod, onLongClick) }
        @Suppress("UNCHECKED_CAST")
        ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }

    /**
     * Round icon button (40 dp target) that opens on a click and also takes a long press, with the
     * [badge] (task state or unread count) in its top or bottom end corner.
     */
    @OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
    @Composable
    private fun MenuButton(
        icon: ContentHolder,
        badge: Alignable?,
        contentDescription: String?,
        enabled: Boolean,
        onClick: () -> Unit,
        modifier: Modifier,
        onLongClick: (() -> Unit)?
    ) {
        Box(
            modifier
                .minimumInteractiveComponentSize()
                .size(40.dp)
                .clip(CircleShape)
                .combinedClickable(
                    enabled = enabled,
                    role = Role.Button,
                    onLongClick = onLongClick,
                    onClick = onClick
                ),
            contentAlignment = Alignment.Center
        ) {
            val color = LocalContentColor.current
            CompositionLocalProvider(LocalContentColor provides if (enabled) color else color.copy(alpha = 0.38f)) {
                Box {
                    ComponentsKt.HolderIcon(icon, contentDescription)
                    when (badge) {
                        is ImageContent -> Box(
                            Modifier.align(Alignment.TopEnd).offset(x = 4.dp, y = (-4).dp).size(12.dp)
                        ) {
                            badge.content.invoke(currentComposer, 0)
                        }
                        is ImageElement -> {
                            val corner = if (badge.alignment == VerticalPosition.TOP) Alignment.TopEnd else Alignment.BottomEnd
                            ComponentsKt.HolderIcon(
                                badge.image,
                                null,
                                Modifier.align(corner).offset(x = 4.dp, y = if (corner == Alignment.TopEnd) (-4).dp else 4.dp),
                                12.dp
                            )
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
