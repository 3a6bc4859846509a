/*
 * Adds scroll shadows, a pinned header, a footer held at the bottom edge and an optional height
 * cap to a nested scroll view. After each layout it looks up the header and footer by id and
 * schedules a delayed task. On each scroll change it notifies its callbacks and then repositions
 * the header and footer through translationY. When this view's tag, or its parent's tag, holds a
 * persistent bottom sheet, the sheet's layouts store the sheet height, and that height enters both
 * sticky calculations. Stuck flags make footer holders get become/stop-sticky events only on a
 * change.
 */
package com.dradenia.android.library.core.gui.views

import a1.ScrollLayoutTask
import ae.StickyBottomSheetTask
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.IdRes
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import bs.BottomButtonsFragment
import bs.FooterHolder
import c70.ScrollListenerList
import db.ViewAnimationUtils
import dd.BottomSheetHelper
import dd.BottomSheetPersistent
import el.AnimProperty
import he.CurrentActivityHolder
import app.context.ResourceUtils
import weltatra.android.locus.R
import qc.DeviceFlags
import qe.DelayedAction
import wq.BottomButtonsDialog
import yj0.ViewInsetsUtils
import zd.ScrollCallback
import zd.ScrollListenerHost
import zd.ScrollShadowHelper

/**
 * Convenience class for scroll view with additions (shadows, sticky header and footer).
 * It extends [NestedScrollView].
 */
