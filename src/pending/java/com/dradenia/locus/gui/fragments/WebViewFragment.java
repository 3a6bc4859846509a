/*
 * Shows a web page in a dialog, or inline when the display style is INLINE, loading either a URL
 * or HTML passed encoded in the argument bundle, with optional JavaScript injected into it. The
 * static create and add methods fill the bundle. createView configures the WebView, reads the
 * flags and calls loadContent, which decodes the HTML, injects the script, picks the image mode
 * and starts the load. When a cache code is set, the WebViewClient serves page images from the
 * offline cache, from a placeholder or from files downloaded on demand. A static list shared by
 * every instance keeps scroll fraction and scale per page; they are saved in onPause and applied
 * after each page finishes.
 */
package com.dradenia.locus.gui.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.core.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import o.ActivityCallbacks;
import o.BitmapCodec;
import o.CheckBoxBinder;
import o.ClipboardHelper2;
import o.DefinitionStore;
import o.DensityUtils;
import o.ErrorViews;
import o.ImageDownloader;
import o.ImageUrls;
import o.Logger;
import o.MaterialDialog;
import o.OfflineCache;
import o.SettingsPrefs;
import o.StringResolver;
import strings.StringUtils;
import o.TextCodecs;
import o.UrlHelper;
import o.ViewAnimation;
import o.ViewUtils;
import o.WaypointList;

/**
 * Fragment which allows to show web page inside dialog window.
 */
public class WebViewFragment extends com.dradenia.android.library.core.gui.DialogFragmentEx {
    
    // log tag
    private static final String TAG = "WebViewFragment";

    // LAST PAGE MEMORY
    private static final int MAX_PAGE_COUNT = 10;
    /**
     * Static, so it outlives each fragment and is shared by all instances; new entries go to index
     * 0 and getPageState trims the list to MAX_PAGE_COUNT.
     */
    private static final List<PageVisible> pageHistory = new ArrayList<PageVisible>();

    // UI
    WebView webView;
    ProgressBar progressBar;
    LinearLayout controlsLayout;
    ImageButton buttonBack;

    // ARGUMENTS
    private String url;
    private String htmlData;
    /**
     * Read from the arguments in createView; when it has text, image requests are intercepted and
     * it becomes the page-history id and the offline cache key.
     */
    String cacheCode;
    /**
     * When false, image requests with no cached file get a placeholder image instead of loading
     * from the network.
     */
    boolean autoLoad;
    /**
     * Taken from the web preferences in loadContent; only value 2 lets getOfflineResponse answer,
     * and loadContent may switch it to 1 for one page.
     */
    int imageLoadMode;
    /**
     * Host activity cast in onCreate; its handler schedules hiding of the controls and its
     * runOnUiThread runs the fade.
     */
    ActivityCallbacks activity2;

    // WEB OBJECTS
    private WebViewClient webViewClient;
    /**
     * When true, onPageFinished clears it and calls loadContent once more before restoring the
     * page state.
     */
    boolean restorePending;
    /**
     * Entry of pageHistory for the current page, or null when getPageState finds no id to use.
     */
    PageVisible pageState;
    /**
     * Last scale reported by onScaleChanged; copied into pageState by savePageState.
     */
    float pageScale;

    /**
     * Receives the reply of requestFocusNodeHref from a long click on an image link; WebView puts
     * the link under the "url" key, and it is copied only when it has text.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String url = (String) msg.getData().get("url");
            if (StringUtils.hasText(url)) {
                ClipboardHelper2.instance.copyText(getActivity(), url);
            }
        }
    };

    /**
     * Default constructor.
     */
    public WebViewFragment() {
        super();
    }

    /**
     * Get Bundle for page show.
     *
     * @param title     page title
     * @param url       page web link
     * @return          bundle parameters
     */
    public static Bundle createArgs(String title, String url) {
        // Title and URL are stored only when they have text; a missing title falls back to the
        // default web page string in onCreateDialog.
        Bundle res = new Bundle();
        if (StringUtils.hasText(title)) {
            res.putString("title", title);
        }
        if (StringUtils.hasText(url)) {
            res.putString("url", url);
        }
        return res;
    }

