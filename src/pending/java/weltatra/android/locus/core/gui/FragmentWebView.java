/*
 * Shows either a page loaded from a URL or a raw HTML string in a WebView inside a fragment, and
 * remembers the scroll and scale of each page across fragment instances. Callers build the
 * argument bundle with createArguments or createArgumentsForFile. onCreateView configures the
 * WebView, calls loadPage, and on tablets wires the overlay back and zoom buttons. loadPage reads
 * the url and data arguments and picks the matching load call. It then finds or creates a
 * PageState in the shared static pageHistory list, which holds at most ten entries, and onStop
 * writes the current scroll fraction and scale back into that PageState.
 */
package weltatra.android.locus.core.gui;

import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;

import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ViewUtils;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.utils.FileUtils;
import weltatra.android.locus.core.utils.StreamUtils;

public class FragmentWebView extends Fragment {

    static String TAG = "FragmentWebView";
    /**
     * Shared by every instance of this fragment, so remembered page state outlives each fragment
     * while the class stays loaded; entries are PageState objects, and new ones go in at index 0.
     */
    private static ArrayList pageHistory = new ArrayList();
    CustomActivity activity;
    WebView webView;
    LinearLayout controlsLayout;
    ImageButton backButton;
    ImageButton zoomInButton;
    ImageButton zoomOutButton;
    Handler handler;
    private String pageUrl;
    private String pageData;
    boolean loaded;
    /**
     * PageState for the page shown now, taken from pageHistory in loadPage; it is null when the
     * arguments name neither a url nor data, and onStop then saves nothing.
     */
    PageState currentPage;
    /**
     * Posted on handler with a delay by scheduleHideControls, which cancels any earlier pending
     * post first.
     */
    Runnable hideControlsTask = new DrawCircleHelper(this);

