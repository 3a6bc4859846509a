package app

import android.content.Context
import android.graphics.Color
import android.view.View
import android.webkit.WebView

/** Views built from content that screens show as it comes (HTML texts of a server, ...). */
object ViewUtils3 {

    /**
     * A view that shows [html] (text, links and images, e.g. a trackable's icon and description)
     * on the screen's own background.
     */
    @JvmStatic
    fun createHtmlView(context: Context, html: String): View {
        val view = WebView(context)
        view.setBackgroundColor(Color.TRANSPARENT)
        view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        return view
    }
}
