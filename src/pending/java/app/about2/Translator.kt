package app.about2

import app.ui6.AnnotatedText
import app.ui6.ImageHolder

/**
 * Name and description are required. Image and menu items are null when absent.
 */
data class Translator(
    val name: AnnotatedText,
    val image: ImageHolder? = null,
    val description: AnnotatedText,
    val menuItems: List<SideMenuItem>? = null)
