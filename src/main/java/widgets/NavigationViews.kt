package widgets

import android.view.View
import app.ui4.ListenerRegistry
import app.ui4.ViewConsumer
import java.util.WeakHashMap

/**
 * Shadows that follow a scrolling view: the "up" shadow (at the top edge) is shown while the
 * content can still scroll up, the "down" shadow (at the bottom edge) while it can still scroll
 * down. Hidden shadows are made INVISIBLE, so they keep their place in the layout.
 */
private class ShadowState(var shadowDown: View?, var shadowUp: View?) : ViewConsumer {

    override fun accept(view: View) {
        shadowUp?.visibility = if (view.canScrollVertically(-1)) View.VISIBLE else View.INVISIBLE
        shadowDown?.visibility = if (view.canScrollVertically(1)) View.VISIBLE else View.INVISIBLE
    }
}

// views that already have their shadow listener registered (the registries keep listeners for
// the view's lifetime, so a re-attach to the window only refreshes the shadows)
private val attachedViews = WeakHashMap<View, ShadowState>()

/**
 * Finds the view of [id] nearest to [view]: searched in its parent first, then in each further
 * ancestor. Null for no id or when no ancestor holds such a view.
 */
private fun findNearest(view: View, id: Int): View? {
    if (id == View.NO_ID || id == 0) {
        return null
    }
    var parent = view.parent
    while (parent is View) {
        val found = parent.findViewById<View>(id)
        if (found != null && found !== view) {
            return found
        }
        parent = parent.parent
    }
    return null
}

/**
 * Attaches the shadow views of ids [shadowDownId] and [shadowUpId] (looked up among the
 * ancestors of [view]) to the scrolling of [view]: [registry] is the view's scroll-listener
 * registry, it calls the registered consumer on every scroll change. The shadows are updated at
 * once after the next layout pass, and again on each scroll. Ids of -1 (none) are skipped.
 */
fun attachNavigationViews(view: View, registry: ListenerRegistry, shadowDownId: Int, shadowUpId: Int) {
    val shadowDown = findNearest(view, shadowDownId)
    val shadowUp = findNearest(view, shadowUpId)
    var state = attachedViews[view]
    if (state == null) {
        if (shadowDown == null && shadowUp == null) {
            return
        }
        state = ShadowState(shadowDown, shadowUp)
        attachedViews[view] = state
        registry.register(state)
    } else {
        // the view was re-attached, possibly into another hierarchy
        state.shadowDown = shadowDown
        state.shadowUp = shadowUp
    }
    val current = state
    view.post { current.accept(view) }
}

/**
 * Form of [attachNavigationViews] for a scrolling view that is its own listener registry.
 */
fun <T> attachNavigationViews(view: T, shadowDownId: Int, shadowUpId: Int)
        where T : View, T : ListenerRegistry {
    attachNavigationViews(view, view, shadowDownId, shadowUpId)
}
