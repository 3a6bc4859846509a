package app.graphics

import android.content.Intent
import android.graphics.drawable.Drawable
import app.listeners2.Utils

/** Icon of the activity that handles this intent, or null when none (see Utils.getIconDrawable). */
fun Intent.getIconDrawable(): Drawable? = Utils.getIconDrawable(this)
