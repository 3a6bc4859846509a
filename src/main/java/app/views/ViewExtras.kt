package app.views

import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.ui4.ViewUtils.unbindViews
import ui.animation.TransitionStyle

/**
 * Shows this view when [visible], otherwise hides it (GONE), through [callback]'s transition
 * (as [ViewUtils.setVisibleOrHidden]). Returns false when nothing changed.
 */
fun View.setVisibleOrHidden(visible: Boolean, callback: TransitionStyle?): Boolean =
    ViewUtils.setVisibleOrHidden(this, visible, callback)

/**
 * Hides this view (GONE) through [callback]'s transition (immediately when null). Returns false
 * when it already was gone.
 */
fun View.hide(callback: TransitionStyle?): Boolean = hideViewWithCallback(callback)

/**
 * Replaces the image by [drawable] with a short cross-fade from the current one. Without a current
 * image, or when [drawable] is null or the same one, it is set at once.
 */
fun ImageView.setImageDrawableAnimated(drawable: Drawable?) {
    val current = this.drawable
    if (current == null || drawable == null || current === drawable || !isAttachedToWindow) {
        setImageDrawable(drawable)
        return
    }
    // a running cross-fade is replaced by one from its final image
    val from = if (current is TransitionDrawable && current.numberOfLayers == 2) {
        current.getDrawable(1)
    } else {
        current
    }
    val transition = TransitionDrawable(arrayOf(from, drawable))
    transition.isCrossFadeEnabled = true
    setImageDrawable(transition)
    transition.startTransition(resources.getInteger(android.R.integer.config_shortAnimTime))
}

/**
 * Clears the listeners of the children of this group (as [app.ui4.ViewUtils.unbindViews], forced
 * when [forceUnbind]) and removes them, leaving the group empty.
 */
fun ViewGroup.unbindViews2(forceUnbind: Boolean) {
    for (i in 0 until childCount) {
        unbindViews(getChildAt(i), forceUnbind)
    }
    removeAllViews()
}

/**
 * Shows this view when [visible], otherwise hides it (GONE), at once (no transition): the
 * one-argument form SatellitesFragment uses. Returns false when nothing changed.
 */
fun View.setVisible(visible: Boolean): Boolean = setVisibleOrHidden(visible, null)

/** Hides this view (GONE) at once; returns false when it already was gone. */
fun View.hideView(): Boolean = hideViewWithCallback(null)

/** Shows this view (VISIBLE) at once; returns false when it already was visible. */
fun View.showView2(): Boolean = showViewWithCallback(null)
