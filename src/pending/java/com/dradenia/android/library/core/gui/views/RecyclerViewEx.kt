package com.dradenia.android.library.core.gui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import c70.ScrollListenerList
import weltatra.android.locus.R
import zd.ScrollCallback
import zd.ScrollListenerHost
import zd.ScrollShadowHelper

/**
 * Extension to [RecyclerView] which supports adding scroll listeners.
 * @constructor Create RecyclerViewEx
 */
public class RecyclerViewEx @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_VALUE
) : RecyclerView(context, attrs, defStyleAttr), ScrollListenerHost {

    /**
     * Container of all scroll listeners connected to this host.
     */
    private val scrollListeners = ScrollListenerList()

    /**
     * ID of shadow down view.
     */
    private var shadowDownResId: Int

    /**
     * ID of shadow up view.
     */
    private var shadowUpResId: Int

    /**
     * Maximum height in pixels for which this view can grow.
     */
    public var maxHeight: Int

    /**
     * Internal distance threshold value of recycler view for touch logic usage.
     */
    private var touchSlop: Int = 0

    /**
     * Initialize view.
     */
    init {
        // store default values for extended attributes and apply them
        shadowDownResId = -1
        shadowUpResId = -1
        // A value of -1 (or any value up to 0) turns the height cap in onMeasure off.
        maxHeight = -1

        // value is needed for 'onInterceptTouchEvent' method
        touchSlop = ViewConfiguration.get(this.context).scaledTouchSlop

        // initialize attrs
        attrs?.let {
            // Without attrs both shadow ids stay -1. With attrs but no shadow attribute set, the
            // shared view_shadow_down and view_shadow_up ids are used.
            val array = context.obtainStyledAttributes(attrs, R.styleable.ViewAttrs)
            try {
                // initialize shadow
                shadowDownResId = array.getResourceId(R.styleable.ViewAttrs_shadowViewDown, R.id.view_shadow_down)
                shadowUpResId = array.getResourceId(R.styleable.ViewAttrs_shadowViewUp, R.id.view_shadow_up)
            } finally {
                // The styled array is returned in finally, so it is released even if reading an
                // attribute throws.
                array.recycle()
            }
        }
    }

    /**
     * Last x position from touch event.
     */
    private var lastTouchX: Int = 0

    /**
     * Last y position from touch event.
     */
    private var lastTouchY: Int = 0

    /**
     * Current active pointer ID.
     */
    private var activePointerId: Int = -1

    /**
     * Register new scroll listener callback to this host.
     * @param callback callback instance to register
     */
    public override fun registerScrollListener(callback: ScrollCallback) {
        scrollListeners.listeners.add(callback)
    }

    /**
     * Always called when view is attached to parent.
     */
    override fun onAttachedToWindow() {
        // The shadow helper is attached on every attach to a window, after the base class has
        // finished its own attach.
        super.onAttachedToWindow()
        // invoke others
        ScrollShadowHelper.attach(this, this, shadowDownResId, shadowUpResId)
    }

    /**
     * General touch event handler (from documentation):
     * This method will be called on every touch event while deciding on
     * whether we need to intercept the touch. Helpful if while scrolling
     * the user moves their finger out of the child's bounds.
     * @param e touch event
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val actionIndex: Int = e.actionIndex

        when (e.actionMasked) {
            // detect pointer down
            MotionEvent.ACTION_DOWN -> {
                activePointerId = e.getPointerId(0)
                // Adding 0.5 before truncating rounds non-negative coordinates to the nearest
                // pixel, for example 10.6 becomes 11 and 10.4 becomes 10.
                lastTouchX = (e.x + 0.5f).toInt()
                lastTouchY = (e.y + 0.5f).toInt()
            }

            // detect secondary pointer press
            MotionEvent.ACTION_POINTER_DOWN -> {
                // A newly pressed finger becomes the tracked pointer, and its position becomes the
                // new reference for dx and dy.
                activePointerId = e.getPointerId(actionIndex)
                lastTouchX = (e.getX(actionIndex) + 0.5f).toInt()
                lastTouchY = (e.getY(actionIndex) + 0.5f).toInt()
            }

            // detect dragging logic
            MotionEvent.ACTION_MOVE -> {
                // findPointerIndex gives -1 once the tracked pointer is no longer in the event.
                // The move is then not intercepted.
                val pointerIndex = e.findPointerIndex(activePointerId)
                if (pointerIndex >= 0) {
                    val x = (e.getX(pointerIndex) + 0.5f).toInt()
                    val y = (e.getY(pointerIndex) + 0.5f).toInt()
                    // Once dragging has started, the base class keeps full control of the gesture.
                    if (scrollState == SCROLL_STATE_DRAGGING) {
                        // already dragging -> do nothing
                        return super.onInterceptTouchEvent(e)
                    } else {
                        // check that user really wants to scroll
                        val dx: Int = x - lastTouchX
                        val dy: Int = y - lastTouchY
                        // A missing layout manager counts as not scrollable on either axis, so the
                        // move is never intercepted.
                        val canScrollHorizontally = layoutManager?.let {
                            return@let it.canScrollHorizontally()
                        } == true
                        val canScrollVertically = layoutManager?.let {
                            return@let it.canScrollVertically()
                        } == true
                        var startScroll = false
                        // A horizontal move counts only past the slop, and only if it dominates or
                        // the view can also scroll vertically. Example: with touchSlop 8, dx 10
                        // and dy 20 on a horizontal-only list, nothing is intercepted, so the
                        // vertical gesture stays with the child.
                        if (canScrollHorizontally && Math.abs(dx) > touchSlop
                            && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                            startScroll = true
                        }
                        if (canScrollVertically && Math.abs(dy) > touchSlop
                            && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                            startScroll = true
                        }

                        // if start scroll invoke onInterceptTouchEvent callback
                        if (startScroll && super.onInterceptTouchEvent(e)) {
                            return true
                        }
                    }
                }

                // by default return false
                return false
            }
        }

        // by default solve in super
        return super.onInterceptTouchEvent(e)
    }

    /**
     * Called when this view assigns size and position to its children.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // check size of shadow as info that some items are rendered on canvas
        postDelayed({
            ScrollShadowHelper.onShadowCheckNeeded(this)
        }, 100)
    }

    /**
     * Update "onMeasure" to support computing valid heights.
     * @param widthSpec current width requirement
     * @param heightSpec current height requirement
     */
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var resultSpec = heightSpec

        // apply usable height
        if (maxHeight > 0) {
            // The parent's height spec is replaced entirely. Example: with maxHeight 500 the view
            // measures at most 500 px, whether the parent offers 800 or 300.
            resultSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        }

        // invoke others
        super.onMeasure(widthSpec, resultSpec)
    }

    /**
     * Called when the scroll position of this view changes. Notifies all registered listeners.
     * @param l Current horizontal scroll origin, in px.
     * @param t Current vertical scroll origin, in px.
     * @param oldl Previous horizontal scroll origin, in px.
     * @param oldt Previous vertical scroll origin, in px.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // call super
        super.onScrollChanged(l, t, oldl, oldt)

        // read x and y values
        val x = scrollX
        // The current position is read from the view rather than taken from l and t, while the old
        // values are passed on unchanged.
        val y = scrollY

        // invoke all listeners
        scrollListeners.invoke(this, x, y, oldl, oldt)
    }

    /**
     * Throws IllegalStateException, use 'addOnScrollChangeListener' instead.
     * @param l callback listener
     */
    public override fun setOnScrollChangeListener(l: OnScrollChangeListener) {
        // Any caller of this setter crashes, so every scroll callback has to go through the
        // add-style registration.
        throw IllegalStateException("Use 'addOnScrollChangeListener' instead")
    }

    /**
     * Set the sensitivity of the scrolling touch slop for pixel-based scrolling and update
     * the slop used by [onInterceptTouchEvent].
     *
     * @param slopConstant One of [TOUCH_SLOP_DEFAULT] or [TOUCH_SLOP_PAGING]
     */
    public override fun setScrollingTouchSlop(slopConstant: Int) {
        // The base class is updated first so its slop matches this view's slop. Any other constant
        // leaves touchSlop unchanged here.
        super.setScrollingTouchSlop(slopConstant)

        // get configuration instance
        val vc = ViewConfiguration.get(context)

        // process and build touch slop
        when (slopConstant) {
            TOUCH_SLOP_DEFAULT -> {
                touchSlop = vc.scaledTouchSlop
            }
            TOUCH_SLOP_PAGING -> {
                touchSlop = vc.scaledPagingTouchSlop
            }
        }
    }

    public companion object {

        /**
         * Default number for incoming variable.
         */
        public const val DEFAULT_VALUE: Int = 0
    }
}
