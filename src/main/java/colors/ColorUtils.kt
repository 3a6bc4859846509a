package colors

/**
 * Colour helpers under the name that app.lorlevik.segments.TaskDispatcher uses; the work is done
 * by androidx.core's ColorUtils.
 */
object ColorUtils {

    /** [color] with its alpha channel replaced by [alpha] (0..255). */
    @JvmStatic
    fun setAlpha(color: Int, alpha: Int): Int =
        androidx.core.graphics.ColorUtils.setAlphaComponent(color, alpha)
}
