package com.dradenia.android.library.core.gui.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageButton
import app.graphics.ThemeColors
import weltatra.android.locus.R
import widgets.ImageCheckedChangeListener

/**
 * Image button implementing Checkable. The checked state is drawn as a color overlay and added as
 * state_checked.
 */
class ImageButtonCheckable @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = R.attr.imageButtonStyle
) : AppCompatImageButton(context, attrs, defStyle), Checkable {

    companion object {
        /**
         * Checked state.
         */
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }

    private var checked: Boolean = false
    private var checkedChangeListener: ImageCheckedChangeListener? = null
    private var notifyingChecked: Boolean = false
    var checkedColor: Int = 0

    // ++++++++++++++++++++++++++++++++ CONSTRUCTOR ++++++++++++++++++++++++++++++++

    init {
        // access to global variables only in live mode
        if (!isInEditMode) {
            checkedColor = ThemeColors.background
                    .let { ThemeColors.accent }
        }
    }

    // ++++++++++++++++++++++++++++++++ OVERRIDE METHODS ++++++++++++++++++++++++++++++++

    /**
     * @return The current checked state of the view
     */
    override fun isChecked(): Boolean {
        return checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        // There is no checkable flag here, so any checked state is shown.
        if (checked) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }
        return drawableState
    }

    override fun onDraw(canvas: Canvas) {
        // draw checker background
        takeIf { checked }?.checkedColor?.takeIf { it != 0 }?.apply {
            canvas.drawColor(this)
        }

        // draw other elements
        super.onDraw(canvas)
    }

    override fun performClick(): Boolean {
        // Toggle the checked state of the view
        toggle()
        return super.performClick()
    }

    ///////////////////////////////////////////////////////////
    // PUBLIC METHODS ///////////////////////////////////////

    override fun setChecked(checked: Boolean) {
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()

            // Prevents recursive notification when the listener itself calls setChecked. The outer
            // call invalidates after the listener returns.
            if (!notifyingChecked) {
                notifyingChecked = true

                checkedChangeListener?.onCheckedChanged(this, this.checked)

                notifyingChecked = false
                postInvalidate()
            }
        }
    }

    /**
     * Register a callback to be invoked when the checked state of this button changes.
     *
     * @param listener the callback to call on checked state change
     */
    fun setOnCheckedChangeListener(listener: ImageCheckedChangeListener?) {
        // Passing null removes the listener; later changes only update the state.
        checkedChangeListener = listener
    }

    /**
     * Change the checked state of the view to the inverse of its current state
     */
    override fun toggle() {
        setChecked(!this.checked)
    }
}
