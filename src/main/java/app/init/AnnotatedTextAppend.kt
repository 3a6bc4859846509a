package app.init

import app.ui6.AnnotatedText

/** [other] after this text, as one text (the progress message with its trailing dots). */
internal fun AnnotatedText.append(other: AnnotatedText): AnnotatedText = this + other
