package app.dialog2

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import app.activity2.BaseActivity
import app.activity2.DispatchTouchListener
import app.connectivity.StringUtils
import app.context.IntentHelper
import app.context.ResourceUtils
import app.dialog.BaseDialogFragment2
import app.dialog.BaseDrawerActivity
import app.dialog.DialogBuilder
import app.dialog.content
import app.dialog.DialogSize
import app.dialog.DisplayMode
import app.dialog2.DialogKeyListener
import app.locus.intents.IntentApiHelper
import app.ui4.AnalyticsParams
import app.ui4.ViewActionTask
import app.ui4.ViewHelper
import app.ui4.ViewUtils
import archive.CompressionType
import archive.Compressor
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpTools
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logE
import com.dradenia.kmp.logger.logW
import com.dradenia.locus.settings.Prefs
import weltatra.android.locus.R

internal class WebViewFragment : BaseDialogFragment2() {

    // define a current activity
    var host: BaseActivity? = null

    // web components
    lateinit var webView: WebView
    lateinit var progressBar: ProgressBar
    lateinit var controlsLayout: LinearLayout
    lateinit var backButton: ImageButton

    // inter call parameters
    var url: String? = null
    var html: String? = null
    var cacheCode: String? = null
    var cacheEntry: PageVisible? = null
    var autoLoad: Boolean = false
    var renderMode: Int = 0
    var scale: Float = 0.toFloat()

    /**
     * State of handler for showing and hiding web view buttons.
     */
    val hideControlsTask = ZoomRestoreTask(this, 0)

    /**
     * Receives the reply to WebView.requestFocusNodeHref() sent on a long click on an image link:
     * the link arrives under the "url" key of the message data and is opened like a plain link.
     */
    val helper = Handler(Looper.getMainLooper()) { msg ->
        val link = msg.data.getString("url")
        if (!link.isNullOrEmpty() && isAdded) {
            IntentHelper.viewUri(requireActivity(), link)
        }
        true
    }

    override fun getState(): AnalyticsParams
        = AnalyticsParams("Web view", "WebViewFragment", null, null)

    val titleFlow = kotlinx.coroutines.flow.MutableStateFlow("")

    /**
     * Main web view client.
     */
    var webViewClient: WebPageClient? = null

    override fun canShowDirectly(): Boolean {
        return false
    }

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        // Inline mode builds its view in onCreateView, so the dialog is only a plain shell.
        if (displayStyle == DisplayMode.INLINE) {
            return Dialog(host!!)
        }

