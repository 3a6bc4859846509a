package com.dradenia.android.library.androidCore.ui.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import app.graphics.ThemeColors
import app.ui4.ViewUtils
import app.ui5.ConstraintLayoutStateListener

/**
 * This is custom implementation of the [ConstraintLayout] that offers initial
 * support for setting the [Checkable] property.
 */
open class ConstraintLayoutEx @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Checkable {

    /**
     * Set checkable state
     */
    var checkable: Boolean = false

    /**
     * Get and set checked state
     */
    override fun isChecked(): Boolean = _isChecked

    override fun setChecked(checked: Boolean) {
        // check if state changed
        if (_isChecked != checked) {
            // The state is stored even when checkable is false, but it is then neither drawn nor
            // added to the drawable state.
            _isChecked = checked

            // refresh drawable state
            refreshDrawableState()

            // notify listener
            if (!_notifyingCheckedChange) {
                // This guard stops a listener that calls setChecked again from recursing. The
                // nested change still updates the state and drawable, but it is not reported again
                // and does not post an invalidate.
                _notifyingCheckedChange = true
                onCheckedChangeListener?.applyState(this, _isChecked)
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
    private var onCheckedChangeListener: ConstraintLayoutStateListener? = null

    /**
     * Listener for checked state changes.
     */
    fun setOnCheckedChangeListener(listener: ConstraintLayoutStateListener) {
        // Setting a listener also makes the view checkable. Without a listener, toggling changes
        // nothing visible.
        checkable = true
        onCheckedChangeListener = listener
        ViewUtils.setBackgroundFromAttr(android.R.attr.selectableItemBackground, this)
    }

    /**
     * Set click listener is overridden cause of correct background setting.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        // Every click listener assignment replaces the current background with the selectable item
        // background, so a custom background set earlier is lost.
        ViewUtils.setBackgroundFromAttr(android.R.attr.selectableItemBackground, this)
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
        // The state is toggled before the click fires, so click listeners already see the new
        // state. This happens even when the view is not checkable.
        toggle()

        // fire click
        return super.performClick()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // add the states and the extra space
        val drawableStates = super.onCreateDrawableState(extraSpace + 1)
        if (checkable && this.isChecked) {
            // merge new state containing checked state as well
            mergeDrawableStates(drawableStates, CHECKED_STATE_SET)
        }
        return drawableStates
    }

    override fun onDraw(canvas: Canvas) {
        // draw color for state checked
        getCheckedColor().let { color ->
            if (color != 0) {
                // The checked colour fills the whole canvas before the normal content is drawn on
                // top.
                canvas.drawColor(color)
            }
        }

        // draw original content
        super.onDraw(canvas)
    }

    /**
     * Get color for checked state
     */
    private fun getCheckedColor(): Int {
        if (checkable && this.isChecked) {
            return ThemeColors.checkedColor
        }
        return 0
    }

    companion object {
        /**
         * Checkable state set.
         */
        val CHECKED_STATE_SET: IntArray = intArrayOf(android.R.attr.state_checked)
    }
}
