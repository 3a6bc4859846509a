package com.dradenia.locus.core.initialize

import android.view.MotionEvent
import android.view.View

/**
 * Listener that consumes all touch events.
 */
internal object TouchBlocker : View.OnTouchListener {
    /**
     * Returning true consumes every event, so the view never scrolls or reacts.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return true
    }
}
