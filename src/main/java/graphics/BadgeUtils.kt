package graphics

import android.graphics.Bitmap
import app.graphics.ColorUtils
import app.graphics.IconBuilder

/** The badges drawn on cards and list items ([ColorUtils]). */
object BadgeUtils {

    /** Black or white, whichever reads better on [background]. */
    @JvmStatic
    fun pickTextColor(background: Int): Int = ColorUtils.pickTextColor(background)

    /** [icon] on a corner badge of [color]. */
    @JvmStatic
    fun createCornerBadge(icon: IconBuilder, color: Int): Bitmap = ColorUtils.createCornerBadge(icon, color)
}
