/*
 * A ConstraintLayout that also acts as a Checkable. A click toggles the checked flag. The checked
 * drawable state and a theme accent layer under the children appear only when the view is both
 * checkable and checked. setOnCheckedChangeListener turns checkable on; without it, clicks still
 * flip the flag but show nothing. setChecked refreshes the drawable state, notifies the listener
 * once, then posts a redraw.
 */
package com.dradenia.android.library.core.gui.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import graphics.ThemeColors
import ui.FontCache
import widgets.CheckedChangeListener

open class ConstraintLayoutEx @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null,
                                                        defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), Checkable {

    companion object {

        /**
         * Checked state.
         */
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }

    /**
     * Flag which says if this view is really checkable.
     */
    private var checkable: Boolean = false

    /**
     * Flag if view is checked.
     */
    private var checked: Boolean = false

    /**
     * Listener for checked changes.
     */
    private var onCheckedChangeListener: CheckedChangeListener? = null

    /**
     * Flag that prevents recursive notification of the listener.
     */
    private var notifyingChecked: Boolean = false

    // ++++++++++++++++++++++++++++++++ GETTER/SETTER ++++++++++++++++++++++++++++++++

    fun getCheckable(): Boolean {
        return checkable
    }

    fun setCheckable(checkable: Boolean) {
        this.checkable = checkable
    }

    /**
     * Yields the theme accent only while the view is checkable and checked, otherwise 0, which
     * onDraw treats as "no overlay".
     */
    private val checkedColor: Int
        get() {
            if (getCheckable() && isChecked) {
                return ThemeColors.background
                        .let { ThemeColors.accent }
            }
            return 0
        }

    // ++++++++++++++++++++++++++++++++ OVERRIDE ++++++++++++++++++++++++++++++++

    override fun isChecked(): Boolean {
        return checked
    }

    /**
     * Draw color layer if button is checked.
     *
     * @param canvas canvas to draw on
     */
    override fun onDraw(canvas: Canvas) {
        // The fill happens before super.onDraw, so the overlay lies beneath whatever the layout
        // itself draws.
        checkedColor.takeIf { it != 0 }?.apply {
            canvas.drawColor(this)
        }
        super.onDraw(canvas)
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so mergeDrawableStates has room for state_checked.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (getCheckable() && isChecked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }
        return drawableState
    }

    override fun performClick(): Boolean {
        // The toggle runs before the click listener, so an OnClickListener already sees the
        // flipped state.
        toggle()
        return super.performClick()
    }

    ///////////////////////////////////////////////////
    // PUBLIC METHODS

    override fun setChecked(checked: Boolean) {
        // Passing the current value does nothing: no refresh, no notification, no redraw.
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()

            // If the listener calls setChecked again, the nested call stores the value and
            // refreshes the drawable state, but it neither notifies again nor invalidates.
            if (!notifyingChecked) {
                notifyingChecked = true

                // inform about change event
                onCheckedChangeListener?.onCheckedChanged(this, isChecked)

                notifyingChecked = false
                postInvalidate()
            }
        }
    }

    /**
     * Registering a listener makes the view checkable and gives it the selectable item background
     * as touch feedback.
     */
    fun setOnCheckedChangeListener(listener: CheckedChangeListener) {
        setCheckable(true)
        onCheckedChangeListener = listener
        FontCache.setSelectableBackground(android.R.attr.selectableItemBackground, this)
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        super.setOnClickListener(listener)
        FontCache.setSelectableBackground(android.R.attr.selectableItemBackground, this)
    }

    override fun toggle() {
        setChecked(!isChecked)
    }
}