    public FragmentWebView() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The cast requires a CustomActivity host; any other host throws ClassCastException here.
        // The activity is the inflation context in onCreateView.
        activity = (CustomActivity) getActivity();
        loaded = false;
    }

    /**
     * Builds the bundle that loadPage reads: a null or empty url or data string is left out, so
     * loadPage sees it as null, while autoLoad is always stored and, when false, makes
     * onCreateView block network images.
     */
    public static Bundle createArguments(String s, String s1, boolean flag) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(s)) {
            bundle.putString("url", s);
        }
        if (!TextUtils.isEmpty(s1)) {
            bundle.putString("data", s1);
        }
        bundle.putBoolean("autoLoad", flag);
        return bundle;
    }

    public static Bundle createArgumentsForFile(File file, boolean flag) {
        Bundle bundle = new Bundle();
        if (file != null && file.exists()) {
            bundle.putString("url", (new StringBuilder()).append("file://").append(file.getParentFile().getAbsolutePath()).append("/").toString());
            // The bytes are decoded with the platform default charset.
            bundle.putString("data", new String(FileUtils.readFile(file)));
        }
        bundle.putBoolean("autoLoad", flag);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        RelativeLayout relativelayout = (RelativeLayout) View.inflate(activity, R.layout.webview_fragment, null);
        controlsLayout = (LinearLayout) relativelayout.findViewById(R.id.linear_layout_controls);
        backButton = (ImageButton) controlsLayout.findViewById(R.id.button_back);
        zoomInButton = (ImageButton) controlsLayout.findViewById(R.id.button_zoom_in);
        zoomOutButton = (ImageButton) controlsLayout.findViewById(R.id.button_zoom_out);
        webView = (WebView) relativelayout.findViewById(R.id.web_view);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        handler = new Handler();
        Bundle bundle1 = getArguments();
        WebSettings websettings = webView.getSettings();
        websettings.setSupportZoom(true);
        if (!StreamUtils.isLegacyDevice()) {
            webView.getSettings().setLightTouchEnabled(true);
        }
        websettings.setJavaScriptEnabled(true);
        websettings.setBuiltInZoomControls(true);
        websettings.setLoadsImagesAutomatically(true);
        websettings.setUseWideViewPort(true);
        if (bundle1 != null) {
            // autoLoad counts as true when absent; false stops images from being fetched over the
            // network.
            websettings.setBlockNetworkImage(!bundle1.getBoolean("autoLoad", true));
        }
        webView.setWebViewClient(new PageWebViewClient(this));
        // loadPage needs webView assigned above, and it sets currentPage, which onStop reads
        // later.
        loadPage();
        // On tablets the controls start invisible but keep their layout space, and the touch and
        // button listeners are attached; other devices take the controls out of layout with GONE
        // and attach none of these listeners.
        if (StreamUtils.isTablet()) {
            ViewUtils.applyWebSettings(websettings);
            controlsLayout.setVisibility(View.INVISIBLE);
            webView.setOnTouchListener(new TouchListener(this));
            backButton.setOnClickListener(new BackClickListener(this));
            zoomInButton.setOnClickListener(new ZoomInClickListener(this));
            zoomOutButton.setOnClickListener(new ZoomOutClickListener(this));
        } else {
            controlsLayout.setVisibility(View.GONE);
        }
        return relativelayout;
    }

    /**
     * Chooses the load call from the arguments present: url and data load the data with the url as
     * base, url alone loads the url, and data alone loads the data with no base. The history key
     * is the url when set, otherwise page_length: plus the data length, so a 512-character string
     * gets page_length:512 and any other string of that length shares its entry.
     */
    final void loadPage() {
        PageState pagestate = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageUrl = bundle.getString("url");
            pageData = bundle.getString("data");
            if (pageUrl != null && pageData != null) {
                webView.loadDataWithBaseURL(pageUrl, pageData, "text/html", "utf-8", null);
            } else if (pageUrl != null) {
                webView.loadUrl(pageUrl);
            } else if (pageData != null) {
                webView.loadDataWithBaseURL(null, pageData, "text/html", "utf-8", null);
            }
            if (pageUrl != null || pageData != null) {
                String s1 = null;
                if (pageUrl != null) {
                    s1 = pageUrl;
                } else if (pageData != null) {
                    s1 = (new StringBuilder()).append("page_length:").append(pageData.length()).toString();
                }
                int j = 0;
                // Linear search by case-insensitive key; pagestate ends as null when no entry
                // matches.
                do {
                    if (j >= pageHistory.size()) {
                        pagestate = null;
                        break;
                    }
                    pagestate = (PageState) pageHistory.get(j);
                    if (pagestate.pageId.equalsIgnoreCase(s1)) {
                        break;
                    }
                    j++;
                } while (true);
                // A new page starts at scale 1 and scroll 0 and goes to index 0, while a page that
                // is found keeps its position in the list.
                if (pagestate == null) {
                    pagestate = new PageState((byte) 0);
                    pagestate.pageId = s1;
                    pagestate.pageScale = 1.0F;
                    pagestate.pageScroll = 0.0F;
                    pageHistory.add(0, pagestate);
                }
                // keep at most 10 remembered pages
                int i = pageHistory.size() - 1;
                // Removes from the tail while the last index is 10 or more, so with 11 entries
                // only index 10, the earliest inserted, is dropped.
                do {
                    if (i < 10) {
                        break;
                    }
                    pageHistory.remove(i);
                    i--;
                } while (true);
            }
            // With neither url nor data, pagestate is still null here and currentPage is cleared.
            currentPage = pagestate;
        } else {
            Logger.debug(TAG, "onCreateView(), incorrect arguments");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Saves before super.onStop: scroll is (scrollY minus the view's top) over content height,
        // so scrollY 600, top 0 and height 2000 give 0.3. A content height of 0 leaves the old
        // scroll value in place, and scale comes from WebView.getScale().
        if (currentPage != null) {
            PageState pagestate = currentPage;
            WebView webview = webView;
            float f = webview.getTop();
            float f1 = webview.getContentHeight();
            if (f1 > 0) {
                pagestate.pageScroll = ((float) webview.getScrollY() - f) / f1;
            }
            currentPage.pageScale = webView.getScale();
        }
        super.onStop();
    }

    // restarts the delayed task on the handler
    static void scheduleHideControls(FragmentWebView fragment) {
        // Removing first keeps one pending run at most, so each call moves the run to 2500 ms
        // after that call. The handler is created in onCreateView and must exist before this runs.
        fragment.handler.removeCallbacks(fragment.hideControlsTask);
        fragment.handler.postDelayed(fragment.hideControlsTask, 2500L);
    }

    /**
     * Entry in pageHistory: pageId is the lookup key, pageScroll a fraction of content height and
     * pageScale the WebView scale.
     */
    static final class PageState {

        String pageId;
        float pageScroll;
        float pageScale;

        @Override
        public final String toString() {
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("PageVisible [");
            stringbuilder.append("pageId: ").append(pageId);
            stringbuilder.append(", pageScroll: ").append(pageScroll);
            stringbuilder.append(", pageScale: ").append(pageScale);
            stringbuilder.append("]");
            return stringbuilder.toString();
        }

        /**
         * Starts with an empty id and zero scale; loadPage overwrites all three fields right after
         * construction.
         */
        private PageState() {
            pageId = "";
            pageScroll = 0.0F;
            pageScale = 0.0F;
        }

        /**
         * Package-visible route to the private constructor; the byte argument is ignored.
         */
        PageState(byte unused) {
            this();
        }
    }
}
