package image

import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import app.graphics.IconBuilder

/**
 * Setup of the image of an image view (a ButtonsBar button): its icon, tinted with [tint], and
 * how the icon is scaled inside the view.
 */
class ImageSetup {

    /** Drawable resource of the icon. */
    @DrawableRes
    var iconRes: Int = 0

    /** How the icon is scaled in the view; null keeps the view's own scale type. */
    var scaleType: ImageView.ScaleType? = null

    /** Tint color of the icon; 0 leaves the icon untinted. */
    @ColorInt
    var tint: Int = 0

    /**
     * Sets the (tinted) icon as the image of [view] and applies the scale type.
     */
    fun applyTo(view: ImageView) {
        val builder = IconBuilder()
        builder.iconRes = iconRes
        builder.tint = tint
        builder.applyToImage(view)
        scaleType?.let { view.scaleType = it }
    }
}
