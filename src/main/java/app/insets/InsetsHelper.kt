package app.insets

import android.view.View
import app.locus.intents.IntentApiHelper

/**
 * Window-insets registration of a screen's views, in the form the activities call; the work is
 * done by [IntentApiHelper]'s insets listeners.
 */
object InsetsHelper {

    /**
     * Applies the window insets to [view] through [onInsets] (an insets block taking the view's
     * InsetsLayoutParams and the WindowInsetsCompat), now and whenever the insets change.
     */
    @JvmStatic
    fun register(view: View, onInsets: Function2<*, *, *>) {
        IntentApiHelper.addInsetsListener(view, onInsets)
    }

    /**
     * Pads [view] by the window insets (a bottom bar stays clear of the navigation bar);
     * [applyPadding] is handed to the padding handler as IntentApiHelper.applyInsetsPadding takes it.
     */
    @JvmStatic
    fun force(view: View, applyPadding: Boolean) {
        IntentApiHelper.applyInsetsPadding(view, applyPadding)
    }
}
