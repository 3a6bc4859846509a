package app.ui4

import android.view.View

/**
 * A view placed next to a group of views, registered by [ViewHelper.registerSiblingViews]:
 * [side] 1 for the first of the two sibling views, 0 for the second.
 */
class ViewAnchor(@JvmField val side: Int, @JvmField val view: View)

/**
 * The views registered as anchors next to a group of views, in registration order.
 */
class ViewAnchors : ArrayList<ViewAnchor>()
