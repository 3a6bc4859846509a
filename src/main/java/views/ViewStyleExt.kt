package views

import android.view.View
import app.locus.intents.IntentApiHelper
import app.views.hideViewWithCallback
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ui.animation.TransitionStyle

/** Hides this view (GONE) through the [style] transition, at once without one; false when it already was gone. */
fun View.hideView(style: TransitionStyle?): Boolean = hideViewWithCallback(style)

/**
 * Keeps this floating action button clear of the system bars in a full-screen (edge-to-edge)
 * window: its margins follow the window insets ([IntentApiHelper.applyFabInsets]).
 */
fun FloatingActionButton.setupFullScreenWindow() {
    IntentApiHelper.applyFabInsets(this)
}
