/*
 * WebView that forwards each scroll change to one optional callback after the default handling.
 */
package com.dradenia.android.library.core.gui.views

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import zd.ScrollCallback

/**
 * Class instance of WebView with scrolling listener.
 */
class WebViewEx @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    /**
     * Scroll listener.
     */
    var onScrollListener: ScrollCallback? = null

    /**
     * Only the view is passed, so the callback reads positions from it. The old and new offsets
     * are not forwarded.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        // fire listener
        onScrollListener?.also { listener ->
            listener.onScrollChanged(this)
        }
    }
}