class ScrollViewEx @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.scrollViewStyle
) : NestedScrollView(context, attrs, defStyleAttr), ScrollListenerHost, ViewTreeObserver.OnGlobalLayoutListener {

    // IDs of the scroll shadow views
    @IdRes
    private var shadowDownId: Int
    @IdRes
    private var shadowUpId: Int
    /**
     * Id of the header to pin. It is -1 after init unless attribute index 3 supplies one. onLayout
     * searches the descendants for it.
     */
    @IdRes
    private var stickyHeaderId: Int = 0
    /**
     * Storing a view records its current top as the scroll offset past which the header pins.
     * onLayout stores the view again after every layout pass, so the recorded top stays current.
     */
    var stickyHeaderView: View? = null
        set(value) {
            field = value
            // also initialize sticky header properties
            if (value != null) {
                stickyHeaderTop = value.top
            }
        }

    @IdRes
    private var stickyFooterId: Int = 0
    /**
     * Storing a view records its measured height, which the footer math adds to the footer's
     * offset. Like the header, onLayout refreshes it after every layout pass.
     */
    var stickyFooterView: View? = null
        set(value) {
            field = value
            // also initialize sticky footer properties
            if (value != null) {
                stickyFooterHeight = value.measuredHeight
            }
        }

    private var stickyHeaderTop = 0
    private var stickyFooterHeight = 0
    /**
     * State from the previous update. Comparing the new state with it limits become/stop-sticky
     * events to actual changes.
     */
    private var headerStuck: Boolean = false
    private var footerStuck: Boolean = false

    /**
     * Set to 1 in init. Footer button-bar shadows count as visible only while this equals 1.
     */
    private var sheetScale: Float = 0.0F
    /**
     * Height of the bottom sheet at the last global layout. Zero disables the footer's sheet
     * correction.
     */
    private var sheetHeight: Int = 0

    /**
     * Stays -1 after init. Only a positive value caps the measured height.
     */
    var maxHeight: Int = 0

    private val scrollListeners = ScrollListenerList()
    private val visibleRect = Rect()

    /**
     * DelayedAction gets 100 ms and the layout task. onLayout calls run on every layout pass.
     */
    private val layoutDebouncer =
            DelayedAction(100L, ScrollLayoutTask(this, 2))

    /**
     * Holders that receive sticky events. While the footer is pinned, a type 0 holder must wrap a
     * BottomButtonsFragment and any other type a BottomButtonsDialog.
     */
    private val footerHolders = ArrayList<FooterHolder>()

    init {
        // initialize ID's
        shadowDownId = R.id.view_shadow_down
        shadowUpId = R.id.view_shadow_up
        // -1 equals View.NO_ID, and findViewById returns null for it, so unset header and footer
        // ids never match a view.
        stickyHeaderId = -1
        stickyFooterId = -1
        maxHeight = -1

        // obtain custom attributes
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.ScrollViewEx)
            try {
                // The styleable indices are 0 up shadow, 1 down shadow, 2 footer, 3 header. The
                // finally block recycles the typed array even if a read throws.
                shadowDownId = array.getResourceId(1, R.id.view_shadow_down)
                shadowUpId = array.getResourceId(0, R.id.view_shadow_up)
                stickyHeaderId = array.getResourceId(3, -1)
                stickyFooterId = array.getResourceId(2, -1)
            } finally {
                array.recycle()
            }
        }

        // set default values
        sheetScale = 1f
    }

    override fun setOnScrollChangeListener(l: NestedScrollView.OnScrollChangeListener?) {
        // Always throws, so scroll observers must register through addOnScrollListener.
        // onScrollChanged dispatches to that list.
        throw IllegalStateException("Use 'addOnScrollChangeListener' instead")
    }

    override fun addOnScrollListener(scrollCallback: ScrollCallback) {
        // Callbacks are appended in call order, and the same callback can be added twice.
        scrollListeners.listeners.add(scrollCallback)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // add listener to get information about scroll changes
        ScrollShadowHelper.apply(this, this, shadowDownId, shadowUpId)

        // add listener for bottom sheet events
        val sheet = tag as? BottomSheetPersistent
                ?: (this.parent as? ViewGroup)?.let {
                    it.tag as? BottomSheetPersistent
                }

        if (sheet != null) {
            // The listener goes on the sheet's own view tree, so sheet resizes call
            // onGlobalLayout. Detaching removes it.
            sheet.bottomSheet.viewTreeObserver
                    .addOnGlobalLayoutListener(this)
            BottomSheetHelper.setCallback(
                    sheet, StickyBottomSheetTask(0, this, sheet))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // remove bottom sheet listeners
        val sheet = tag as? BottomSheetPersistent
                ?: (this.parent as? ViewGroup)?.let {
                    it.tag as? BottomSheetPersistent
                }

        sheet?.bottomSheet?.viewTreeObserver
                ?.removeOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val sheet = tag as? BottomSheetPersistent
                ?: (this.parent as? ViewGroup)?.let {
                    it.tag as? BottomSheetPersistent
                }

        if (sheet != null) {
            val scale = sheetScale
            val height = sheet.getHeight()
            // Recomputes only when the stored values differ. For example, the sheet growing from
            // 600 to 900 px stores 900 and refreshes the header and footer at the current scrollY.
            // An unchanged height does nothing.
            if ((scale != sheetScale) || (height != sheetHeight)) {
                sheetScale = scale
                sheetHeight = height
                updateStickyHeader(scrollY)
                updateStickyFooter()
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // obtain sticky header from view if defined
        findViewById<View>(stickyHeaderId)?.let { view ->
            stickyHeaderView = view
        }

        // obtain sticky footer from view if defined
        findViewById<View>(stickyFooterId)?.let { view ->
            stickyFooterView = view
        }

        // schedule delayed layout update
        getGlobalVisibleRect(visibleRect)
        @Suppress("UNUSED_VARIABLE")
        val viewportHeight = visibleRect.height()

        // Header and footer views are reassigned before this, so the task runs with the current
        // sticky views.
        layoutDebouncer.run(Unit)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var localHeightSpec = heightMeasureSpec
        // The parent's height spec is replaced, not combined. With maxHeight 400, content measures
        // AT_MOST 400 even when the parent offered EXACTLY 300.
        if (maxHeight > 0) {
            localHeightSpec = View.MeasureSpec.makeMeasureSpec(
                    maxHeight, View.MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, localHeightSpec)
    }

    override fun onScrollChanged(octetX: Int, octetY: Int, octetX2: Int, octetY2: Int) {
        super.onScrollChanged(octetX, octetY, octetX2, octetY2)

        // get scroll position
        val scrollX = this.scrollX
        val scrollY = this.scrollY

        // update scroll listeners
        scrollListeners.onScrollChanged(
                this, scrollX, scrollY, octetX2, octetY2)

        // update visual components
        updateStickyHeader(octetY)
        updateStickyFooter()
    }

    /*****************************************************/
    /****************** STICKY HEADER ********************/
    /*****************************************************/

    /**
     * Update sticky header position.
     */
    @SuppressLint("NewApi")
    fun updateStickyHeader(scrollY: Int) {
        // Pins the header once the scroll offset passes its recorded top. The header is shifted
        // down by the excess and raised in elevation. Otherwise it is reset. A sheet taller than
        // the window adds a correction to the offset.
        stickyHeaderView?.let { headerView ->
            val ins = ViewCompat.getRootWindowInsets(headerView)

            // extra offset in case the bottom sheet is higher than the window
            val extraOffset = CurrentActivityHolder.activity?.let { activity ->
                val window = activity.window
                // On API 30+ this reads the window bounds. Older versions read the display's real
                // size.
                val rect = if (DeviceFlags.isApi30Plus) {
                    window.windowManager.currentWindowMetrics.bounds
                } else {
                    val point = Point()
                    window.windowManager.defaultDisplay.getRealSize(point)
                    Rect(0, 0, point.x, point.y)
                }
                val height = rect.height()
                // The sheet height plus the top inset, or plus 0 when insets are not yet
                // available.
                val availHeight = sheetHeight + (if (ins != null) {
                    ViewInsetsUtils.getTopInset(ins, 647)
                } else {
                    0
                })
                if (availHeight > height) {
                    // With a 2000 px window, a 1950 px sheet and a 100 px inset, 2050 > 2000, so
                    // the offset is top + 1950 - 2000, which is top - 50.
                    top + sheetHeight - height
                } else {
                    0
                }
            } ?: 0
            val offsetY = scrollY + extraOffset

            // check if header needs to be sticky
            val stuck = if (offsetY > stickyHeaderTop) {

                // move header to "sticky" position
                stickyHeaderView?.let { view ->
                    view.translationY = (offsetY - stickyHeaderTop).toFloat()
                    // Elevation lifts the pinned header over the scrolling content.
                    ViewCompat.setElevation(view,
                            ResourceUtils.getDimenPixels(R.dimen.elevation_medium).toFloat())

                    // fire listeners
                    if (!headerStuck) {
                        // Become-sticky fires only on the first pinned update. Position-changed
                        // fires on every pinned update.
                        footerHolders.forEach { holder ->
                            holder.headerBecomeSticky()
                        }
                    }
                    footerHolders.forEach { holder ->
                        holder.headerPositionChanged()
                    }
                }
                true
            } else {

                // reset header to default position
                stickyHeaderView?.let { view ->
                    view.translationY = 0f
                    ViewCompat.setElevation(view, 0f)

                    // fire listeners
                    if (headerStuck) {
                        footerHolders.forEach { holder ->
                            holder.headerBecomeNoSticky()
                        }
                    }
                }
                false
            }

            headerStuck = stuck
        }
    }

    /**
     * Adds each view's top while walking up the parents until it reaches this view. A footer at
     * top 30 inside a child at top 200 gives 230. v must be this view or a descendant, or the walk
     * reaches a parent that is not a View and the cast fails.
     */
    fun getOffsetTop(v: View): Int {
        return if (v == this) {
            0
        } else {
            v.top + getOffsetTop(v.parent as View)
        }
    }

    /*****************************************************/
    /****************** STICKY FOOTER ********************/
    /*****************************************************/

    /**
     * Update sticky footer position.
     */
    fun updateStickyFooter() {
        // When the footer's bottom lies above the bottom of the visible area, the footer is pushed
        // down to that edge. Otherwise its translation resets.
        stickyFooterView?.let { footerView ->

            // check if footer needs to be sticky
            val offsetTop = getOffsetTop(footerView)
            val scrollYOffset = offsetTop - scrollY
            getGlobalVisibleRect(visibleRect)
            // With visible height 1000, offset 500, scrollY 0 and footer height 100, the distance
            // is 1000 - 600 = 400. The footer is moved down 400 px.
            val distanceToBottom = visibleRect.height() - (scrollYOffset + stickyFooterHeight)
            val stuck = if (distanceToBottom > 0) {

                // move footer to "sticky" position
                var translationY = distanceToBottom
                stickyFooterView?.let { v ->
                    val ins = ViewCompat.getRootWindowInsets(v)
                    if ((CurrentActivityHolder.activity != null) && (sheetHeight > 0)) {

                        // we have sticky "bound" to bottom sheet
                        getGlobalVisibleRect(visibleRect)
                        // When a sheet height is known, adds the sheet height minus the visible
                        // height minus the bottom inset.
                        translationY += sheetHeight - visibleRect.height() - (if (ins != null) {
                            // subtract navigation bar height
                            ViewInsetsUtils.getBottomInset(ins, 647)
                        } else {
                            // navigation bar is not yet set
                            0
                        })
                    }

                    // update footer position
                    v.translationY = translationY.toFloat()

                    // fire listeners
                    if (!footerStuck) {
                        footerHolders.forEach { holder ->
                            holder.footerBecomeSticky()
                        }
                    }
                    footerHolders.forEach { holder ->
                        val visible = (!canScrollVertically(1)
                                && (sheetScale == 1f))
                        // The holder's obj is cast by type, so an obj of another class throws
                        // ClassCastException.
                        when (holder.type) {
                            0 -> {
                                val f = holder.obj as BottomButtonsFragment
                                f.buttonsBarShadow.translationY = translationY.toFloat()
                                ViewAnimationUtils.animate(f.buttonsBarShadow, !visible, AnimProperty.ALPHA)
                            }
                            else -> {
                                val d = holder.obj as BottomButtonsDialog
                                d.buttonsBarShadow.translationY = translationY.toFloat()
                                ViewAnimationUtils.animate(d.buttonsBarShadow, !visible, AnimProperty.ALPHA)
                            }
                        }
                    }
                }
                true
            } else {
                // reset footer to default position
                stickyFooterView?.let { view ->
                    view.translationY = 0f

                    // fire listeners
                    if (footerStuck) {
                        footerHolders.forEach { holder ->
                            holder.footerBecomeNoSticky()
                        }
                    }
                }

                false
            }

            // update flag
            footerStuck = stuck
        }
    }


    companion object {
        const val defaultValue: Int = 0
    }
}
