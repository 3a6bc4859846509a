package compat

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources

/** Loads a drawable resource the app-compat way (vector drawables on every API level). */
object DrawableLoader {
    @JvmStatic
    fun load(context: Context, resourceId: Int): Drawable? = AppCompatResources.getDrawable(context, resourceId)
}
