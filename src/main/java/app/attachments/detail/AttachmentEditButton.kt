package app.attachments.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui6.ComponentsKt
import app.ui6.ContentHolder

/**
 * The edit button an attachment of the attachments panel shows over its preview
 * (AttachmentEditorLambda kind 0): the [icon] ([iconSize] dp, in its own tint) centred in a round
 * box of [boxSize] dp filled with [background] (a boxed Compose Color; the theme's background at
 * the one site), so it stays readable over any picture; a tap runs [onClick]. [label] is the
 * button's content description.
 *
 * From its caller (the first commit's labelled-box call with these values): the caller is
 * compiled Compose code, so this takes the caller's composer and draws in its composition, as the
 * app's shared blocks (ComponentsKt) do.
 */
object AttachmentEditButton {

    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    @JvmStatic
    fun draw(
        icon: ContentHolder,
        boxSize: Float,
        background: Any?,
        iconSize: Float,
        label: String?,
        onClick: Function0<*>,
        composer: Composer,
        changed: Int
    ) {
        val fill = background as? Color ?: Color.Unspecified
        val content: @Composable () -> Unit = {
            Box(
                Modifier.size(boxSize.dp).clip(CircleShape).background(fill).clickable { onClick.invoke() },
                contentAlignment = Alignment.Center
            ) {
                ComponentsKt.HolderIcon(icon, label, Modifier, iconSize.dp)
            }
        }
        ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }
}
