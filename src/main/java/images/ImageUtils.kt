package images

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.context.AppContextHolder
import app.graphics.BitmapHelper
import weltatra.android.locus.R

/**
 * Images as drawables, for text and views.
 */
object ImageUtils {

    /**
     * The colour of icons set in secondary text (summaries), the colour of that text.
     */
    @JvmStatic
    val tintColor: Int
        get() = ContextCompat.getColor(AppContextHolder.context, R.color.color_on_background_sec_sel_ch)

    /**
     * The image (a resource id, a bitmap, a drawable, a path or a content holder) as a drawable.
     * The badge is BitmapHelper's: 0 gives the empty icon for an image that can't be read, -1 null.
     */
    @JvmStatic
    fun getDrawable(badge: Int, image: Any?): Drawable? = BitmapHelper.getAsDrawable(badge, image)
}
