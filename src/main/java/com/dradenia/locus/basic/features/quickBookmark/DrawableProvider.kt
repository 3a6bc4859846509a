package com.dradenia.locus.basic.features.quickBookmark

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.base.BaseApplication
import app.context.ResourceUtils

/**
 * Looks up the app's drawables by resource name: the "drawable definitions" a bookmark icon may
 * name instead of holding Base64 image data.
 */
class DrawableProvider(private val context: Context) {

    /** The drawable named [name], or null when the app has no drawable of that name. */
    fun getDrawable(name: String): Drawable? {
        if (name.isEmpty()) {
            return null
        }
        val resId = ResourceUtils.getDrawableId(name)
        if (resId == 0) {
            return null
        }
        return ContextCompat.getDrawable(context, resId)
    }
}

/** The provider of the application's named drawables. */
fun BaseApplication.getDrawableProvider(): DrawableProvider = DrawableProvider(this)
