/*
 * One pickable contact: its id keys the list row, plus display texts and optional photo.
 */
package app.core3

import app.ui6.AnnotatedText
import app.ui6.ContentHolder

data class Contact(
    val id: String,
    val name: AnnotatedText,
    val address: AnnotatedText,
    val photo: ContentHolder?,
)