    /**
     * Get bundle arguments with page data.
     *
     * @param url       page web link
     * @param data      page data
     * @param autoLoad  auto load image setting
     * @return          bundle arguments
     */
    public static Bundle createDataArgs(String url, String data, boolean autoLoad) {
        // The HTML is stored as bytes from TextCodecs and decoded again in loadContent; the URL
        // then serves as the base for the data load, and autoLoad is always stored.
        Bundle res = new Bundle();

        // add URL ("file://..." or "http://...")
        if (!TextUtils.isEmpty(url)) {
            res.putString("url", url);
        }

        // add HTML data
        if (!TextUtils.isEmpty(data)) {
            res.putByteArray("data", TextCodecs.codec.encode(data));
        }

        // add auto load images flag
        res.putBoolean("autoLoad", autoLoad);

        // return arguments bundle
        return res;
    }

    /**
     * Get bundle arguments pointing to the file in local storage.
     *
     * @param file      file with content
     * @param autoLoad  auto load flag
     * @return          bundle arguments
     */
    public static Bundle createFileArgs(File file, boolean autoLoad) {
        Bundle res = new Bundle();

        // check file properties
        if (file != null && file.exists()) {
            // add relevant path
            res.putString("url", "file://" + file.getParentFile().getAbsolutePath() + "/");

            // add HTML data
            String data = new String(DefinitionStore.instance.readBytes(file));
            res.putByteArray("data", TextCodecs.codec.encode(data));
        }

        // add auto load images flag
        res.putBoolean("autoLoad", autoLoad);

        // return arguments bundle
        return res;
    }

    /**
     * Add Javascript code to inject into the page to given arguments bundle.
     *
     * @param arguments         arguments bundle
     * @param javascript        Javascript content
     */
    public static void addParameterInjectJavascript2(Bundle arguments, String javascript) {
        // A null bundle or an empty script is logged and leaves the bundle unchanged; the script
        // is read by loadContent and spliced before the closing head tag.
        if (arguments == null || javascript == null || javascript.length() == 0) {
            Logger.warning(TAG, "addParameterInjectJavascript(" + arguments
                    + ", " + javascript + ")");
            return;
        }
        arguments.putString("injectJavascript", javascript);
    }

    /**
     * Add geocache data to given arguments bundle.
     *
     * @param arguments         arguments bundle
     * @param wptData           compatible data source
     */
    public static void addParameterGeocacheData2(Bundle arguments, WaypointList wptData) {
        if (arguments == null || wptData == null) {
            Logger.warning(TAG, "addParameterGeocacheData(" + arguments + ", " + wptData
                    + "),invalid source data");
            return;
        }
        // Only the cache code is kept, not the waypoint data itself.
        arguments.putString("cacheCode", wptData.getCacheCode());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to implement ActivityCallbacks, otherwise it throws
        // ClassCastException here.
        activity2 = (ActivityCallbacks) getActivity();
        restorePending = false;
        // Default until createView reads the "autoLoad" argument.
        autoLoad = true;
    }

