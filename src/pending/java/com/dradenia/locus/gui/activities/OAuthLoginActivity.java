/*
 * Shows a login page in a WebView and checks each URL it navigates to. Callers start it through
 * startLogin, which passes the page address in the "url" extra; onCreate loads it only on a fresh
 * start and restores the WebView's own state after recreation. When OAuthResult.parse recognises a
 * URL, OAuthResultHandler gets the result after a 500 ms delay and the activity finishes at once.
 * A KeepAliveService registration with id 2 lasts from onCreate to onDestroy.
 */
package com.dradenia.locus.gui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dradenia.locus.gui.custom.ActionBarHelper;
import com.dradenia.locus.utils.ViewUtils;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.services.KeepAliveService;
import weltatra.android.locus.core.services.OAuthResult;
import weltatra.android.locus.core.utils.StreamUtils;

public class OAuthLoginActivity extends CustomActivity {
	
	/**
	 * Start this activity
	 * @param parentActivity - callback of activity that opened this one
     * @param url url to load
	 */
	public static void startLogin(CustomActivity parentActivity, String url) {
		
		// define intent
		Intent intent = new Intent(parentActivity, OAuthLoginActivity.class);
		intent.putExtra("url", url);

		// start activity
        parentActivity.startActivity(intent);
	}
	
	// VARIABLES
	// webview for loading login page
	private WebView webView;
	
	// progress bar
	ProgressBar progressBar;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.oauth_login_activity);
		ActionBarHelper.setTitle(this, getString(R.string.login));
        
		// get components
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        
        webView = (WebView) findViewById(R.id.web_view);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new OAuthWebViewClient());
		webView.setWebChromeClient(new OAuthChromeClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        // setSavePassword is called only when isNewApi() returns false.
        if (!StreamUtils.isNewApi()) {
        	webView.getSettings().setSavePassword(false);
        }
        webView.getSettings().setBuiltInZoomControls(true);
        ViewUtils.setupSettings(webView.getSettings());
        // Restoring state instead of reloading keeps the page that had been reached; the URL is
        // loaded only when no saved state exists.
        if (savedInstanceState != null) {
        	webView.restoreState(savedInstanceState);
        }
        
        // correct focus
        webView.requestFocus(View.FOCUS_DOWN);
		webView.setOnTouchListener(new OAuthTouchListener(this));
		
		if (savedInstanceState == null) {
			webView.loadUrl(getIntent().getStringExtra("url"));
		}

		// Paired with the stopService call using the same id 2 in onDestroy.
		KeepAliveService.startService(this, -1, -1, 2);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();

		KeepAliveService.stopService(this, 2);
	}

	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }
    
    final class OAuthWebViewClient extends WebViewClient {
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			OAuthResult info = OAuthResult.parse(url);
			if (info != null) {
				// The handler is posted with a 500 ms delay while finish() runs immediately;
				// returning true stops the WebView from loading the result URL, and URLs that
				// parse to null load normally.
				handler.postDelayed(new OAuthResultHandler(this, url, info), 500);

				OAuthLoginActivity.this.finish();
				return true;
			}
			return false;
		}
    	
		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The progress bar is visible from page start until page finish.
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.GONE);
		}
    }
}
