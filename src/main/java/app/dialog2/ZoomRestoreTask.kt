/*
 * A Runnable whose taskType picks the work for a WebViewFragment: 0 reposts a type 1 task to the
 * UI thread, 1 fades the controls out, and any other value restores the title and the cached page
 * scale and scroll.
 */
package app.dialog2

import android.view.View
import app.connectivity.StringUtils
import ui.animation.TransitionStyle
import app.views.setVisibilityAnimated
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

internal class ZoomRestoreTask(
        val fragment : WebViewFragment,
        val taskType : Int
) : Runnable {

    override fun run() {
        when (taskType) {
            0 -> {
                // hide controls on UI thread
                if (fragment.isAdded) {
                    fragment.requireActivity().runOnUiThread(ZoomRestoreTask(fragment, 1))
                }
            }
            1 -> {
                // hide controls
                fragment.controlsLayout.setVisibilityAnimated(View.GONE, TransitionStyle.ALPHA)
            }
            else -> {
                val category = LogCategory.CORE
                if (category.minLevel.priority <= 3) {
                    (Logger.instance ?: LoggerDefault).d(Logger.getTag(category, null),
                            "restore: ${fragment.cacheEntry?.pageScale}, ${fragment.cacheEntry?.pageScroll}", null)
                }

                // check if should override title
                if (fragment.arguments != null && !fragment.requireArguments().containsKey("title")) {
                    val newTitle = fragment.webView.title
                    if (StringUtils.isNotNullOrEmpty(newTitle) && "about:blank" != newTitle) {
                        fragment.titleFlow.value = newTitle!!
                    }
                }

                // now do a trick to restore scale and position in case of re-layout
                val curState = fragment.cacheEntry
                // Runs only when the cache differs from scale 1 and scroll 0. Scale is passed in
                // percent, and scroll is a fraction of the height below the view top. For example,
                // scale 1.5, top 0, contentHeight 2000 and pageScroll 0.25 give
                // setInitialScale(150) and scrollTo(0, 500). Both values are then reset, so the
                // restore happens once.
                if (curState != null && (curState.pageScale != 1f || curState.pageScroll != 0f)) {
                    fragment.webView.setInitialScale((curState.pageScale * 100f).toInt())
                    val vDiff = (fragment.webView.contentHeight - fragment.webView.top).toFloat()
                    val vPos = Math.round(fragment.webView.top + vDiff * curState.pageScroll)
                    fragment.webView.scrollTo(0, vPos)
                    curState.pageScroll = 0f
                    curState.pageScale = 1f
                }
            }
        }
    }
}