    /**
     * In INLINE style a bare Dialog is returned and onCreateView supplies the view; in every other
     * style the content is built here and onCreateView returns null, so createView runs once
     * either way.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // check if dialog is build in package
        if (getDisplayStyle() == DialogFragmentEx.DisplayStyle.INLINE) {
            // create basic dialog for further
            return new Dialog(activity2);
        }

        MaterialDialog.AlertDialogBuilder builder = new MaterialDialog.AlertDialogBuilder(requireContext(), true);
        builder.setTitle(requireArguments().getString("title", StringResolver.getString(R.string.web_page)),
                R.drawable.ic_www);
        // Cancelling the dialog goes through goBack2, which either steps back in the page history
        // or dismisses.
        builder.setOnCancelListener(this::goBack2);
        // createView is given no parent and already starts loading the content while the dialog is
        // built.
        builder.setContentView(createView(LayoutInflater.from(requireContext()), null), true);
        // FULLSCREEN style maps to a full-screen dialog; every other non-inline style uses the
        // MAX_WH size.
        MaterialDialog res = builder.build(getDisplayStyle() == DialogFragmentEx.DisplayStyle.FULLSCREEN
                ? MaterialDialog.DialogSize.FULLSCREEN
                : MaterialDialog.DialogSize.MAX_WH);

        // set default key settings
        setKeyListener(res.getContentView());

        return res;
    }

    /**
     * Only the INLINE style builds its view here; the other styles got their view in
     * onCreateDialog.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // check if dialog is build in package
        if (getDisplayStyle() == DialogFragmentEx.DisplayStyle.INLINE) {
            return createView(inflater, container);
        }
        return null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private View createView(
            LayoutInflater inflater,
            ViewGroup container) {

        // inflate layout
        RelativeLayout view;
        // If inflation throws, an error layout is returned instead; the view fields stay unset and
        // no content is loaded.
        try {
            view = (RelativeLayout) inflater.inflate(
                    R.layout.webview_fragment, container, false);
        } catch (Exception e) {
            Logger.error(e, "generateView(" + inflater + ", " + container + ")");

            // create default error view
            LinearLayout errLayout = ErrorViews.createLayout(getActivity());
            ErrorViews.setMessage(errLayout, "Problem with WebView, update over Google Play");
            return errLayout;
        }

        // hook progress bar
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        // hook controls
        controlsLayout = (LinearLayout) view.findViewById(R.id.linear_layout_controls);
        buttonBack = (ImageButton) controlsLayout.findViewById(R.id.button_back);
        buttonBack.setImageResource(R.drawable.ic_arrow_complex_left);
        ImageButton buttonZoomIn = (ImageButton) controlsLayout.findViewById(R.id.button_zoom_in);
        buttonZoomIn.setImageResource(R.drawable.ic_zoom_in);
        ImageButton buttonZoomOut = (ImageButton) controlsLayout.findViewById(R.id.button_zoom_out);
        buttonZoomOut.setImageResource(R.drawable.ic_zoom_out);

        // hook WebView
        webView = (WebView) view.findViewById(R.id.web_view);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // set web chrome client
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Drives the progress bar that the client shows in onPageStarted and hides in
                // onPageFinished.
                progressBar.setProgress(progress);
            }
        });

        // load receipt parameters
        Bundle args = getArguments();
        // Read before loadContent runs, because getPageState uses cacheCode for the page id and
        // the client reads autoLoad when images are requested.
        if (args != null) {
            autoLoad = args.getBoolean("autoLoad", true);
            cacheCode = args.getString("cacheCode");
        }

        // waiting for load
        webView.setWebViewClient(getWebViewClient());

        // set listener
        webView.setOnKeyListener(this::onHardwareKey);
        // Long clicks on links copy their address to the clipboard rather than showing the default
        // menu.
        webView.setOnLongClickListener(this::onWebViewLongClick);
        // Pinch zoom stays enabled, but the on-screen zoom widget is hidden in favour of the
        // fragment's own zoom buttons.
        webSettings.setDisplayZoomControls(false);

        // set controls invisible
        controlsLayout.setVisibility(View.INVISIBLE);

        // register touch event
        if (args == null || args.getBoolean("allowZoomButtons", true)) {
            // Without this listener the control bar, which starts invisible, never appears; it is
            // skipped only when "allowZoomButtons" is false.
            webView.setOnTouchListener(this::onWebViewTouch);
        }
        buttonBack.setOnClickListener(this::onBackClick);
        buttonZoomIn.setOnClickListener(this::onZoomInClick);
        buttonZoomOut.setOnClickListener(this::onZoomOutClick);

        // configure URL helper class
        UrlHelper.instance.configure(webView);

        // load content
        loadContent(getArguments());

        // install CheckBox binding helper
        CheckBoxBinder.install(webView);

        // The view is returned after loading has begun, so the first page callbacks can arrive
        // before the fragment is shown.
        return view;
    }

    /**
     * Back is consumed on both down and up but acts only on up; volume keys zoom, again on up, and
     * are consumed only when the hardware-control preference equals the custom value, otherwise
     * they pass through and change the volume.
     */
    private boolean onHardwareKey(View v, int keyCode, KeyEvent event) {
        boolean res = false;
        final int action = event.getAction();

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (action == KeyEvent.ACTION_UP) {
                goBack2();
            }
            res = true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            String hwControl = SettingsPrefs.instance.getControls().getHardwareControl();
            if (hwControl.equals(StringResolver.getString(R.string.VALUE_HARDWARE_CONTROL_CUSTOM))) {
                if (action == KeyEvent.ACTION_UP) {
                    zoomIn();
                }
                res = true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            String hwControl = SettingsPrefs.instance.getControls().getHardwareControl();
            if (hwControl.equals(StringResolver.getString(R.string.VALUE_HARDWARE_CONTROL_CUSTOM))) {
                if (action == KeyEvent.ACTION_UP) {
                    zoomOut();
                }
                res = true;
            }
        }

        return res;
    }

