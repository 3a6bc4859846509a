package com.dradenia.android.library.androidCore.ui.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageButton
import app.graphics.ThemeColors
import app.ui5.CheckableButtonListener
import weltatra.android.locus.R

/**
 * [ImageButton] that implements [Checkable].
 */
class ImageButtonCheckable @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.imageButtonStyle
) : AppCompatImageButton(context, attrs, defStyleAttr), Checkable {

    /**
     * Checked color for state
     */
    var checkedColor = 0

    /**
     * Get and set checked state
     */
    override fun isChecked(): Boolean = _isChecked

    override fun setChecked(checked: Boolean) {
        // check if state changed
        if (_isChecked != checked) {
            _isChecked = checked

            // refresh drawable state
            refreshDrawableState()

            // notify listener
            if (!_notifyingCheckedChange) {
                // This guard stops a listener that calls setChecked from recursing. The nested
                // change updates the state but is not reported again.
                _notifyingCheckedChange = true
                onCheckedChangeListener?.applyChecked(this, _isChecked)
                _notifyingCheckedChange = false

                // refresh view drawable / action button
                postInvalidate()
            }
        }
    }

    /**
     * Inner nano variables
     */
    private var _isChecked = false
    private var _notifyingCheckedChange = false
    private var onCheckedChangeListener: CheckableButtonListener? = null

    init {
        if (!isInEditMode) {
            // In the layout editor checkedColor stays 0, so no checked fill is drawn there.
            checkedColor = ThemeColors.checkedColor
        }
    }

    /**
     * Listener for state changes.
     */
    fun setOnCheckedChangeListener(listener: CheckableButtonListener?) {
        onCheckedChangeListener = listener
    }

    /**
     * Change the checked state of the view to the inverse of its current state
     */
    override fun toggle() {
        isChecked = !isChecked
    }

    /**
     * Toggle the checked state and perform the click
     */
    override fun performClick(): Boolean {
        // The state is toggled before the click fires, so click listeners see the new state.
        toggle()

        // fire click
        return super.performClick()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // add the states and the extra space
        val drawableStates = super.onCreateDrawableState(extraSpace + 1)
        // Unlike ConstraintLayoutEx, this view is always checkable, so state_checked is merged
        // whenever the view is checked.
        if (this.isChecked) {
            // merge new state containing checked state as well
            mergeDrawableStates(drawableStates, CHECKED_STATE_SET)
        }
        return drawableStates
    }

    override fun onDraw(canvas: Canvas) {
        // draw color for state checked
        if (isChecked) {
            // A checkedColor of 0 turns the fill off; otherwise the colour covers the canvas
            // beneath the image.
            checkedColor.takeIf { it != 0 }?.let {
                canvas.drawColor(it)
            }
        }

        // draw original content
        super.onDraw(canvas)
    }

    companion object {
        /**
         * Checkable state set.
         */
        val CHECKED_STATE_SET: IntArray = intArrayOf(android.R.attr.state_checked)
    }
}
