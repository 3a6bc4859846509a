package listeners

import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import weltatra.android.locus.R

/**
 * The attach/detach half of IntentApiHelper.addInsetsListener, in two forms (each removes itself
 * from [owner] once it has run):
 *
 * - (owner, view, observer, layoutListener): once [view] is detached, its insets listener and the
 *   global layout listener added to [observer] are removed again (from the view's current observer
 *   when that one died meanwhile).
 * - (owner, view, layoutListener, insetsListener): once [view] is attached, both listeners are
 *   registered, as for a view that is attached already: the visible tag is recorded, the global
 *   layout listener and the insets listener are added, and a detach form takes care of removing
 *   them later.
 */
class AttachStateAdapter private constructor(
    private val owner: View,
    private val view: View,
    private val observer: ViewTreeObserver?,
    private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener,
    private val insetsListener: OnApplyWindowInsetsListener?
) : View.OnAttachStateChangeListener {

    /** Detach form: removes the listeners added to [observer] when [view] leaves the window. */
    constructor(
        owner: View,
        view: View,
        observer: ViewTreeObserver,
        layoutListener: ViewTreeObserver.OnGlobalLayoutListener
    ) : this(owner, view, observer, layoutListener, null)

    /** Attach form: registers both listeners when [view] is attached to a window. */
    constructor(
        owner: View,
        view: View,
        layoutListener: ViewTreeObserver.OnGlobalLayoutListener,
        insetsListener: OnApplyWindowInsetsListener
    ) : this(owner, view, null, layoutListener, insetsListener)

    override fun onViewAttachedToWindow(v: View) {
        val insets = insetsListener ?: return
        owner.removeOnAttachStateChangeListener(this)
        // same as the attached branch of addInsetsListener
        view.setTag(
            R.id.is_visible_tag,
            view.visibility == View.VISIBLE && view.width > 0 && view.height > 0
        )
        val currentObserver = view.viewTreeObserver
        currentObserver.addOnGlobalLayoutListener(layoutListener)
        ViewCompat.setOnApplyWindowInsetsListener(view, insets)
        view.addOnAttachStateChangeListener(
            AttachStateAdapter(view, view, currentObserver, layoutListener)
        )
    }

    override fun onViewDetachedFromWindow(v: View) {
        val registeredOn = observer ?: return
        owner.removeOnAttachStateChangeListener(this)
        ViewCompat.setOnApplyWindowInsetsListener(view, null)
        (if (registeredOn.isAlive) registeredOn else view.viewTreeObserver)
            .removeOnGlobalLayoutListener(layoutListener)
    }
}