    /**
     * An image link asks WebView for its href asynchronously, answered through messageHandler; a
     * plain link already carries its address in getExtra and is copied at once. Other targets
     * return false so the default long-click handling runs.
     */
    private boolean onWebViewLongClick(View v) {
        WebView.HitTestResult result = webView.getHitTestResult();
        Logger.debug("WebView",  "onLongClick(), res:" + result.getType() + ", extra:"
                + result.getExtra());
        switch (result.getType()) {
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:

                // if is image link we handle
                {
                    // request link of the image, result is handled by the message handler
                    Message msg = messageHandler.obtainMessage();
                    webView.requestFocusNodeHref(msg);
                    return true;
                }

            case WebView.HitTestResult.SRC_ANCHOR_TYPE:

                // if is link we handle
                ClipboardHelper2.instance.copyText(requireActivity(), result.getExtra());
                return true;

            default:
                return false;
        }
    }

    /**
     * Returns false so the WebView still scrolls and zooms; each touch shows the controls and
     * restarts the 2.5 s hide timer.
     */
    private boolean onWebViewTouch(View v, MotionEvent event) {
        // show controls
        if (controlsLayout.getVisibility() != View.VISIBLE) {
            ViewUtils.show(controlsLayout, ViewAnimation.Property.ALPHA);
        }

        // schedule for hide
        scheduleHideControls();

        // let WebView handle the event as well
        return false;
    }

    private void onBackClick(View v) {
        goBack2();
    }

    private void onZoomInClick(View v) {
        zoomIn();
    }

    private void onZoomOutClick(View v) {
        zoomOut();
    }

    /**
     * Called from createView and, when restorePending is set, from onPageFinished; htmlData and
     * url are rebuilt from the same arguments each time, so a second call injects the script into
     * freshly decoded HTML again.
     */
    @SuppressLint("NewApi")
    final void loadContent(Bundle args) {
        // get arguments data
        if (args == null) {
            Logger.warning(TAG, "onViewCreated(), incorrect arguments");
            return;
        }

        // get relevant link
        url = args.getString("url", "");

        // check HTML data
        if (args.containsKey("data")) {
            this.htmlData = TextCodecs.codec.decode(args.getByteArray("data"));
        }

        // check Javascript data
        String jsData = "";
        if (args.containsKey("injectJavascript")) {
            jsData = args.getString("injectJavascript");
        }

        // inject data
        if (htmlData != null) {
            // Injection runs only when both the HTML and the script are non-empty.
            if (htmlData.length() > 0 && jsData != null && jsData.length() > 0) {

                // Example: "<html><head></head><body>x</body></html>" gives index 12, so
                // "<html><head>", the script and "</head>" are appended and start becomes 19;
                // "<body" is found at 19 and replaced by "<body onLoad=\"editPage()\" " followed
                // by ">x</body></html>". A tag at position 0 counts as not found, and without a
                // closing head tag start stays 0 and the script text is not inserted, though the
                // onLoad attribute still is.
                StringBuilder html = new StringBuilder();
                int index = -1;
                int start = 0;

                // inject JS to <head> section
                index = this.htmlData.indexOf("</head>");
                if (index > 0) {
                    html.append(this.htmlData.substring(0, index));
                    html.append(jsData);
                    html.append("</head>");
                    start = index + 7;
                }

                // inject JS to <body> section
                index = this.htmlData.indexOf("<body", start);
                if (index > 0) {
                    html.append(this.htmlData.substring(start, index));
                    html.append("<body onLoad=\"editPage()\" ");
                    html.append(this.htmlData.substring(index + 5));
                } else {
                    html.append(this.htmlData.substring(start));
                }
                this.htmlData = html.toString();
            }
        }

        // prepare web preferences
        imageLoadMode = SettingsPrefs.instance.getWebPrefs().getImageLoadMode();

        // check for GC page, that is redirected
        if (StringUtils.hasText(htmlData)) {
            // For HTML containing that immediate refresh tag, mode 2 is lowered to 1 for this
            // page, so getOfflineResponse does not answer its image requests.
            if (imageLoadMode == 2) {
                if (htmlData.contains("<meta http-equiv=\"refresh\" content=\"0;url=http://coord" +
                        ".info/")) {
                    // switch image load mode for the redirected page
                    imageLoadMode = 1;
                }
            }
        }

        // check if we have cached data, but first we must configure WebView
        if (StringUtils.hasText(htmlData)) {
            // HTML data takes priority and is loaded with url as its base; otherwise the URL is
            // loaded directly, and with neither nothing is loaded.
            UrlHelper.instance.loadData(webView, url, htmlData);
        } else if (StringUtils.hasText(url)) {
            webView.loadUrl(url);
        }

        // get relevant page data
        pageState = getPageState();
    }

