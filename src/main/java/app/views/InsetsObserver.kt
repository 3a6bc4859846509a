package app.views

import android.view.View
import app.locus.intents.IntentApiHelper

/**
 * Keeps this scrolling content view clear of the system bars: while attached, the window insets
 * (and the view's visibility, through a layout listener) are observed and its bottom padding
 * follows the bottom system inset, plus the room of a floating action button when [aboveFab].
 * Same as [IntentApiHelper.applyInsetsPadding].
 */
fun View.observeVisibility(aboveFab: Boolean) {
    IntentApiHelper.applyInsetsPadding(this, aboveFab)
}
