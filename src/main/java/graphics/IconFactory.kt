package graphics

import app.graphics.IconBuilder

/** Starts an [IconBuilder] for a drawable resource (the project's app.graphics.IconFactory). */
object IconFactory {

    /** Builder of the icon of the drawable resource [resId]. */
    @JvmStatic
    fun fromRes(resId: Int): IconBuilder = app.graphics.IconFactory.create(resId)

    /** [fromRes] under the name MapPaints calls. */
    @JvmStatic
    fun fromResource(resId: Int): IconBuilder = fromRes(resId)
}
