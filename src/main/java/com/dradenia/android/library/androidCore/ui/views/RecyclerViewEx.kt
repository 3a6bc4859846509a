package com.dradenia.android.library.androidCore.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import weltatra.android.locus.R
import geometry.model.ObserverList
import app.animation.TaskRunnable
import app.ui4.ListenerRegistry
import app.ui4.ViewConsumer
import widgets.attachNavigationViews

/**
 * Extended version of base recycle view. Offers useful effects for various
 * user interactions.
 */
class RecyclerViewEx @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = DEFAULT_FLAGS
) : RecyclerView(context, attrs, defStyle), ListenerRegistry {

    companion object {

        /** Default flags. */
        private val DEFAULT_FLAGS = 0
    }

    // listeners
    val scrollListeners = ObserverList()

    // intercept movement
    private var touchSlop : Int
    private var downX : Int = 0
    private var downY : Int = 0
    /**
     * -1 until the first ACTION_DOWN. findPointerIndex returns a negative index for it, so
     * ACTION_MOVE is not intercepted.
     */
    private var activePointerId : Int = -1

    // basic information
    private var shadowUpRes : Int = -1
    private var shadowDownRes : Int = -1
    var maxHeight  : Int = -1


    init {
        // listen in touch slop
        val vc = ViewConfiguration.get(this.context)
        // Starts with the default slop; setScrollingTouchSlop may later switch it to the paging
        // slop.
        touchSlop = vc.scaledTouchSlop

        // read attributes
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewEx).apply {

                try {
                    // Defaults apply only when XML attributes exist. A view built without attrs
                    // keeps -1 for both shadow ids.
                    shadowDownRes = getResourceId(
                            1,
                            R.id.view_shadow_down)
                    shadowUpRes = getResourceId(
                            0,
                            R.id.view_shadow_up)
                } finally {
                    recycle()
                }
            }
        }
    }

    /**
     * Register listener for this view.
     */
    override fun register(listener: ViewConsumer) {
        scrollListeners.register(listener)
    }

    /**
     * Called when the view is attached to a window.  At this point it
     * has a Surface and will start drawing.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // attach to auto showing shadows
        attachNavigationViews(
                this,
                shadowDownRes,
                shadowUpRes)
    }

    /** @inheritDoc */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // handle nested scrolling
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = e.getPointerId(0)
                // Rounded to the nearest pixel, for example 10.6 becomes 11 and 10.4 becomes 10.
                downX = (e.x + 0.5f).toInt()
                downY = (e.y + 0.5f).toInt()

            }
            // A new finger takes over tracking, and its touch point becomes the new start for the
            // slop check.
            MotionEvent.ACTION_POINTER_DOWN -> {
                val index = e.actionIndex
                activePointerId = e.getPointerId(index)
                downX = (e.getX(index) + 0.5f).toInt()
                downY = (e.getY(index) + 0.5f).toInt()
            }

            MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(activePointerId)
                // The tracked pointer is no longer in this event, so the gesture is left to the
                // children.
                if (index < 0) {
                    return false
                }

                val x = (e.getX(index) + 0.5f).toInt()
                val y = (e.getY(index) + 0.5f).toInt()

                if (scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    val dx = x - downX
                    val dy = y - downY

                    val canScrollHorizontally = layoutManager?.canScrollHorizontally() == true
                    val canScrollVertically = layoutManager?.canScrollVertically() == true

                    var startScroll = false
                    // For a layout that scrolls only horizontally, the move must pass the slop and
                    // be at least as wide as it is tall. With slop 8, dx 20 and dy 30 is not
                    // intercepted. When both axes scroll, passing the slop on either axis is
                    // enough.
                    if (canScrollHorizontally && Math.abs(dx) > touchSlop && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                        startScroll = true
                    }
                    if (canScrollVertically && Math.abs(dy) > touchSlop && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                        startScroll = true
                    }
                    // Below the slop this returns false without calling super, so children keep
                    // the gesture. Once the view is dragging, the check is skipped and super
                    // decides.
                    return startScroll && super.onInterceptTouchEvent(e)
                }
            }
        }

        // default touch processing
        return super.onInterceptTouchEvent(e)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Each layout pass posts one more task with a 100 ms delay, so quick successive layouts
        // queue several tasks.
        super.onLayout(changed, l, t, r, b)

        // run delayed task after layout
        postDelayed(TaskRunnable(this, 23), 100)
    }

    /**
     * Measure the view. If [maxHeight] is set, height is limited to this value.
     *
     * @param widthMeasureSpec horizontal space requirements as imposed by the parent.
     * @param heightMeasureSpec vertical space requirements as imposed by the parent.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val hSpec =
                if (maxHeight > 0) {
                    // The parent's height spec is replaced, not combined. With maxHeight 500, the
                    // view may measure up to 500 even if the parent offered 300. A value of 0 or
                    // less keeps the parent spec.
                    MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                } else {
                    heightMeasureSpec
                }
        super.onMeasure(widthMeasureSpec, hSpec)
    }

    /**
     * This is called in response to an internal scroll in this view (i.e., the
     * view scrolled its own contents).
     *
     * @param l Current horizontal scroll origin.
     * @param t Current vertical scroll origin.
     * @param oldl Previous horizontal scroll origin.
     * @param oldt Previous vertical scroll origin.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        // notify all interested listeners
        scrollListeners.apply {
            notifyViews(this@RecyclerViewEx, scrollX, scrollY, oldl, oldt)
        }
    }

    /**
     * Not supported, always raises an IllegalStateException. Use
     * `addOnScrollChangeListener` instead.
     *
     * @param l The listener to attach to this view.
     */
    override fun setOnScrollChangeListener(l: OnScrollChangeListener) {
        // operation is not allowed
        throw IllegalStateException("Use 'addOnScrollChangeListener' instead")
    }

    /**
     * Set the scrolling touch slop and update the slop used for intercepting
     * touch events.
     */
    override fun setScrollingTouchSlop(slopConstant: Int) {
        // call super
        super.setScrollingTouchSlop(slopConstant)

        val vc = ViewConfiguration.get(context)
        // Constants other than these two leave touchSlop as it was, although super has already
        // received the new value.
        when (slopConstant) {
            // small slop
            TOUCH_SLOP_DEFAULT -> touchSlop = vc.scaledTouchSlop

            // bigger slop
            TOUCH_SLOP_PAGING -> touchSlop = vc.scaledPagingTouchSlop

            // default nothing
            else -> {
                // nothing
            }
        }
    }
}