    /**
     * The id is the cache code, else the URL, else the HTML length, e.g. 5000 characters give
     * "page_length:5000"; with none of these it returns null. Ids match ignoring case. A found
     * entry stays at its place, while a new one goes to index 0 and anything past MAX_PAGE_COUNT
     * is cut, so the entries added longest ago are dropped first.
     */
    private PageVisible getPageState() {
        // get page ID
        String pageId = null;
        if (StringUtils.hasText(cacheCode)) {
            // specific geocache data - this is method that should be always used
            pageId = cacheCode;
        } else if (StringUtils.hasText(url)) {
            // remote web page
            pageId = url;
        } else if (StringUtils.hasText(htmlData)) {
            // generated file is always same with different data length
            pageId = "page_length:" + htmlData.length();
        } else {
            // do not know what could be done in here
            return null;
        }

        // search in list
        PageVisible res = null;
        for (int i = 0; i < pageHistory.size(); i++) {
            PageVisible pv = pageHistory.get(i);
            if (pv.pageId.equalsIgnoreCase(pageId)) {
                res = pv;
                break;
            }
        }

        // check if nothing set
        if (res == null) {
            res = new PageVisible(pageId);
            pageHistory.add(0, res);
        }

        // clear unused values
        if (pageHistory.size() > MAX_PAGE_COUNT) {
            pageHistory.subList(MAX_PAGE_COUNT, pageHistory.size()).clear();
        }

        // return current page state
        return res;
    }

    /**
     * Scroll is stored only when the content height is positive, because it divides by that
     * height; scale is always copied, and stays 0 when onScaleChanged never fired, which WebView
     * treats as its default initial scale when restored.
     */
    private void savePageState() {
        if (pageState != null) {
            if (webView.getContentHeight() > 0) {
                pageState.scroll = computeScrollFraction(webView);
            }
            pageState.scale = pageScale;
        }
    }

    @Override
    public void onPause() {
        // Saving in onPause means the state for this page is kept in pageHistory for a later
        // instance showing the same id.
        super.onPause();

        // save page state
        savePageState();
    }

    @Override
    public void onDestroy() {
        // Dropping the client makes getWebViewClient build a new one the next time it is asked.
        super.onDestroy();

        // clear web view client
        clearWebViewClient();
    }

    /**
     * Method for zoom in controls.
     */
    private void zoomIn() {
        // zoom WebView
        webView.zoomIn();

        // schedule for hide
        scheduleHideControls();
    }

    /**
     * Method for zoom out controls.
     */
    private void zoomOut() {
        // zoom WebView
        webView.zoomOut();

        // schedule for hide
        scheduleHideControls();
    }

    private boolean goBack2() {
        // check condition
        boolean canGoBack = webView.canGoBack();
        Logger.debug("goBack(), can: " + canGoBack + ", loadUrl: " + url
                + ", current: " + webView.getUrl());

        // check if we are on root page, that means that we have no higher
        // level to go
        if (StringUtils.hasText(url)) {
            // compare addresses without a slash before the query part
            String start = url.replace("/?", "?");
            String now = webView.getUrl() == null ? "" : webView.getUrl().replace("/?", "?");
            if (start.equalsIgnoreCase(now)) {
                Logger.debug("goBack(), root page reached, back not possible");
                canGoBack = false;
            }
        }

        // handle back page displaying
        if (canGoBack) {
            Logger.debug("goBack(), can go back");
            webView.goBack();
        } else {
            dismiss();
        }

        return true;
    }

    /**
     * Method that sets KeyListener for given view.
     *
     * @param view  view to set listener to
     */
    private void setKeyListener(View view) {
        // Set on the dialog content so Back is handled when the key does not reach the WebView
        // listener.
        view.setOnKeyListener(this::onBackKey);
    }

