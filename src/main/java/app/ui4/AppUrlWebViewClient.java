package app.ui4;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Specific {@link WebViewClient} that performs URL overriding via
 * {@link ViewHelper#shouldOverrideUrl(Context, String, String, boolean)} method.
 */
public final class AppUrlWebViewClient extends WebViewClient {

    public final Context context;
    public final String baseUrl;

    /**
     * Basic constructor.
     *
     * @param context   context to be used for URL overriding.
     * @param baseUrl   base URL passed to the URL overriding.
     */
    public AppUrlWebViewClient(Context context, String baseUrl) {
        super();
        this.context = context;
        this.baseUrl = baseUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Null view or URL throws NullPointerException before any overriding decision.
        java.util.Objects.requireNonNull(view);
        java.util.Objects.requireNonNull(url);

        // True stops the WebView from loading the URL itself; the decision depends on the helper
        // with baseUrl and false.
        return ViewHelper.shouldOverrideUrlLoading(context, url, baseUrl, false);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        java.util.Objects.requireNonNull(view);
        // Only the null checks run; the page load needs no follow-up here.
        java.util.Objects.requireNonNull(url);

        // do nothing
    }
}
