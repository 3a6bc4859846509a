/*
 * A ScrollView that does not intercept events from a mouse, so mouse input reaches its children
 * instead of starting a scroll. Events from every other source keep the default interception.
 */
package com.dradenia.locus.basic.features.mainActivity.components

import android.content.Context
import android.util.AttributeSet
import android.view.InputDevice
import android.view.MotionEvent
import android.widget.ScrollView

class PanelSideScrollView : ScrollView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * If event source is [android.view.InputDevice.SOURCE_MOUSE], do not intercept it.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.isFromSource(InputDevice.SOURCE_MOUSE)) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

}