        val builder = DialogBuilder(requireContext(), true)
        builder.content = {
            WebviewFragmentToolbar(
                titleFlow = titleFlow,
                onClose = {
                    handleOnCloseClick()
                },
            )
        }
        builder.backPressHandler = app.ui4.BackPressHandler { goBack2(); true }
        builder.contentView = LayoutInflater.from(context).run {
            createWebView(this, null)
        }
        builder.fullHeight = true
        return builder.create(
            if (displayStyle == DisplayMode.FULLSCREEN) DialogSize.FULLSCREEN else DialogSize.MAX_WH
        )
    }

    fun createWebView(inflater: LayoutInflater, container: ViewGroup?): ViewGroup {
        val topLayout: RelativeLayout
        try {
            topLayout = inflater.inflate(
                R.layout.webview_fragment,
                container,
                false
            ) as RelativeLayout
        } catch (e: Exception) {
            Logger.e(
                "generateView($inflater, $container)",
                e
            )

            // return default view
            val layout = ViewUtils.createLinearLayout(requireContext())
            val infoView = ViewUtils.addInfoTextView(layout, R.layout.view_text_view_info_01)
            // Returns early, so the lateinit views stay unset; goBack2 checks webView before use.
            infoView.setText("Problem with WebView, update over Google Play")
            return layout
        }

        // get main components
        progressBar = topLayout.findViewById(R.id.progress_bar)
        controlsLayout = topLayout.findViewById(R.id.linear_layout_controls)

        // set content of top level buttons
        backButton = controlsLayout.findViewById(R.id.button_back)
        backButton.setImageResource(R.drawable.ic_arrow_complex_left)
        val buttonZoomIn = controlsLayout.findViewById<ImageButton>(R.id.button_zoom_in)
        buttonZoomIn.setImageResource(R.drawable.ic_zoom_in)
        val buttonZoomOut = controlsLayout.findViewById<ImageButton>(R.id.button_zoom_out)
        buttonZoomOut.setImageResource(R.drawable.ic_zoom_out)

        webView = topLayout.findViewById(R.id.web_view)
        webView.isHorizontalScrollBarEnabled = true
        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        with(ViewHelper) { webView.configureWebView() }

        // set up all web view settings
        val webSettings = webView.settings
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.domStorageEnabled = false
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.setGeolocationEnabled(true)
        webSettings.useWideViewPort = false

        // add chrome client
        webView.webChromeClient = WebPageChromeClient(this)

        // try to parse arguments and implicit parameters
        var injectJavascript: String? = ""
        val args = arguments
        if (args != null) {
            // Overrides the value set in onCreate2; a missing key still gives true.
            autoLoad = args.getBoolean("autoLoad", true)
            cacheCode = args.getString("cacheCode")
        }

        // add main web view client
        if (webViewClient == null) {
            webViewClient = WebPageClient(this)
        }
        webView.webViewClient = webViewClient!!

        // add web view key listener
        webView.setOnKeyListener(DialogKeyListener())

        // set long click listener
        webView.setOnLongClickListener(LongClickHandler(this, 0))

        // first hide zoom controls
        webSettings.displayZoomControls = false
        IntentApiHelper.setVisibilityAnimated(controlsLayout, View.INVISIBLE, null)
        // Touch handling for the zoom buttons is added unless "allowZoomButtons" is explicitly
        // false.
        if ((args == null) || args.getBoolean("allowZoomButtons", true)) {
            webView.setOnTouchListener(DispatchTouchListener(this, 2))
        }

        // add zoom button actions
        backButton.setOnClickListener(ZoomClickListener(this, 0))
        buttonZoomIn.setOnClickListener(ZoomClickListener(this, 1))
        buttonZoomOut.setOnClickListener(ZoomClickListener(this, 2))

        with(ViewHelper) { webView.enableDarkMode() }

        // try to load data
        if (args == null) {
            Logger.w("loadData(), incorrect arguments")
        } else {
            // A missing "url" becomes an empty string, so the isNotEmpty checks treat it as
            // absent.
            url = args.getString("url", "")
            if (args.containsKey("data")) {
                // "data" holds DEFLATE-compressed html. A key present with a null value throws.
                html = Compressor.decompressToString(
                    args.getByteArray("data") ?: throw NullPointerException(),
                    CompressionType.DEFLATE
                )
            }
            if (args.containsKey("injectJavascript")) {
                injectJavascript = args.getString("injectJavascript")
            }

            // modify page if needed
            if ((html != null) && StringUtils.hasText(html) && (injectJavascript != null) && (!injectJavascript.isEmpty())) {
                val builder = StringBuilder()
                var indexEnd: Int
                var indexStart = 0
                indexEnd = html!!.indexOf("</head>")
                if (indexEnd > 0) {
                    builder.append(html!!.substring(0, indexEnd))
                    builder.append(injectJavascript)
                    builder.append("</head>")
                    indexStart = indexEnd + 7
                }
                indexEnd = html!!.indexOf("<body", indexStart)
                if (indexEnd > 0) {
                    builder.append(html!!.substring(indexStart, indexEnd))
                    // substring(indexEnd + 5) drops the original "<body" (5 chars), so "<body
                    // class=x>" becomes "<body onLoad="editPage()"  class=x>".
                    builder.append("<body onLoad=\"editPage()\" ")
                    builder.append(html!!.substring(indexEnd + 5))
                } else {
                    builder.append(html!!.substring(indexStart))
                }
                html = builder.toString()
            }

            // pages where we do not want to render images even if enabled
            renderMode = (Prefs.gcAutoLoadImages.get() as String).toInt()
            // Value 2 falls back to 1 for pages whose meta refresh redirects at once (content
            // "0;url=...").
            if (StringUtils.isNotEmpty(html) && renderMode == 2) {
                if (html!!.contains("<meta http-equiv=\"refresh\" content=\"0;url=http://coord.info/", ignoreCase = false)) {
                    renderMode = 1
                }
            }

            // try to load page
            if (StringUtils.isNotEmpty(html)) {
                with(ViewHelper) { webView.loadHtml(url, html!!) }
            } else if (StringUtils.isNotEmpty(url)) {
                webView.loadUrl(url!!)
            }

            // try to get cache entry if is set
            cacheEntry = run cacheEntry@{
                // Key priority is cacheCode, then url, then html length. Two different html pages
                // of equal length share one entry.
                val cacheMapName: String = when {
                    StringUtils.isNotEmpty(cacheCode) -> cacheCode ?: ""
                    StringUtils.isNotEmpty(url) -> url ?: ""
                    StringUtils.isNotEmpty(html) -> "page_length:${html!!.length}"
                    else -> return@cacheEntry null
                }

                // try to find entry inside existing list
                var entry: PageVisible? = null
                // Lookup ignores case. A found entry keeps its position; only new entries go to
                // the front.
                for (item in pageCache) {
                    if (item.pageId.equals(cacheMapName, ignoreCase = true)) {
                        entry = item
                        break
                    }
                }

                // if entry is still null, create new one
                if (entry == null) {
                    entry = PageVisible()
                    entry!!.pageId = cacheMapName
                    entry!!.pageScroll = 0.0f
                    entry!!.pageScale = 1.0f
                    pageCache.add(0, entry!!)
                }

                // check global size of array
                if (pageCache.size > 10) {
                    pageCache.subList(10, pageCache.size).clear()
                }

                entry
            }
        }

        webView.post(ViewActionTask(1, webView))

        return topLayout
    }

    fun scheduleHideControls() {
        val drawer = this.host as BaseDrawerActivity?
        drawer!!.mainHandler.removeCallbacks(this.hideControlsTask)
        val drawer2 = this.host as BaseDrawerActivity?
        drawer2!!.mainHandler
            .postDelayed(this.hideControlsTask, 2500L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.host = activity as BaseActivity?
        this.autoLoad = true
        val default = ResourceUtils.getStringRes(R.string.web_page)
        titleFlow.value = requireArguments().getString("title", default)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (displayStyle == DisplayMode.INLINE) {
            return createWebView(inflater, container)
        }
        // Dialog modes supply their view through customView in createDialog2.
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        webViewClient = null
    }

    override fun onPause() {
        super.onPause()

        if (cacheEntry != null) {
            // Stores scroll as a fraction of content height, e.g. scrollY 500, top 0 and
            // contentHeight 2000 give 0.25. A contentHeight of 0 (page not rendered yet) keeps the
            // remembered fraction. cacheEntry is only set after webView is assigned, so webView is
            // ready here.
            if (webView.contentHeight > 0) {
                cacheEntry!!.pageScroll = (webView.scrollY - webView.top).toFloat() / webView.contentHeight.toFloat()
            }
            cacheEntry!!.pageScale = scale
        }

    }

    /**
     * Handles back click. Goes back inside the web view if possible, otherwise
     * closes the dialog or passes the back event to the activity.
     */
    /**
     * The toolbar's close button: closes the web page dialog at once, whatever pages the web view
     * could still go back to (the back press goes back through them, [goBack2]).
     */
    fun handleOnCloseClick() {
        dismiss()
    }

    fun goBack2() {

        // check if we are using dialog or inline fragment
        val fragmentMode = displayStyle

        // check if main view is created
        if (!::webView.isInitialized) {
            // close according to type
            if (fragmentMode == DisplayMode.INLINE) {
                // Activity should be closed automatically
                host!!.onBackPressed()
            } else {
                this.dismiss()
            }
            return
        }

        // check if we can exit page in web view
        var goWebViewBack = webView.canGoBack()
        Logger.d(
            "goBack(), can: $goWebViewBack, loadUrl: ${HttpTools.sanitizeUrl(
                url
            )}, current: ${HttpTools.sanitizeUrl(webView.url)}"
        )
        if (StringUtils.isNotEmpty(this.url)) {
            // check loadUrl values
            val widgetUrl = this.url!!.replace("/?", "?")
            val currentUrl = (webView.url ?: "").replace("/?", "?")

            if (widgetUrl.equals(currentUrl, ignoreCase = true)) {
                Logger.d("goBack(), root page reached, back not possible")
                goWebViewBack = false
            }
        }

        if (goWebViewBack) {
            // go back inside the web view
            Logger.d("goBack(), can go back")
            webView.goBack()

        } else if (fragmentMode != DisplayMode.INLINE) {
            // close dialog
            this.dismiss()

        } else {
            // Activity should be closed automatically
            host!!.onBackPressed()
        }
    }

    companion object {

        // recently visited pages with their scroll position and scale
        @JvmField
        val pageCache = ArrayList<PageVisible>()

        /**
         * Arguments of a page to show: its [title] (shown in the toolbar) and its [url]; a blank
         * value is left out.
         */
        @JvmStatic
        fun createArgs(title: String?, url: String?): Bundle {
            val args = Bundle()
            if (!title.isNullOrBlank()) {
                args.putString("title", title)
            }
            if (!url.isNullOrBlank()) {
                args.putString("url", url)
            }
            return args
        }
    }
}
