package ui

import app.ui6.AnnotatedText

/** A text for the settings made of what [text] gives now (for example a map's title). */
fun uiTextOf(text: () -> CharSequence): AnnotatedText = AnnotatedText(text().toString())
