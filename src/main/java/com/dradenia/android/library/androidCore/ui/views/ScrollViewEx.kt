package com.dradenia.android.library.androidCore.ui.views

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import app.bottomsheet.BaseSheetController
import app.bottomsheet.SheetControls
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.platform.WindowCompatHelper
import app.ui4.ListenerRegistry
import app.ui4.ViewConsumer
import app.ui4.ViewHelper
import app.bottomsheet.SheetCallback
import app.ui5.BottomSheetCallbackAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import device.window.DeviceApiHelper
import geometry.model.ObserverList
import weltatra.android.locus.R
import app.system.AndroidVersion
import app.resource.Throttle

/**
 * ScrollView extension with support for sticky header and footer views.
 */
class ScrollViewEx : NestedScrollView, ListenerRegistry,
    ViewTreeObserver.OnGlobalLayoutListener {

    // ID to shadow down view
    private var shadowDownResId = R.id.view_shadow_down

    // ID to shadow up view
    private var shadowUpResId = R.id.view_shadow_up

    // ID to header view
    private var stickyHeaderViewId = -1

    // ID to footer view
    private var stickyFooterViewId = -1

    // header view
    var stickyHeaderView: View? = null
        set(value) {
            // Captured only when the view is assigned. onLayout reassigns it on every pass, so the
            // header's top is refreshed after each layout.
            field = value
            value?.let {
                stickyHeaderTop = it.top
            }
        }

    // footer view
    var stickyFooterView: View? = null
        set(value) {
            field = value
            value?.let {
                // measuredHeight is only valid after a measure pass. onLayout reassigns the footer
                // after measuring, so the stored height follows size changes.
                stickyFooterHeight = it.measuredHeight
            }
        }

    private var stickyHeaderTop = 0

    private var stickyFooterHeight = 0

    private var headerStuck = false

    private var footerStuck = false

    // last known height reported by the parent sheet
    private var bottomOffset = 0

    // sheet callback registered on attach, removed again on detach
    private var sheetCallback: SheetCallback? = null

    // list of scroll listeners
    private val scrollListeners = ObserverList()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?)
            : this(context, attrs, android.R.attr.scrollViewStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        // check if there are params
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScrollViewEx)
            try {
                // return default id if resource Id is not found
                shadowDownResId = typedArray.getResourceId(1, R.id.view_shadow_down)
                shadowUpResId = typedArray.getResourceId(0, R.id.view_shadow_up)
                stickyHeaderViewId = typedArray.getResourceId(3, -1)
                stickyFooterViewId = typedArray.getResourceId(2, -1)
            } finally {
                // Recycled in finally, so the array is released even when reading an attribute
                // throws.
                typedArray.recycle()
            }
        }
        // Property initializers, including scale's 0f, run before this body. scale therefore ends
        // at 1f here.
        scale = 1f
    }

    /**
     * Pins the header to the viewport top once scrolling passes its laid-out top. Callbacks are
     * notified on stick, on every lift and on unstick.
     */
    private fun updateStickyHeader(scrollTop: Int) {
        // check header presence
        val header = stickyHeaderView ?: return

        // if the content is higher than the window, shift the header by the overflowing part
        val insets = ViewCompat.getRootWindowInsets(header)
        val activity = AppContextHolder.currentActivity
        // Without a current activity, no sheet overflow is added to the scroll position.
        val currentScroll: Int = if (activity == null) {
            0
        } else {
            val window: Window = activity.window
            // raw screen size
            val wds: Rect = if (AndroidVersion.isAndroid11) {
                DeviceApiHelper.getWindowBounds(WindowCompatHelper.getCurrentWindowMetrics(window.windowManager))
            } else {
                val size = Point()
                window.windowManager.defaultDisplay.getRealSize(size)
                Rect(0, 0, size.x, size.y)
            }
            val windowBoundsHeight = wds.height()
            val bottomInset =
                insets?.let { with(ViewHelper) { it.getBottomInset(*insetTypes) } } ?: 0
            // When the reported sheet height exceeds the window, the overflow counts as extra
            // scroll. Example: bottomOffset 2200, window 2000, inset 0, top 50 gives 250.
            if (bottomOffset + bottomInset > windowBoundsHeight) {
                top + bottomOffset - windowBoundsHeight
            } else {
                0
            }
        }

        val scrollY = scrollTop + currentScroll
        val stickyTop = stickyHeaderTop
        val stickyViewCopy = stickyHeaderView
        val listenersCopy = scrollCallbacks

        // Example: header top 300 and scrollY 450 give a translation of 150, which keeps it at the
        // viewport top.
        val headerIsActuallyStuck = if (scrollY > stickyTop) {
            val projected = scrollY - stickyTop
            stickyViewCopy?.apply {
                // the header is stuck at the top, move it by the scrolled distance
                translationY = projected.toFloat()
                translationZ = ResourceUtils.getDimenPixels(R.dimen.elevation_medium).toFloat()
            }?.also {
                // Stick is sent only on the transition. Lift is sent on every update while stuck.
                if (!headerStuck) {
                    // toggle on
                    for (callback in listenersCopy) {
                        callback.sheetHeaderStick(this, it, projected.toFloat())
                    }
                }
                // send the lift update
                for (callback in listenersCopy) {
                    callback.sheetHeaderLift(this, it, projected.toFloat())
                }
            }
            true
        } else {
            stickyViewCopy?.apply {
                translationY = 0f
                translationZ = 0f
            }?.also {
                // Unstick is sent only on the transition and carries the header's laid-out top.
                if (headerStuck) {
                    // toggle off
                    for (callback in listenersCopy) {
                        callback.sheetHeaderUnstick(this, it, stickyTop.toFloat())
                    }
                }
            }
            false
        }
        // Stored so the next update can tell whether a stick or unstick transition happened.
        headerStuck = headerIsActuallyStuck
    }

    /**
     * Handlers added here are notified from onScrollChanged.
     */
    override fun register(handler: ViewConsumer) {
        scrollListeners.register(handler)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        widgets.attachNavigationViews(this, this, shadowDownResId, shadowUpResId)

        // attach to BaseSheetController if we are inside one
        val c = when {
            // The controller is looked up in this view's tag first, then in the parent's tag.
            // onDetachedFromWindow repeats this lookup, so it must resolve to the same controller
            // for the listener to be removed.
            tag is BaseSheetController -> tag as BaseSheetController
            parent is ViewGroup && (parent as ViewGroup).tag is BaseSheetController -> (parent as ViewGroup).tag as BaseSheetController
            else -> null
        }
        c?.apply {
            container.viewTreeObserver.addOnGlobalLayoutListener(this@ScrollViewEx)
            SheetControls.addCallback(this, object : SheetCallback() {
                override fun onNewState(bottomSheet: View, newState: Int) {
                    when (newState) {
                        // Expanding changes the visible height, so the footer position is
                        // recomputed.
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            updateStickyFooter()
                        }
                    }
                }

                // The sticky header and footer follow the sheet while it slides; they are
                // recomputed only when the offset or the sheet height has changed.
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    val currentHeight = getCurrentHeight()
                    if (slideOffset != scale || currentHeight != bottomOffset) {
                        scale = slideOffset
                        bottomOffset = currentHeight
                        updateStickyHeader(this@ScrollViewEx.scrollY)
                        updateStickyFooter()
                    }
                }
            }.also { this@ScrollViewEx.sheetCallback = it })
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // dismiss the layout listener
        val c = when {
            tag is BaseSheetController -> tag as BaseSheetController
            parent is ViewGroup && (parent as ViewGroup).tag is BaseSheetController -> (parent as ViewGroup).tag as BaseSheetController
            else -> null
        }
        c?.apply {
            container.viewTreeObserver?.run {
                removeOnGlobalLayoutListener(this@ScrollViewEx)
            }
            // and the sheet callback, which addCallback wrapped in an adapter
            (behaviorWrapper.c as MutableList<Any?>).removeAll { (it as? BottomSheetCallbackAdapter)?.delegate === sheetCallback }
            this@ScrollViewEx.sheetCallback = null
        }
    }

    private var scale: Float = 0f

    override fun onGlobalLayout() {
        // make sure we're being kept in the loop
        val c = when {
            tag is BaseSheetController -> tag as BaseSheetController
            parent is ViewGroup && (parent as ViewGroup).tag is BaseSheetController -> (parent as ViewGroup).tag as BaseSheetController
            else -> null
        }
        c?.apply {
            val scalingFactor: Float = scale
            val bottom: Int = getCurrentHeight()
            // scalingFactor is read from scale, so in practice only a change in getCurrentHeight()
            // triggers the update.
            if (scalingFactor != scale || bottom != bottomOffset) {
                scale = scalingFactor
                bottomOffset = bottom
                updateStickyHeader(scrollY)
                updateStickyFooter()
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // setup header in time when it's convenient
        val header = findViewById<View>(stickyHeaderViewId)
        if (header != null) {
            stickyHeaderView = header
        }

        val footer = findViewById<View>(stickyFooterViewId)
        if (footer != null) {
            stickyFooterView = footer
        }

        // determine the space between the bottom of the page and the header
        getGlobalVisibleRect(visibleRect)
        val verticalSpaceAvailable = visibleRect.height()
        layoutThrottle.submit(Unit)
    }

    var maxHeight = -1

    // specify the max height
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A positive maxHeight caps the height with AT_MOST, e.g. 600 gives at most 600 px. Zero
        // or less keeps the parent's spec.
        super.onMeasure(
            widthMeasureSpec,
            if (maxHeight > 0) MeasureSpec.makeMeasureSpec(
                maxHeight,
                MeasureSpec.AT_MOST
            ) else heightMeasureSpec
        )
    }

    /**
     * Shared scratch rect, overwritten by every getGlobalVisibleRect call. Read it right after
     * filling it.
     */
    private val visibleRect = Rect()

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        // notify listeners
        scrollListeners.notifyViews(this, scrollX, scrollY, oldl, oldt)

        // adjust the view immediately
        updateStickyHeader(t)
        updateStickyFooter()
    }

    val layoutThrottle = Throttle(100L) { }

    override fun setOnScrollChangeListener(l: NestedScrollView.OnScrollChangeListener?) {
        // Always throws IllegalStateException. Scroll observers attach through register.
        error("Use 'addOnScrollChangeListener' instead")
    }

    /**
     * Sums the tops from v up to this view. v must be this view or a descendant, because the
     * parent cast fails on reaching a non-View root.
     */
    private fun computeTopOffset(v: View): Int {
        // exit case
        if (v === this) {
            return 0
        }
        val top = v.top
        val parent = v.parent as View
        return top + computeTopOffset(parent)
    }

    private val scrollCallbacks = arrayListOf<SheetHeaderStateListener>()

    /**
     * Moves the footer down to the bottom of the visible area when its laid-out bottom would sit
     * above it. Otherwise the translation is reset to 0.
     */
    private fun updateStickyFooter() {
        val viewpager = stickyFooterView ?: return
        // if the bottom of the scrollview is visible, stick the
        // view to the bottom of the scrollview
        val topFootView = computeTopOffset(viewpager) - scrollY
        getGlobalVisibleRect(visibleRect)
        val verticalSpaceAvailable = visibleRect.height()
        val footPlusHeight = topFootView + stickyFooterHeight
        val footerIsActuallyStuck = if (footPlusHeight < verticalSpaceAvailable) {
            // adjust this by the difference between the bottom of the view and the top of the scrollview
            var projected = verticalSpaceAvailable - stickyFooterHeight - topFootView
            viewpager.apply {
                val insets = ViewCompat.getRootWindowInsets(this)
                // check if the footer view is inside a controller...
                if (AppContextHolder.currentActivity != null && bottomOffset > 0) {
                    this@ScrollViewEx.getGlobalVisibleRect(visibleRect)
                    // difference between the height from the root
                    val outsideViewPagerBounds = bottomOffset - visibleRect.height()
                    val bottomInset = insets?.let {
                        with(ViewHelper) { it.getBottomInset(*insetTypes) }
                    } ?: 0
                    // change the translation to ensure all visible views fit on the screen
                    projected += outsideViewPagerBounds - bottomInset
                }
                translationY = projected.toFloat()
            }
            // Stick only on the transition. Lift goes out on every update.
            if (!footerStuck) {
                for (c in scrollCallbacks) {
                    c.sheetFooterStick(this, viewpager, projected.toFloat())
                }
            }
            // send the lift update, including whether the bottom of the content is reached
            for (c in scrollCallbacks) {
                // True when no further downward scroll is possible and scale is at least 1.
                c.sheetFooterLift(this, viewpager, !canScrollVertically(1) && scale >= 1f)
            }
            true
        } else {
            viewpager.apply {
                translationY = 0f
            }.also {
                // Unstick only on the transition from stuck.
                if (footerStuck) {
                    // toggle off
                    for (c in scrollCallbacks) {
                        c.sheetFooterUnstick(this, viewpager)
                    }
                }
            }
            false
        }
        footerStuck = footerIsActuallyStuck
    }
}
