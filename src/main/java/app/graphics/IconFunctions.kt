package app.graphics

/** Builder of the icon of the drawable resource [resId], the same one [IconFactory.create] starts. */
fun icon(resId: Int): IconBuilder = IconFactory.create(resId)
