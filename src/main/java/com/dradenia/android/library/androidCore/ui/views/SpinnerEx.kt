/*
 * Spinner that puts a ViewTouchHandler on itself in every constructor and reports a selection even
 * when the chosen position does not change. performClick sets clickPending, and regaining window
 * focus clears it.
 */
package com.dradenia.android.library.androidCore.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner
import app.ui4.ViewTouchHandler
import app.ui5.SpinnerEventsListener

/**
 * Extended Spinner
 */
class SpinnerEx : AppCompatSpinner {

    constructor(context: Context) : super(context) {
        setOnTouchListener(ViewTouchHandler(1))
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setOnTouchListener(ViewTouchHandler(1))
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        setOnTouchListener(ViewTouchHandler(1))
    }

    /**
     * Set on click, cleared once the window gets focus back.
     */
    private var clickPending = false

    override fun performClick(): Boolean {
        clickPending = true
        return super.performClick()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (clickPending && hasWindowFocus) {
            clickPending = false
        }
    }

    fun setSpinnerEventsListener(onSpinnerEventsListener: SpinnerEventsListener) {
        // listener is not used
    }

    override fun setSelection(position: Int) {
        // Read before calling super, since super updates selectedItemPosition.
        val sameItem = position == selectedItemPosition
        super.setSelection(position)
        // dispatch the selection also when the position stays the same
        if (sameItem && onItemSelectedListener != null) {
            // For example, with item 2 selected, setSelection(2) calls onItemSelected(2) here, so
            // listeners see a reselection.
            onItemSelectedListener!!.onItemSelected(
                    this, selectedView, position, selectedItemId)
        }
    }

    override fun setSelection(position: Int, animate: Boolean) {
        // Same rule as the one-argument overload, with animate passed through to super.
        val sameItem = position == selectedItemPosition
        super.setSelection(position, animate)
        if (sameItem && onItemSelectedListener != null) {
            onItemSelectedListener!!.onItemSelected(
                    this, selectedView, position, selectedItemId)
        }
    }
}
