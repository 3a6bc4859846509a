/*
 * Handles clicks on WebViewFragment controls by type: 0 goes back, 1 zooms in, and any other value
 * zooms out.
 */
package app.dialog2

import android.view.View

internal class ZoomClickListener(
        val fragment : WebViewFragment,
        val type : Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                fragment.goBack2()
            }
            1 -> {
                // increase zoom
                fragment.webView.zoomIn()
                // Both zoom branches schedule the controls to hide again; going back does not.
                fragment.scheduleHideControls()
            }
            else -> {
                // decrease zoom
                fragment.webView.zoomOut()
                fragment.scheduleHideControls()
            }
        }
    }
}
