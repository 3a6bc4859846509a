package components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.dialog.BaseViewModelFragment
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt

/**
 * Button bar of a dialog [fragment] in the form that the compiled composables call (their composer,
 * changed flags and default mask passed by hand; a set bit i of [defaults] marks parameter i as "use
 * the default"). From its callers (dialogs.ComposeContentLambda: the GC-code search's bar): the first
 * button ([text1], [action1]) runs the dialog's action (search), the second ([text2], [action2]) leaves
 * it (back, close), the third stands at the start edge; each enabled flag defaults to true. The callers'
 * masks count one parameter after [enabled1] that the compiled call does not pass (bit 4, always
 * defaulted), so [text2] is bit 5 and [modifier] bit 12; [extra] is never given and not used. A second
 * button without its action closes the fragment, as [ui.DialogButtons] does. Drawn by
 * [ComponentsKt.dialogButtons].
 */
@Suppress("UNUSED_PARAMETER")
fun DialogButtons(
    fragment: BaseViewModelFragment<*>,
    text1: AnnotatedText?,
    action1: Function0<*>?,
    enabled1: Boolean,
    text2: AnnotatedText?,
    action2: Function0<*>?,
    enabled2: Boolean,
    text3: AnnotatedText?,
    action3: Function0<*>?,
    enabled3: Boolean,
    extra: Any?,
    modifier: Modifier?,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    fun isDefault(bit: Int) = (defaults and (1 shl bit)) != 0
    val close: Function0<*> = (if (isDefault(6)) null else action2) ?: { fragment.requestClose() }
    // all arguments resolved here: the shared bar gets an empty mask
    ComponentsKt.dialogButtons(
        if (isDefault(1)) null else text1,
        if (isDefault(2)) null else action1,
        isDefault(3) || enabled1,
        null,
        if (isDefault(5)) null else text2,
        close,
        isDefault(7) || enabled2,
        if (isDefault(8)) null else text3,
        if (isDefault(9)) null else action3,
        isDefault(10) || enabled3,
        null,
        null,
        if (isDefault(12)) null else modifier,
        composer, 0, 0, 0,
    )
}
