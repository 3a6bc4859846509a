package app.strings

import app.context.ResourceUtils
import app.storeitems.ButtonsBarButton

/**
 * Title text for a bar button being set up: the localised string of the resource [resId]
 * (the button lists of the point screens give each button its title this way).
 */
fun ButtonsBarButton.toText(resId: Int): CharSequence = ResourceUtils.getStringRes(resId)
