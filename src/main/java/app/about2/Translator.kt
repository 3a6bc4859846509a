package app.about2

import app.ui6.AnnotatedText
import app.ui6.ContentHolder as ImageHolder
import app.ui6.OptionalItem as SideMenuItem

/**
 * Name and description are required. Image and menu items are null when absent.
 */
data class Translator(
    @JvmField val name: AnnotatedText,
    @JvmField val image: ImageHolder? = null,
    @JvmField val description: AnnotatedText,
    @JvmField val menuItems: List<SideMenuItem>? = null) {

    /**
     * Java form with the defaults mask: bit 2 leaves out the image, bit 8 the menu items.
     */
    constructor(name: AnnotatedText, image: ImageHolder?, description: AnnotatedText, menuItems: List<SideMenuItem>?, mask: Int) :
        this(name, if ((mask and 2) != 0) null else image, description, if ((mask and 8) != 0) null else menuItems)
}
