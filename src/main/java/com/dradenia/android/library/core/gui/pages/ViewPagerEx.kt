/*
 * A ViewPager whose swiping can be switched off: while pagingEnabled is false, both touch hooks
 * return false without calling the pager, so no page drag starts.
 */
package com.dradenia.android.library.core.gui.pages

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import o.Logger
class ViewPagerEx @JvmOverloads constructor(context: Context,
                                            attrs: AttributeSet? = null)
    : ViewPager(context, attrs) {

    // flag for enabling swiping between pages
    var pagingEnabled: Boolean = true

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // An IllegalArgumentException thrown by the pager's intercept logic is logged and treated
        // as "not intercepting", so the event still goes to the children.
        try {
            return pagingEnabled && super.onInterceptTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            Logger.error(e, "onInterceptTouchEvent($event)")
            return false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return pagingEnabled && super.onTouchEvent(event)
    }
}
