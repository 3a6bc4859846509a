package graphics

import android.graphics.drawable.Drawable

/**
 * Tinting of drawables.
 */
object DrawableTintUtils {

    /**
     * Tints the drawable in place with one colour. The drawable is mutated first, so other users
     * of the same resource keep their colours.
     */
    @JvmStatic
    fun tint(drawable: Drawable, color: Int) {
        drawable.mutate().setTint(color)
    }
}
