package app.about2

import androidx.compose.runtime.Composer
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import runtime.shouldExecute

/**
 * A list row's slot that shows [text] as a plain label (the about screen's contact row shows the
 * contact address this way). [case] is the case number the about screen's site hands over with the
 * text; the slot draws the same label for each.
 */
class AboutTextSlot(
    @JvmField val text: String,
    @JvmField val case: Int,
) : (Composer, Int) -> Any? {

    override fun invoke(composer: Composer, changed: Int): Any? {
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            ComponentsKt.StyledLabel(
                AnnotatedText(text), 0L, null, 0L, null, null, null, 0L, null, 0L, 0,
                false, 0, 0, null, null, false, null, composer, 8, 0, 524286
            )
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
