package app.about2

import app.ui6.AnnotatedText
import app.ui6.ContentHolder
import app.ui6.OptionalItem

/**
 * Name and description are required. Image and menu items are null when absent.
 */
data class Translator(
    @JvmField val name: AnnotatedText,
    @JvmField val image: ContentHolder? = null,
    @JvmField val description: AnnotatedText,
    @JvmField val menuItems: List<OptionalItem>? = null) {

    /**
     * Java form with the defaults mask: bit 2 leaves out the image, bit 8 the menu items.
     */
    constructor(name: AnnotatedText, image: ContentHolder?, description: AnnotatedText, menuItems: List<OptionalItem>?, mask: Int) :
        this(name, if ((mask and 2) != 0) null else image, description, if ((mask and 8) != 0) null else menuItems)
}
