package widgets

import android.view.View
import android.view.ViewTreeObserver

/**
 * Runs [onLayout] on every global layout of [view] while the view is attached. It registers at
 * once, follows attach and detach, and is released by [permission.DisposeAction] kind 27, which
 * removes the layout listener if [registered] and always the attach-state listener.
 */
class LayoutListener(
    @JvmField val view: View,
    private val onLayout: () -> Any?,
) : View.OnAttachStateChangeListener, ViewTreeObserver.OnGlobalLayoutListener {

    /** True while this is registered as the view tree's global-layout listener. */
    @JvmField
    var registered: Boolean = false

    init {
        view.addOnAttachStateChangeListener(this)
        register()
    }

    override fun onViewAttachedToWindow(v: View) {
        register()
    }

    override fun onViewDetachedFromWindow(v: View) {
        unregister()
    }

    override fun onGlobalLayout() {
        onLayout()
    }

    private fun register() {
        // A detached view has no live tree to listen on; attaching registers it later.
        if (registered || !view.isAttachedToWindow) return
        view.viewTreeObserver.addOnGlobalLayoutListener(this)
        registered = true
    }

    private fun unregister() {
        if (!registered) return
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        registered = false
    }
}
