package tooltips

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.PopupWindow
import android.widget.TextView

/**
 * A view's tooltip before API 26 (from 26 on, View.setTooltipText does this): shown on a long
 * click or after the pointer hovers over the view, above the view, and hidden after a while, on
 * hover exit or when the view leaves the window. One tooltip at a time: [activeHandler] is the
 * shown one, [pendingHandler] the one waiting for its hover delay. Creating a handler attaches it
 * to its [anchor] (long-click, hover and attach listeners).
 */
class TooltipHandler(val anchor: View, private val text: CharSequence?) :
    View.OnLongClickListener, View.OnHoverListener, View.OnAttachStateChangeListener {

    private var popup: PopupWindow? = null
    private var fromTouch = false
    private val showRunnable = Runnable { show(false) }
    private val hideRunnable = Runnable { hide() }

    init {
        anchor.setOnLongClickListener(this)
        anchor.setOnHoverListener(this)
    }

    override fun onLongClick(v: View): Boolean {
        show(true)
        return true
    }

    override fun onHover(v: View, event: MotionEvent): Boolean {
        // a tooltip shown by touch is not moved by hover events
        if (popup != null && fromTouch) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_HOVER_MOVE -> if (anchor.isEnabled && popup == null) {
                setPendingHandler(this)
            }
            MotionEvent.ACTION_HOVER_EXIT -> hide()
        }
        return false
    }

    override fun onViewAttachedToWindow(v: View) {
    }

    override fun onViewDetachedFromWindow(v: View) {
        hide()
    }

    private fun show(fromTouch: Boolean) {
        if (!anchor.isAttachedToWindow) {
            return
        }
        setPendingHandler(null)
        active?.hide()
        active = this
        this.fromTouch = fromTouch
        val label = TextView(anchor.context)
        label.text = text
        val density = anchor.resources.displayMetrics.density
        val padding = (8 * density).toInt()
        label.setPadding(padding, padding / 2, padding, padding / 2)
        label.setBackgroundColor(0xE6616161.toInt())
        label.setTextColor(0xFFFFFFFF.toInt())
        val window = PopupWindow(
            label,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        )
        label.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        val x = location[0] + (anchor.width - label.measuredWidth) / 2
        val y = location[1] - label.measuredHeight - padding
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, x, Math.max(0, y))
        popup = window
        anchor.addOnAttachStateChangeListener(this)
        // a long-click tooltip stays 2.5 s; a hover one 15 s (3 s with low-profile system bars),
        // counted from the end of the hover delay
        val timeout = if (fromTouch) {
            LONG_CLICK_HIDE_TIMEOUT_MS
        } else if ((anchor.windowSystemUiVisibility and View.SYSTEM_UI_FLAG_LOW_PROFILE) == View.SYSTEM_UI_FLAG_LOW_PROFILE) {
            HOVER_HIDE_TIMEOUT_SHORT_MS - ViewConfiguration.getLongPressTimeout().toLong()
        } else {
            HOVER_HIDE_TIMEOUT_MS - ViewConfiguration.getLongPressTimeout().toLong()
        }
        anchor.removeCallbacks(hideRunnable)
        anchor.postDelayed(hideRunnable, timeout)
    }

    /** Hides this tooltip (when shown) and stops its timers. */
    fun hide() {
        if (active === this) {
            active = null
            popup?.dismiss()
            popup = null
            anchor.removeOnAttachStateChangeListener(this)
        }
        if (pending === this) {
            setPendingHandler(null)
        }
        anchor.removeCallbacks(hideRunnable)
    }

    private fun scheduleShow() {
        anchor.postDelayed(showRunnable, ViewConfiguration.getLongPressTimeout().toLong())
    }

    private fun cancelPendingShow() {
        anchor.removeCallbacks(showRunnable)
    }

    companion object {
        private const val LONG_CLICK_HIDE_TIMEOUT_MS = 2500L
        private const val HOVER_HIDE_TIMEOUT_MS = 15000L
        private const val HOVER_HIDE_TIMEOUT_SHORT_MS = 3000L

        private var pending: TooltipHandler? = null
        private var active: TooltipHandler? = null

        /** The handler waiting to show its tooltip after the hover delay, if any. */
        @JvmStatic
        val pendingHandler: TooltipHandler?
            get() = pending

        /** The handler whose tooltip is shown, if any. */
        @JvmStatic
        val activeHandler: TooltipHandler?
            get() = active

        /** Makes [handler] the waiting one (its delay starts), cancelling the one before. */
        @JvmStatic
        fun setPendingHandler(handler: TooltipHandler?) {
            pending?.cancelPendingShow()
            pending = handler
            handler?.scheduleShow()
        }
    }
}
