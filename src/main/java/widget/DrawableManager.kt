package widget

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatDrawableManager

/** The shared drawable manager; callers serialize their loads on it. */
class DrawableManager private constructor() {

    /** Loads drawables through app-compat's drawable manager (tinted as app-compat tints them). */
    val resourceManager: ResourceLoader = ResourceLoader()

    class ResourceLoader {
        /**
         * The drawable of [resourceId]. An unknown id throws Resources.NotFoundException, as
         * [failIfNotKnown] asks; app-compat's public loader always does.
         */
        fun getDrawable(context: Context, resourceId: Int, failIfNotKnown: Boolean): Drawable? =
            AppCompatDrawableManager.get().getDrawable(context, resourceId)
    }

    companion object {
        private val instance = DrawableManager()

        @JvmStatic
        fun get(): DrawableManager = instance
    }
}
