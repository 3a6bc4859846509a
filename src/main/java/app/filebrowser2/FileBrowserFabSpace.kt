package app.filebrowser2

import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.ui4.ViewUtils
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import units.dpToPx

// The floating confirm button of the file browser and the list it floats over
// (FileBrowserFragment.onViewCreated).

/**
 * Lets [fab] slide away while the content under it scrolls down and come back on the way up. The
 * behaviour is driven by a CoordinatorLayout; inside any other parent the button stays put.
 */
internal fun ViewUtils.attachScrollBehavior(fab: View) {
    val params = fab.layoutParams
    if (params is CoordinatorLayout.LayoutParams && params.behavior == null) {
        params.behavior = HideBottomViewOnScrollBehavior<View>()
        fab.layoutParams = params
    }
}

/**
 * The height a list keeps free at its end so that [fab] does not cover its last row: the button's
 * height (the 56 dp of a normal floating action button before it is measured) with its bottom
 * margin (16 dp when it has none) above and below it.
 */
internal fun ViewUtils.getFabSpace(fab: View): Int {
    val height = if (fab.measuredHeight > 0) fab.measuredHeight else dpToPx(56f).toInt()
    val margin = (fab.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin?.takeIf { it > 0 }
        ?: dpToPx(16f).toInt()
    return height + 2 * margin
}

/**
 * Sets the bottom padding of [view] to [bottom] pixels, keeping the other paddings; a list then
 * scrolls its content through the padding instead of clipping it.
 */
internal fun ViewUtils.setBottomPadding(view: View, bottom: Int) {
    view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
    if (view is ViewGroup) {
        view.clipToPadding = false
    }
}
