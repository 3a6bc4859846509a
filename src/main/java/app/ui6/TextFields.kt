package app.ui6

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import app.form.NumberFieldState

/** Text fields of the compiled settings composables. */
object TextFields {

    @Suppress("UNCHECKED_CAST")
    private fun draw(composer: Composer, content: @Composable () -> Unit) {
        ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }

    /**
     * One-line decimal field bound to [state]: typing updates its text, and a text that reads as
     * no number in the state's bounds shows the field in its error colours. Of the compiled
     * call's slots, [label] (slot 0), [state] (1), [enabled] (2, mask bit 2: true) and [modifier]
     * (13, bit 13: none) are used; the other slots are left at their defaults by every caller.
     */
    @JvmStatic
    fun TextField(
        label: AnnotatedText?,
        state: NumberFieldState,
        enabled: Boolean,
        p3: Any?, p4: Any?, p5: Any?, p6: Any?, p7: Any?, p8: Any?, p9: Any?,
        p10: Boolean, p11: Boolean, p12: Boolean,
        modifier: Modifier?,
        p14: Any?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        defaults: Int
    ) {
        val en = if (defaults and (1 shl 2) != 0) true else enabled
        val mod = if (defaults and (1 shl 13) != 0) Modifier else modifier ?: Modifier
        draw(composer) {
            OutlinedTextField(
                value = state.text,
                onValueChange = { state.text = it },
                modifier = mod,
                enabled = en,
                label = label?.let { { Text(it.value) } },
                isError = !state.isValid,
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
            )
        }
    }
}
