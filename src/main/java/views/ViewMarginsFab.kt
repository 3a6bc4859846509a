package views

import android.view.View
import app.locus.intents.IntentApiHelper
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Sets the left margin of [view] to [leftMargin] pixels. Same as [IntentApiHelper.setLeftMargin].
 */
fun setMarginLeft(leftMargin: Int, view: View) {
    IntentApiHelper.setLeftMargin(leftMargin, view)
}

/**
 * Keeps this floating action button clear of the system bars: its margins follow the window
 * insets, the counterpart of [app.views.observeVisibility] for the list above it.
 * Same as [IntentApiHelper.applyFabInsets].
 */
fun FloatingActionButton.applyFabVisibilityTracking() {
    IntentApiHelper.applyFabInsets(this)
}
