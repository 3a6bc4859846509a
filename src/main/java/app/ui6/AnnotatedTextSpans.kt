package app.ui6

/**
 * This styled text as an Android spanned text for the classic views (list rows and the like):
 * [RichTextComponents.toSpannableString].
 */
fun AnnotatedText.toSpannableString(): CharSequence = RichTextComponents.toSpannableString(this)
