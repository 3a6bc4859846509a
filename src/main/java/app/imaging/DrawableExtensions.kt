package app.imaging

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

/**
 * This bitmap as a drawable for [resources] (their density); the system resources (the device's
 * density) when null.
 */
fun Bitmap.createBitmapDrawable(resources: Resources?): BitmapDrawable =
    BitmapDrawable(resources ?: Resources.getSystem(), this)

/**
 * A copy of this drawable tinted by [color] (the drawable is mutated first, so other users of the
 * same resource keep their look). The result has to be set where this one was used.
 */
fun Drawable.tint(color: Int): Drawable {
    val wrapped = DrawableCompat.wrap(mutate())
    DrawableCompat.setTint(wrapped, color)
    return wrapped
}
