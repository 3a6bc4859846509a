package web

import android.os.Bundle
import archive.CompressionType
import archive.Compressor

/** Arguments of the web view dialog (app.dialog2.WebViewFragment) for pages built in the app. */
object WebContent {

    /** Whether [text] has something to show: not null and not blank. */
    @JvmStatic
    fun hasContent(text: String?): Boolean = !text.isNullOrBlank()

    /**
     * Arguments of a page of [html] (stored DEFLATE-compressed under "data", as the dialog reads
     * it), with [baseUrl] ("file://…" or "http://…") that its relative links resolve against and
     * the [autoLoad] flag for its images; a blank url or html is left out.
     */
    @JvmStatic
    fun createBundle(baseUrl: String?, html: String?, autoLoad: Boolean): Bundle {
        val args = Bundle()
        if (!baseUrl.isNullOrEmpty()) {
            args.putString("url", baseUrl)
        }
        if (!html.isNullOrEmpty()) {
            args.putByteArray("data", Compressor.compress(html, CompressionType.DEFLATE))
        }
        args.putBoolean("autoLoad", autoLoad)
        return args
    }
}
