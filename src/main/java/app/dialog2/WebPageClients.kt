package app.dialog2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.connectivity.StringUtils
import app.context.ResourceUtils
import app.files2.FileTypes
import app.ui4.ViewHelper
import com.dradenia.kmp.logger.logD
import weltatra.android.locus.R
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlin.math.roundToInt

/**
 * Chrome client of a [WebViewFragment]: the loading progress of the page goes to the fragment's
 * progress bar.
 */
internal class WebPageChromeClient(private val fragment: WebViewFragment) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        fragment.progressBar.progress = newProgress
    }
}

/**
 * Page client of a [WebViewFragment]: shows the progress bar while a page loads, restores the
 * scroll position and zoom the page had when it was last shown (the fragment's cache entry) and
 * puts the page's title into the toolbar, hands the links to the app's URL handling, keeps the
 * zoom the user sets, and, on a geocache page whose images are not to be loaded automatically
 * (the fragment's autoLoad off), replaces its web images by a placeholder that says so.
 */
internal class WebPageClient(private val fragment: WebViewFragment) : WebViewClient() {

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        fragment.progressBar.visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView, url: String?) {
        fragment.progressBar.visibility = View.GONE
        logD("onPageFinished($url)")
        // Restored 500 ms after the page reports finished; the content height used for the
        // scroll offset is read at that moment.
        view.postDelayed({ restoreState(view) }, 500L)
        super.onPageFinished(view, url)

        // the back button is offered only while the web view has a page to go back to
        fragment.backButton.visibility = if (view.canGoBack()) View.VISIBLE else View.GONE
    }

    private fun restoreState(view: WebView) {
        // page title into the toolbar
        val title = view.title
        if (title != null && StringUtils.hasText(title) && title != "about:blank") {
            fragment.titleFlow.value = title
        }

        // scroll (a fraction of the content height) and zoom of the last visit, then reset, so
        // the next load of the page keeps what the user does now
        val entry = fragment.cacheEntry ?: return
        if (entry.pageScale != 1.0f || entry.pageScroll != 0.0f) {
            // setInitialScale takes a percentage; for example, scale 1.5 becomes 150.
            view.setInitialScale((entry.pageScale * 100).toInt())
            val offset: Float = (view.contentHeight - view.top) * entry.pageScroll
            view.scrollTo(0, (view.top + offset).roundToInt())
            entry.pageScroll = 0.0f
            entry.pageScale = 1.0f
        }
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return ViewHelper.shouldOverrideUrlLoading(view.context, url, "", true)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        @Suppress("DEPRECATION")
        return shouldOverrideUrlLoading(view, request.url.toString())
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url.toString()
        // Only images of a geocache page (one with a cache code) are held back, and only while
        // its images are not to be loaded automatically; the web view loads everything else.
        if (!fragment.autoLoad && StringUtils.hasText(fragment.cacheCode) && FileTypes.isImageUrl(url)) {
            logD("shouldInterceptRequest(), web image blocked: $url")
            return createPlaceholderResponse(
                view,
                ResourceUtils.getStringRes(R.string.pref_gc_auto_load_images) + " - " +
                    ResourceUtils.getStringRes(R.string.disabled)
            )
        }
        return null
    }

    override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
        // the latest zoom, stored with the page when the fragment pauses
        fragment.scale = newScale
    }

    /** A transparent 256 x 128 dp PNG with [message] written across its middle. */
    private fun createPlaceholderResponse(view: WebView, message: String): WebResourceResponse {
        val density = view.resources.displayMetrics.density
        val width = (256 * density).toInt()
        val height = (128 * density).toInt()
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        canvas.drawColor(Color.TRANSPARENT)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 12 * density
            color = Color.BLUE
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText(message, width / 2.0f, height / 2.0f, paint)
        val data = ByteArrayOutputStream().use {
            output.compress(Bitmap.CompressFormat.PNG, 100, it)
            it.toByteArray()
        }
        output.recycle()
        return WebResourceResponse("image/png", null, ByteArrayInputStream(data))
    }
}
