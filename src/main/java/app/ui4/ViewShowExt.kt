package app.ui4

import android.view.View
import android.widget.TextView
import app.views.showViewWithCallback

/** Whether this view is VISIBLE (the same test as app.views.ViewUtils.isVisible). */
val View.isViewVisible: Boolean
    get() = visibility == View.VISIBLE

/**
 * Sets [text] and shows the view (VISIBLE at once, no transition), as PageMoveRootFragment does
 * for a row's info line while it hides the line beside it.
 */
fun TextView.setTextAndShow(text: CharSequence) {
    this.text = text
    showViewWithCallback(null)
}
