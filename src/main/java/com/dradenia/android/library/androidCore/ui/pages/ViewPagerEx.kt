/*
 * A ViewPager whose swiping the app can switch off. While pagingEnabled is false, both touch
 * interception and touch handling return false, so drags never move the pages. An
 * IllegalArgumentException thrown by the base interception is logged at error level and treated as
 * not intercepted.
 */
package com.dradenia.android.library.androidCore.ui.pages

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

/**
 * Extended view pager that offers option to disable
 * scroll from app side.
 */
class ViewPagerEx @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    /**
     * Read on every touch event, so a change takes effect with the next event; the default true
     * keeps normal swiping.
     */
    var pagingEnabled = true

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return try {
            if (pagingEnabled) super.onInterceptTouchEvent(event) else false
        } catch (e: IllegalArgumentException) {
            // log on the error level
            val category = LogCategory.CORE
            if (category.level.priority <= 6) {
                (Logger.instance ?: LoggerDefault).logE(
                    Logger.createTag(category, null), "onInterceptTouchEvent($event)", e)
            }
            // Not intercepting after the failure leaves the event to the child pages instead of
            // the pager.
            false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (pagingEnabled) super.onTouchEvent(event) else false

    }
}
