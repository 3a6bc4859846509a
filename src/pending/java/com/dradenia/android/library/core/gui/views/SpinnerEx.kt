package com.dradenia.android.library.core.gui.views

import ae.SpinnerEventsListener
import ae.SpinnerTouchListener
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

class SpinnerEx : AppCompatSpinner {

    private var clickInProgress = false

    constructor(context: Context) : super(context) {
        // Every constructor installs the same touch listener.
        setOnTouchListener(SpinnerTouchListener(0))
    }

    constructor(context: Context, attrs: AttributeSet)
            : super(context, attrs) {
        setOnTouchListener(SpinnerTouchListener(0))
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int)
            : super(context, attrs, defStyle) {
        setOnTouchListener(SpinnerTouchListener(0))
    }

    override fun performClick(): Boolean {
        // Cleared in onWindowFocusChanged once focus returns to the window.
        clickInProgress = true
        return super.performClick()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // check if called just after closing of spinner
        if (clickInProgress && hasFocus) {
            clickInProgress = false
        }
    }

    /**
     * Spinner does not report a selection that doesn't change, so here re-selecting the current
     * position calls the listener directly. sameItem is read before super, which updates
     * selectedItemPosition.
     */
    override fun setSelection(position: Int) {
        // check if same item is needed to set
        val sameItem = position == selectedItemPosition
        // apply selection
        super.setSelection(position)
        // check if listener should be forced
        if (sameItem && onItemSelectedListener != null) {
            onItemSelectedListener?.onItemSelected(
                    this, selectedView, position, selectedItemId)
        }
    }

    /**
     * Same forced callback for the animated variant.
     */
    override fun setSelection(position: Int, animate: Boolean) {
        // check if same item is needed to set
        val sameItem = position == selectedItemPosition
        // apply selection
        super.setSelection(position, animate)
        // check if listener should be forced
        if (sameItem && onItemSelectedListener != null) {
            onItemSelectedListener?.onItemSelected(
                    this, selectedView, position, selectedItemId)
        }
    }

    fun setSpinnerEventsListener(
            onSpinnerEventsListener: SpinnerEventsListener) {
        // listener is currently not used
    }

    companion object {
        const val defaultValue: Int = 0
    }
}
