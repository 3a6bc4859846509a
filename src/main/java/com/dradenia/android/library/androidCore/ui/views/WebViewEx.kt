/*
 * WebView that passes itself to an optional ViewConsumer after each scroll change. The handler
 * gets the view, not the offsets, and reads the scroll position from it.
 */
package com.dradenia.android.library.androidCore.ui.views

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import app.ui4.ViewConsumer

/**
 * This is WebViewEx class which extends WebView functionality
 */
class WebViewEx : WebView {

    /**
     * Scroll listener.
     */
    var onScrollListener: ViewConsumer? = null

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor (context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle)

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Runs after super, so the handler reads the updated scroll position.
        onScrollListener?.accept(this)
    }
}
