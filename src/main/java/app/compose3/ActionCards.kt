package app.compose3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt

/**
 * The card of a confirmation [DialogAction] (delete, remove, question ...) that
 * `ActionDialogKt.showToggleAction` draws.
 */
object ActionCards {

    /**
     * The compiled form that showToggleAction calls: the [action]'s icon above a button row, the
     * cancel button ([cancelLabel], running [onCancel]) before the confirm button ([title], running
     * [onConfirm], in the action's own colors: the error color for delete and remove). Without
     * [onCancel], or when the card is not [dismissible], only the confirm button shows. [text],
     * [extra7], [extra8] and [extra9] are never given by the caller (it passes null and false, with
     * their default bits set) and are not used; [changed], [changed1] and [defaults] are the
     * caller's flags.
     */
    @JvmStatic
    fun ActionCard(
        action: DialogAction,
        title: AnnotatedText?,
        onConfirm: Function0<*>,
        dismissible: Boolean,
        text: Any?,
        cancelLabel: AnnotatedText?,
        onCancel: Function0<*>?,
        extra7: Boolean,
        extra8: Boolean,
        extra9: Any?,
        modifier: Modifier?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        defaults: Int,
    ) {
        val confirmLabel = title ?: action.title
        val dismissLabel = cancelLabel ?: action.cancelLabel
        val content: @Composable () -> Unit = {
            Card(modifier ?: Modifier) {
                Column(
                    Modifier.padding(start = 16.dp, top = 16.dp, end = 8.dp, bottom = 8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    ComponentsKt.HolderIcon(action.icon, null)
                    Row(
                        Modifier.fillMaxWidth().padding(top = 8.dp),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        if (onCancel != null && dismissible) {
                            TextButton({ onCancel.invoke() }) { Label(dismissLabel) }
                        }
                        val colors = action.resolveColor(currentComposer) ?: ButtonDefaults.textButtonColors()
                        TextButton({ onConfirm.invoke() }, colors = colors) { Label(confirmLabel) }
                    }
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }

    @Composable
    private fun Label(text: AnnotatedText) {
        Text(text.value, inlineContent = text.inlineContent, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}
