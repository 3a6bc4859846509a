package display

import app.ui6.AnnotatedText

/**
 * Builds the [AnnotatedText] that a directions source shows as its options line
 * (OfflineRouter.getOptions) from a plain text.
 */
object DisplayTexts {

    @JvmStatic
    fun of(text: () -> String): AnnotatedText = AnnotatedText(text())
}
