package widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import app.ui6.AnnotatedText

/** Text fields of the compiled composables (they pass their composer, changed flags and a default mask). */
object TextFields {

    @Suppress("UNCHECKED_CAST")
    private fun draw(composer: Composer, content: @Composable () -> Unit) {
        ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }

    /**
     * The Compose editing value of plain [text] with the cursor at its start (what the folder
     * field of app.browse.FolderViewsKt shows in [textField]); Java cannot call its constructor,
     * whose selection is a value class.
     */
    @JvmStatic
    fun valueOf(text: String): TextFieldValue = TextFieldValue(text)

    /**
     * An outlined one-line field showing [value] under its [label], with the [leading] and
     * [trailing] slots (composables, called with the composer and changed flags) and [enabled]
     * (mask bit 3: true). Typing goes to [onValueChange]. With an [onClick] (slot 19) the field is
     * a chooser, as the folder field of app.browse.FolderViewsKt is: it is read-only and a tap
     * anywhere on it runs [onClick] (the folder picker). Slots 4, 5, 8 to 15 and 18 are left at
     * their defaults by every caller; [modifier] (slot 17) places the field.
     */
    @JvmStatic
    fun textField(
        label: AnnotatedText?,
        value: TextFieldValue,
        onValueChange: Function1<*, *>,
        enabled: Boolean,
        p4: Boolean, p5: Any?,
        leading: Function2<*, *, *>?,
        trailing: Function2<*, *, *>?,
        p8: Any?, p9: Any?, p10: Any?, p11: Any?, p12: Any?, p13: Any?,
        p14: Boolean, p15: Boolean, p16: Boolean,
        modifier: Modifier?,
        p18: Any?,
        onClick: Function0<*>?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        defaults: Int,
    ) {
        @Suppress("UNCHECKED_CAST")
        val onChange = onValueChange as Function1<TextFieldValue, Any?>
        val en = if (defaults and (1 shl 3) != 0) true else enabled
        val mod = modifier ?: Modifier
        draw(composer) {
            Box(mod) {
                OutlinedTextField(
                    value = value,
                    onValueChange = { onChange(it) },
                    enabled = en,
                    readOnly = onClick != null,
                    singleLine = true,
                    label = label?.let { l -> { Text(l.value, inlineContent = l.inlineContent) } },
                    leadingIcon = leading?.let { slot -> { invokeSlot(slot) } },
                    trailingIcon = trailing?.let { slot -> { invokeSlot(slot) } },
                )
                if (onClick != null && en) {
                    Box(
                        Modifier
                            .matchParentSize()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                            ) { onClick() }
                    )
                }
            }
        }
    }

    /** Calls a compiled composable slot with the current composer. */
    @Composable
    @Suppress("UNCHECKED_CAST")
    private fun invokeSlot(slot: Function2<*, *, *>) {
        (slot as Function2<Composer, Int, Any?>).invoke(androidx.compose.runtime.currentComposer, 0)
    }
}
