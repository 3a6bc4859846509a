package com.dradenia.android.library.androidCore.ui.views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.graphics.IconBuilder
import androidx.core.view.isGone
import app.views.setVisibilityAnimated
import com.google.android.material.floatingactionbutton.FloatingActionButton
import weltatra.android.locus.R

class FloatingActionMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, R.style.FloatingActionMenu) {

    // ui button used to display action menu and hide it
    private lateinit var mainButton: FloatingActionButton

    // listener for actions
    private var onClickListener: ((View, Int) -> Unit)? = null

    // background of the floating button
    private var dimColor = 0

    // objects to animate
    private val showAnimatorSet = AnimatorSet()

    // objects to animate
    private val hideAnimatorSet = AnimatorSet()

    // objects to animate
    private var dimShowAnimator: ValueAnimator? = null

    // objects to animate
    private var dimHideAnimator: ValueAnimator? = null

    // delay between several steps
    private val itemDelay: Long = 50

    // check if application is in state to animate items
    private var canAnimate = true

    // check if menu items are shown
    private var expanded = false

    // handler
    val uiHandler = Handler(Looper.getMainLooper())

    init {
        // make sure we are vertical
        orientation = VERTICAL

        // align to right, vertically centered
        gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT

        // inflate given view
        View.inflate(context, R.layout.view_floating_button_br, this)

        // get internal button from view
        mainButton = findViewById(R.id.fab)!!
        mainButton.setOnClickListener { animateItems(true) }

        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.FloatingActionMenu).apply {
                try {
                    // Attribute index 3 of StyleAttrs.FloatingActionMenu sets the main icon;
                    // ic_add is used when it is absent.
                    mainButton.setImageResource(getResourceId(3, R.drawable.ic_add))

                } finally {
                    recycle()
                }
            }
        }
        // Show rotates the button to -135 degrees and hide rotates it back, each over 300 ms. A
        // null interpolator makes the motion linear.
        showAnimatorSet.play(ObjectAnimator.ofFloat(mainButton, "rotation", 0f, -135f))
        showAnimatorSet.interpolator = null
        showAnimatorSet.duration = 300
        hideAnimatorSet.play(ObjectAnimator.ofFloat(mainButton, "rotation", -135f, 0f))
        hideAnimatorSet.interpolator = null
        hideAnimatorSet.duration = 300
    }

    /**
     * The animators are built from the new dimColor. Example: a colour of 0x80000000 fades the
     * background from alpha 0 to 128 in black.
     */
    private fun setDimColor(color: Int) {
        dimColor = color
        // animators are built from the currently set color
        val alpha = Color.alpha(dimColor)
        val r = Color.red(dimColor)
        val g = Color.green(dimColor)
        val b = Color.blue(dimColor)

        // generate part animator required to show background
        dimShowAnimator = ValueAnimator.ofInt(0, alpha).also { animator ->
            animator.duration = 300
            animator.addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as Int
                setBackgroundColor(Color.argb(value, r, g, b))
            }
        }

        // generate part animator required to hide background
        dimHideAnimator = ValueAnimator.ofInt(alpha, 0).also { animator ->
            animator.duration = 300
            animator.addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as Int
                setBackgroundColor(Color.argb(value, r, g, b))
            }
        }
    }

    fun addMenuItem(id: Int, iconRes: Int, text: String?) {
        val icon = IconBuilder().apply {
            resourceId = if (iconRes == 0) R.drawable.var_empty else iconRes
        }.buildDrawable()

        val inflated = LayoutInflater.from(context).inflate(R.layout.view_fab_menu_item, this, false)
        // New items start invisible until something shows them.
        inflated.setVisibilityAnimated(View.INVISIBLE, null)

        val labelView: TextView = inflated.findViewById<TextView>(R.id.text_view_label)!!.apply {
            setText(text)
            setOnClickListener { onClickListener?.invoke(it, id) }
        }

        val imageView: FloatingActionButton = inflated.findViewById<FloatingActionButton>(R.id.fab_button)!!.apply {
            setImageDrawable(icon)
            setOnClickListener { onClickListener?.invoke(it, id) }
        }
        val parent = this@FloatingActionMenu
        // The item goes in before the last child, which always exists after init's inflation, so
        // items keep the order they were added in above it.
        parent.addView(inflated, parent.childCount - 1)
    }

    fun animateItems(animate: Boolean) {
        // canAnimate is cleared while items animate and set again by the delayed task posted at
        // the end, so calls in between return immediately.
        if (!canAnimate) {
            return
        }
        canAnimate = false
        // An animated call toggles the menu; a call without animation always hides it.
        val show = animate && !expanded
        expanded = show

        setAnimated(animate)
        // The dim fade runs only when a dim colour was set and its animator exists.
        dimColor.takeIf { it != 0 }?.also { (if (show) dimShowAnimator else dimHideAnimator)?.start() }
        (if (show) hideAnimatorSet else showAnimatorSet).cancel()
        (if (show) showAnimatorSet else hideAnimatorSet).start()

        var iCounter = 0
        var wait = 0L
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            // Gone views are skipped, so they neither take a stagger slot nor count toward the
            // final delay.
            if (!view.isGone && view != mainButton) {
                iCounter += 1

                if (animate) {
                    // Shows and hides are staggered by itemDelay; with three visible items they
                    // happen at 0, 50 and 100 ms.
                    uiHandler.postDelayed({ view.setVisibilityAnimated(if (show) View.VISIBLE else View.INVISIBLE, null) }, wait)
                    wait += itemDelay
                } else {
                    view.setVisibilityAnimated(View.INVISIBLE, null)
                }
            }
        }
        // This fires after the last staggered step. Example: 3 items gives (3 + 1) × 50 = 200 ms,
        // later than the last step at 100 ms.
        uiHandler.postDelayed({ canAnimate = true }, (iCounter + 1) * itemDelay)
    }

    fun removeMenuItems() {
        // Iterating backwards keeps the indices not yet visited valid after each removal. Only
        // direct LinearLayout children are removed.
        for (i in childCount - 1 downTo 0) {
            if (getChildAt(i) is LinearLayout) {
                removeViewAt(i)
            }
        }
    }

    fun getOnClickListener(): ((View, Int) -> Unit)? = onClickListener

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Attaching hides the items without staggering and also schedules canAnimate to be
        // set again.
        animateItems(false)
    }

    fun setAnimated(animated: Boolean) {
        // A zero duration makes the rotation jump straight to its end value.
        showAnimatorSet.duration = if (animated) 300 else 0
        hideAnimatorSet.duration = if (animated) 300 else 0
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The main button is enabled separately, because disabling this layout does not disable
        // its children.
        mainButton.isEnabled = enabled
    }

    fun setMainImage(image: Int) {
        mainButton.setImageResource(image)
    }

    fun setOnClickListener(listener: ((View, Int) -> Unit)?) {
        onClickListener = listener
    }

    companion object {
        // DEFAULT VALUES
        const val DEFAULT_STYLE = 0
    }
}