    private boolean onBackKey(View v, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Key down is consumed with no action; key up runs goBack2, which returns true.
            return event.getAction() != KeyEvent.ACTION_UP || goBack2();
        }
        return false;
    }

    /**
     * Fraction of the content height scrolled past the view's top; with top 0, scrollY 600 and
     * content height 2000 it gives 0.3, and restoreState scrolls back to 0 + (2000 - 0) * 0.3 =
     * 600.
     */
    private float computeScrollFraction(WebView view) {
        float top = view.getTop();
        float ch = view.getContentHeight();
        return (view.getScrollY() - top)/ch;
    }

    /**
     * Removing first keeps at most one hide pending, so the controls fade 2500 ms after the last
     * touch or zoom.
     */
    private void scheduleHideControls() {
        // remove all previous schedules
        activity2.handler.removeCallbacks(hideControlsTask);

        // add new schedule
        activity2.handler.postDelayed(hideControlsTask, 2500);
    }

    /**
     * Does nothing when the fragment is no longer visible; otherwise fades the controls on the UI
     * thread.
     */
    private final Runnable hideControlsTask = new Runnable() {

        @Override
        public void run() {
            // check fragment state
            if (!isVisible()) {
                return;
            }
            activity2.runOnUiThread(this::fadeControls);
        }

        private void fadeControls() {
            ViewUtils.hide(controlsLayout, ViewAnimation.Property.ALPHA);
        }
    };

    /**
     * The client is kept in this field so getWebViewClient returns the same instance until it is
     * cleared.
     */
    private void clearWebViewClient() {
        webViewClient = null;
    }

    private WebViewClient getWebViewClient() {
        if (webViewClient != null) {
            return webViewClient;
        }

        webViewClient =  new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The progress bar shows for each page load and is hidden again in onPageFinished.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Each finished page may reload from the arguments once, schedules restoreState 500 ms
            // later on the view, and shows the back button only while WebView has history.
            progressBar.setVisibility(View.GONE);

            Logger.debug("onPageFinished(" + url + ")");

            // restore page state
            if (pageState != null) {
                if (restorePending) {
                    restorePending = false;
                    loadContent(getArguments());
                }

                view.postDelayed(this::restoreState, 500);
            }

            super.onPageFinished(view, url);

            // change visibility of other controls
            buttonBack.setVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
        }

        // Sets the dialog title from the page title unless it is empty or "about:blank"; scale and
        // scroll are applied only when they differ from the defaults 1 and 0, then reset, so a
        // saved state is applied once per save.
        private void restoreState() {
            Logger.debug("restore: " + pageState.scale + ", " + pageState.scroll);

            // set dialog title
            if (getDialog() != null) {
                String title = webView.getTitle();
                if (StringUtils.hasText(title) && !title.equals("about:blank")) {
                    // set title
                    ((MaterialDialog) getDialog()).getTitleBar().setTitle(title);
                }
            }

            // change web page display status
            if (pageState != null && (pageState.scale != 1.0F || pageState.scroll != 0.0F)) {
                webView.setInitialScale((int) (pageState.scale * 100));

                // Inverse of computeScrollFraction: the fraction is scaled by the content height
                // measured from the view top.
                float off = (webView.getContentHeight() - webView.getTop()) * pageState.scroll;
                int targetY = (int) Math.round(webView.getTop() + off);
                webView.scrollTo(0, targetY);
                pageState.reset();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url2) {
            // get relevant URL
            if (StringUtils.hasText(cacheCode)) {
                url2 = OfflineCache.instance.normalizeUrl(url2);
            }

            // send event
            return UrlHelper.handleUrl(activity2, url2, "", true);
        }

        // WebView calls this off the UI thread. Only image URLs on pages with a cache code are
        // handled, in order: cached file, placeholder when autoLoad is off, offline response in
        // mode 2. Any exception is logged and falls through to null, which lets WebView load the
        // URL normally.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest
                request) {
            String url = request.getUrl().toString();

            if (StringUtils.hasText(url) && ImageUrls.instance.isImageUrl(url) && StringUtils
                    .hasText(cacheCode)) {
                try {

                    // check if image is already present in offline cache
                    WebResourceResponse res = getCachedResponse(url);
                    if (res != null) {
                        return res;
                    }

                    // check if we want to display only offline images
                    if (!autoLoad) {
                        Logger.debug(TAG, "shouldInterceptRequest(), web image blocked:" + url);
                        return createPlaceholderResponse(StringResolver.getString(R.string
                                .pref_gc_auto_load_images)
                                + " - " + StringResolver.getString(R.string.disabled));
                    }

                    // check if we have allowed caching
                    res = getOfflineResponse(url);
                    if (res != null) {
                        return res;
                    }

                } catch (Exception e) {
                    Logger.logError(TAG, "shouldInterceptRequest(" + view + ", " + url + ")", e);
                }

                Logger.debug(TAG, "shouldInterceptRequest(" + url + "), let Android handle it");
            }

            // let Android handle loading of URL
            return null;
        }

        // Both the cache directory and the cached file must exist; otherwise null lets the next
        // step decide.
        private WebResourceResponse getCachedResponse(String url) {
            // get path of cache
            File f = OfflineCache.instance.getCacheDir(cacheCode);
            if (!DefinitionStore.instance.exists(f)) {
                return null;
            }
            f = OfflineCache.instance.getCachedFile(f, url);
            if (!DefinitionStore.instance.exists(f)) {
                return null;
            }
            return new ImageFileResponse(url, f);
        }

        // Only image mode 2 answers here, and the file need not exist yet, since ImageFileResponse
        // downloads it when WebView reads the data.
        private WebResourceResponse getOfflineResponse(String url) {
            if (imageLoadMode != 2) {
                return null;
            }

            // get target file in cache
            File f = OfflineCache.instance.getCacheDir(cacheCode);
            f = OfflineCache.instance.getCachedFile(f, url);
            if (f == null) {
                return null;
            }

            // create response
            return new ImageFileResponse(url, f);
        }

        // Draws the message in blue, centred on a transparent 256 by 128 dp bitmap, and returns it
        // as a PNG; if compression yields no bytes it returns null, and WebView then loads the
        // image itself.
        private WebResourceResponse createPlaceholderResponse(String message) {
            // create fake image
            int width = (int) DensityUtils.dp(256.0f);
            int height = (int) DensityUtils.dp(128.0f);
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawColor(0x00000000);
            if (StringUtils.hasText(message)) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setTextSize(DensityUtils.dp(12.0f));
                paint.setColor(Color.BLUE);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(message, width / 2.0f, height / 2.0f, paint);
            }

            // get values as bitmap
            byte[] data = BitmapCodec.instance.compress(output,
                    Bitmap.CompressFormat.PNG);
            if (data != null && data.length > 0) {
                return new WebResourceResponse("image/*", "UTF-8", new ByteArrayInputStream(
                        data));
            }
            return null;
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            // Tracks the current zoom so savePageState can store it.
            pageScale  = newScale;
        }
    };
        return webViewClient;
    }


    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Saved view state for one page id: scroll is a fraction of content height and scale the
     * WebView zoom; reset restores the defaults, scroll 0 and scale 1.
     */
    static class PageVisible {
        String pageId;
        float scroll;
        float scale;

        private PageVisible(String pageId) {
            this.scroll = 0.0f;
            this.scale = 0.0f;
            this.pageId = pageId;
            reset();
        }

        final void reset() {
            this.scroll = 0.0f;
            this.scale = 1.0f;
        }

        @Override
        public String toString() {
            return "PageVisible [pageId: " + this.pageId + ", pageScroll: " + this.scroll
                    + ", pageScale: " + this.scale + "]";
        }
    }

    /**
     * Created with no stream; the image file is resolved only when WebView asks for the data.
     */
    static class ImageFileResponse extends WebResourceResponse {
        private final String imageName;
        private final File imageFile;

        ImageFileResponse(String url, File f) {
            super("image/*", "UTF-8", null);
            this.imageName = url;
            this.imageFile = f;
        }

        @Override
        public InputStream getData() {

            // A missing file is first downloaded from the URL into imageFile; the stream is opened
            // only if the file then exists, and null is returned when it does not or cannot be
            // opened.
            try {
                // check if we want to download file
                if (!DefinitionStore.instance.exists(imageFile)) {
                    Logger.debug(TAG, "GcImageResourceResponse(" + imageName + ", " + imageFile +
                            "), loading from Uri");

                    // try to load file from remote location
                    ImageDownloader.instance.download(imageName, -1, imageFile);
                } else {
                    Logger.debug(TAG, "GcImageResourceResponse(" + imageName + ", " + imageFile +
                            "), offline image exists");
                }

                // return data if possible
                if (DefinitionStore.instance.exists(imageFile)) {
                    return new FileInputStream(imageFile);
                } else {
                    return null;
                }
            } catch (FileNotFoundException e) {
                Logger.error(e, "getData()");
            }
            return null;
        }
    }
}
