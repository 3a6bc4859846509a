/*
 * A vertical floating action button menu. The main FAB comes from an inflated layout, and each
 * menu row is inserted just before the last child. Clicks on the main button, a row label or a row
 * button go to listener helper objects along with the item id. Collapsing rotates the main icon
 * back and fades the dim layer out if a dim color is set. It then hides the visible rows one after
 * another on a shared Handler with a fixed stagger, and posts a final collapse runnable. The menu
 * starts expanded and collapses without animation when attached to a window.
 */
package com.dradenia.android.library.core.gui.views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import animation.hideImmediately
import animation.isHidden
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.graphics.IconBuilder as DrawableBuilder
import weltatra.android.locus.R
import widgets.ChildAnimator
import widgets.CollapseRunnable
import widgets.DimUpdateListener
import widgets.FabClickListener
import widgets.MenuItemClickListener

class FloatingActionMenu @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, style: Int = R.style.FloatingActionMenu
) : LinearLayout(context, attrs, 0, style) {

    /**
     * Flag if menu actually expanded.
     */
    private var expanded = true

    /**
     * A value of 0 means no dim layer, and animateMenu then skips the fade-out.
     */
    private var dimColor = 0
    /**
     * Bound to the looper of the thread that builds the view; every staggered hide and the final
     * collapse are posted here.
     */
    private val handler = Handler()
    private val mainButton: FloatingActionButton
    /**
     * Gap in milliseconds between successive row hides; the collapse runnable fires one gap after
     * the last of them.
     */
    private val staggerDelay = 50L

    private var fadeInAnimator: ValueAnimator? = null
    private var fadeOutAnimator: ValueAnimator? = null
    private val openAnimator = AnimatorSet()
    private val closeAnimator = AnimatorSet()

    /**
     * FAB menu click listener.
     */
    var onClickListener: ((id: Int) -> Unit)? = null

    /**
     * Main initialization.
     */
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT

        inflate(context, R.layout.view_floating_button_br, this)
        mainButton = findViewById<View>(R.id.fab) as FloatingActionButton
        mainButton.setOnClickListener(FabClickListener(this, 0))

        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.FloatingActionMenu)
            try {
                // Attribute index 3 supplies the main icon, falling back to ic_add.
                mainButton.setImageResource(attributes.getResourceId(3, R.drawable.ic_add))
            } finally {
                attributes.recycle()
            }
        }

        openAnimator.apply {
            // Opening turns the main icon to -135 degrees and closing turns it back; a null
            // interpolator gives linear timing.
            play(ObjectAnimator.ofFloat(mainButton, "rotation", 0f, -135f))
            interpolator = null
            duration = 300L
        }
        closeAnimator.apply {
            play(ObjectAnimator.ofFloat(mainButton, "rotation", -135f, 0f))
            interpolator = null
            duration = 300L
        }
    }

    /**
     * Set color of the dim layer and prepare its fade animators.
     * @param value new dim color
     */
    private fun setDimColor(value: Int) {
        this.dimColor = value
        // Fade-in animates alpha from 0 to the dim color's alpha, and fade-out does the reverse,
        // each over 300 ms. For 0x80000000 that is 0 to 128; red, green and blue are passed to the
        // update listener as fixed values.
        fadeInAnimator = ValueAnimator.ofInt(0, Color.alpha(dimColor)).apply {
            duration = 300L
            addUpdateListener(DimUpdateListener(this@FloatingActionMenu, Color.red(dimColor), Color.green(dimColor), Color.blue(dimColor), 0))
        }

        fadeOutAnimator = ValueAnimator.ofInt(Color.alpha(dimColor), 0).apply {
            duration = 300L
            addUpdateListener(DimUpdateListener(this@FloatingActionMenu, Color.red(dimColor), Color.green(dimColor), Color.blue(dimColor), 1))
        }
    }

    /**
     * Add item to current menu list.
     * @param id id of item
     * @param iconRes icon of item
     * @param label user visible title for menu item
     */
    fun addMenuItem(id: Int, iconRes: Int, label: String) {
        val drawable = DrawableBuilder().apply {
            this.resId = iconRes
        }.buildDrawable()

        // Inflated without attaching and hidden at once, so a new row stays invisible until it is
        // shown.
        val menuItem = LayoutInflater.from(context).inflate(R.layout.view_fab_menu_item, this, false).apply {
            hideImmediately()
        }
        menuItem.findViewById<View>(R.id.text_view_label).apply {
            (this as TextView).text = label
            // The label and the button both report the same id, and the last argument tells the
            // two apart.
            setOnClickListener(MenuItemClickListener(this@FloatingActionMenu, id, 0))
        }
        menuItem.findViewById<FloatingActionButton>(R.id.fab_button).apply {
            setImageDrawable(drawable)
            setOnClickListener(MenuItemClickListener(this@FloatingActionMenu, id, 1))
        }

        // Index childCount - 1 puts the row before the current last child. Adding A then B gives
        // [A, last], then [A, B, last].
        addView(menuItem, childCount - 1)
    }

    fun animateMenu(animate: Boolean) {
        // check proper state
        if (!expanded) {
            return
        }
        // When not animating, zero durations make the rotation jump straight to its end.
        setAnimated(animate)

        if (dimColor != 0) {
            fadeOutAnimator?.start()
        }

        // Cancelling the open rotation first keeps it from running against the close rotation.
        openAnimator.cancel()
        closeAnimator.start()

        var delay = 0L
        var count = 0
        val step = staggerDelay
        val h = handler

        // Each visible child other than the main button is counted. With animation, its hide is
        // posted at 0, 50, 100 ms and so on; without animation, it is hidden immediately.
        for (index in 0 until childCount) {
            val v = getChildAt(index)

            if (!v.isHidden() && v != mainButton) {
                count++
                if (animate) {
                    h.postDelayed(ChildAnimator(this, v, 0), delay)
                    delay += step
                } else {
                    v.hideImmediately()
                }
            }
        }
        val runnable = CollapseRunnable(this, 0)
        // count is pre-incremented, so the collapse comes one step after the last hide. Three rows
        // give hides at 0, 50 and 100 ms and a collapse at 200 ms. With no rows, or without
        // animation, the collapse is still delayed.
        h.postDelayed(runnable, (++count) * step)
    }

    /**
     * Remove any existing menu items.
     */
    fun removeItems() {
        var i = childCount
        // Walks from the last index down, so a removal never shifts indices still to be visited.
        while (--i > -1) {
            if (getChildAt(i) is LinearLayout) {
                removeViewAt(i)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Collapses instantly on attach, so the menu first appears closed.
        animateMenu(false)
    }

    fun setAnimated(animated: Boolean) {
        // Only the rotation durations change; the stagger and fade timings stay as they are.
        openAnimator.duration = if (animated) 300 else 0
        closeAnimator.duration = if (animated) 300 else 0
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Forwarded so the main button's enabled state follows the menu's.
        mainButton.isEnabled = enabled
    }

    /**
     * Main button image resource.
     * @param resId resource icon
     */
    fun setMainImage(resId: Int) {
        mainButton.setImageResource(resId)
    }
}
