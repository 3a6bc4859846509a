package kl0

import android.view.View

/**
 * Makes [view] react to touches as a clickable area: the theme's selectable-item background
 * (the ripple) and the clickable flag.
 */
fun makeClickable(view: View) {
    setBackgroundFromAttr(android.R.attr.selectableItemBackground, view)
    view.isClickable = true
}
