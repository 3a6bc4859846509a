/*
 * A progress screen that shows a "working" title with the progress line hidden and cannot be
 * dismissed by keys, since every key event is consumed. Each created instance stores itself in a
 * static field, so other code reaches the latest one through hasLoadedFragments() and finishes it
 * through close().
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;

public class BillingPurchaseActivity extends CustomActivity {
	
	private static BillingPurchaseActivity instance = null;
	public static BillingPurchaseActivity hasLoadedFragments() {
		return instance;
	}
	
	private TextView titleView = null;
	private TextView progressView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		instance = this;

		// init main frame
        View view = View.inflate(this, R.layout.layout_dialog_progress, null);
        titleView = (TextView) view.findViewById(R.id.text_view_title);
        titleView.setText(R.string.working);
        
        progressView = (TextView) view.findViewById(R.id.text_view_progress);
        progressView.setVisibility(View.GONE);

		setContentView(view);
	}
	
	/**
	 * Clears the static reference even when no instance exists, so the accessor returns null until
	 * the next onCreate.
	 */
	public static void close() {
		if (instance != null) {
			instance.finish();
		}
		instance = null;
	}



	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// consume all key events, so the dialog can't be closed by the user
		return true;
	}
}
