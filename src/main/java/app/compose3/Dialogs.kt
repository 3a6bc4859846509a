package app.compose3

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import app.ui6.ContentHolder

/** Dialogs of the compiled Compose screens, which hand their [Composer] on. */
object Dialogs {

    @Suppress("UNCHECKED_CAST")
    private fun draw(composer: Composer, content: @Composable () -> Unit) {
        ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun slot(content: Function2<Composer, Int, *>) {
        (content as Function2<Composer, Int, Any?>).invoke(androidx.compose.runtime.currentComposer, 0)
    }

    /**
     * Dialog with [icon] over the [title], then [text] or the composable [content], and the
     * composable [buttons]; a tap outside or back calls [onDismiss]. [containerColor] and
     * [contentColor] are packed colours (mask bit 7 / 8: the theme's); [modifier] bit 9: none.
     * [plain] (bit 6) is the compiled slot every caller leaves false.
     */
    @JvmStatic
    fun Dialog(
        onDismiss: () -> Unit,
        icon: ContentHolder?,
        title: AnnotatedText?,
        text: AnnotatedText?,
        content: Function2<Composer, Int, *>?,
        buttons: Function2<Composer, Int, *>?,
        plain: Boolean,
        containerColor: Long,
        contentColor: Long,
        modifier: Modifier?,
        composer: Composer,
        changed: Int,
        defaults: Int
    ) {
        val mod = if (defaults and (1 shl 9) != 0) Modifier else modifier ?: Modifier
        draw(composer) {
            val container = if (defaults and (1 shl 7) != 0) AlertDialogDefaults.containerColor else Color(containerColor.toULong())
            val contentCol = if (defaults and (1 shl 8) != 0) AlertDialogDefaults.textContentColor else Color(contentColor.toULong())
            AlertDialog(
                onDismissRequest = onDismiss,
                confirmButton = { if (buttons != null) slot(buttons) },
                modifier = mod,
                icon = icon?.let { { ComponentsKt.HolderIcon(it, null) } },
                title = title?.let { { Text(it.value, inlineContent = it.inlineContent) } },
                text = when {
                    content != null -> { { slot(content) } }
                    text != null -> { { Text(text.value, inlineContent = text.inlineContent) } }
                    else -> null
                },
                containerColor = container,
                textContentColor = contentCol
            )
        }
    }
}
